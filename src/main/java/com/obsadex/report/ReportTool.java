/*
 * Uploads a report object to the SDK's report server. report turns the object into a string,
 * creates an uploader and prepares it, builds request parameters from the string and context, and
 * sends them to the configured report address. The listener it passes only logs the outcome. Every
 * SDK call goes through a static safedk wrapper that logs it, times it with StartTimeStats and
 * returns early with null or nothing when DexBridge reports the SDK disabled. Failures inside
 * report are caught and passed to safedkLogError instead of reaching the caller.
 */
package com.obsadex.report;

import android.content.Context;
import android.text.TextUtils;

import com.mobvista.msdk.base.common.ServerPaths;
import com.mobvista.msdk.base.common.d.ReportParams;
import com.mobvista.msdk.base.common.net.ResponseHandler;
import com.mobvista.msdk.base.common.net.RequestParams;
import com.mobvista.msdk.base.utils.LogUtil;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.mobvista.msdk.base.common.d.c.ReportUploader;
import com.mobvista.msdk.base.common.d.c.UploadListener;
import com.mobvista.msdk.base.common.e.Task;

/**
 * 上报工具
 */
public final class ReportTool {
    /**
     * Tag for every log line this class writes, including those from the upload listener.
     */
    static String TAG = "AlphabReportTool";

    /**
     * 上报DL APK流程的接口
     *
     * @param context     context
     * @param downloadObj 上报类
     */
    public static void report(Context context, ReportAlphabData downloadObj) {
        // The outer catch covers a null downloadObj, whose toString call throws, and any failure
        // in the info log.
        try {
            String jsonStr = downloadObj.toString();
            // The string is logged before the context and emptiness checks, so with the SDK
            // enabled even a report that is not sent shows up in the info log.
            safedkLogInfo(TAG, "reportDLAPK===" + jsonStr);
            // Nothing is uploaded for a null context or an empty string.
            if (context != null && !TextUtils.isEmpty(jsonStr)) {
                try {
                    // With the SDK disabled, each wrapper returns null or does nothing, so this
                    // chain sends nothing and raises no exception. The null uploader is never
                    // dereferenced because prepare and upload return before using it.
                    ReportUploader uploader = safedkNewUploader(context);
                    // The uploader is prepared before the parameters are built and the upload
                    // starts.
                    safedkPrepareUploader(uploader);
                    RequestParams requestParams = safedkBuildParams(jsonStr, context);
                    // The returned Task is ignored; the outcome reaches only the listener, which
                    // logs it.
                    safedkUpload(uploader, safedkGetReportAddress(), requestParams,
                            safedkNewReportListener());
                } catch (Throwable e) {
                    // getMessage may be null; it is passed on as is, together with the throwable.
                    safedkLogError(TAG, e.getMessage(), e);
                }
            }
        } catch (Throwable e) {
            safedkLogError(TAG, e.getMessage(), e);
        }
    }

    /**
     * The anonymous UploadListener is passed where upload expects a ResponseHandler, so it is
     * assignable to that type; both callbacks just debug-log the message under TAG.
     */
    public static UploadListener safedkNewReportListener() {
        Logger.d("Mobvista|SafeDK: Call> Lcom/obsadex/c/a$1;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/obsadex/c/a$1;-><init>()V");
        UploadListener listener = new UploadListener() {
            @Override
            public final void onUploaded(String message) {
                safedkLogDebug(TAG, message);
            }

            @Override
            public final void onUploadFailed(String message) {
                safedkLogDebug(TAG, message);
            }
        };
        instance.stopMeasure("Lcom/obsadex/c/a$1;-><init>()V");
        return listener;
    }

    /**
     * Returns null without sending when the SDK is disabled; report ignores the Task either way.
     */
    public static Task safedkUpload(ReportUploader uploader,
            String address, RequestParams params, ResponseHandler listener) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/common/d/c/a;->b(Ljava/lang/String;Lcom/mobvista/msdk/base/common/net/l;Lcom/mobvista/msdk/base/common/net/d;)Lcom/mobvista/msdk/base/common/e/a;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/common/d/c/a;->b(Ljava/lang/String;Lcom/mobvista/msdk/base/common/net/l;Lcom/mobvista/msdk/base/common/net/d;)Lcom/mobvista/msdk/base/common/e/a;");
        Task result = uploader.upload(address, params, listener);
        instance.stopMeasure("Lcom/mobvista/msdk/base/common/d/c/a;->b(Ljava/lang/String;Lcom/mobvista/msdk/base/common/net/l;Lcom/mobvista/msdk/base/common/net/d;)Lcom/mobvista/msdk/base/common/e/a;");
        return result;
    }

    /**
     * Skipped when the SDK is disabled, which also keeps a null uploader from being dereferenced.
     */
    public static void safedkPrepareUploader(ReportUploader uploader) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/common/d/c/a;->c()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/common/d/c/a;->c()V");
        uploader.prepare();
        instance.stopMeasure("Lcom/mobvista/msdk/base/common/d/c/a;->c()V");
    }

    /**
     * Returns null when the SDK is disabled; report passes that null on to the other wrappers.
     */
    public static ReportUploader safedkNewUploader(Context context) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/common/d/c/a;-><init>(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/common/d/c/a;-><init>(Landroid/content/Context;)V");
        ReportUploader uploader = new ReportUploader(context);
        instance.stopMeasure("Lcom/mobvista/msdk/base/common/d/c/a;-><init>(Landroid/content/Context;)V");
        return uploader;
    }

    /**
     * Builds the request parameters from the report string and context; returns null when the SDK
     * is disabled.
     */
    public static RequestParams safedkBuildParams(String data, Context context) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/common/d/b;->a(Ljava/lang/String;Landroid/content/Context;)Lcom/mobvista/msdk/base/common/net/l;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/common/d/b;->a(Ljava/lang/String;Landroid/content/Context;)Lcom/mobvista/msdk/base/common/net/l;");
        RequestParams params = ReportParams.create(data, context);
        instance.stopMeasure("Lcom/mobvista/msdk/base/common/d/b;->a(Ljava/lang/String;Landroid/content/Context;)Lcom/mobvista/msdk/base/common/net/l;");
        return params;
    }

    /**
     * Reads the report server address from ServerPaths.reportUrl; when the SDK is disabled the
     * value comes from DexBridge.generateEmptyObject instead.
     */
    public static String safedkGetReportAddress() {
        Logger.d("Mobvista|SafeDK: SField> Lcom/mobvista/msdk/base/common/a;->f:Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/common/a;->f:Ljava/lang/String;");
        String address = ServerPaths.reportUrl;
        instance.stopMeasure("Lcom/mobvista/msdk/base/common/a;->f:Ljava/lang/String;");
        return address;
    }

    /**
     * The three log wrappers route to LogUtil at info, error and debug level and write nothing
     * when the SDK is disabled, so report's own errors go unlogged in that state.
     */
    public static void safedkLogInfo(String tag, String message) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/utils/h;->a(Ljava/lang/String;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/utils/h;->a(Ljava/lang/String;Ljava/lang/String;)V");
        LogUtil.info(tag, message);
        instance.stopMeasure("Lcom/mobvista/msdk/base/utils/h;->a(Ljava/lang/String;Ljava/lang/String;)V");
    }

    /**
     * Used by both catch blocks in report; the throwable is forwarded to LogUtil.error along with
     * the message.
     */
    public static void safedkLogError(String tag, String message, Throwable error) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/utils/h;->c(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/utils/h;->c(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V");
        LogUtil.error(tag, message, error);
        instance.stopMeasure("Lcom/mobvista/msdk/base/utils/h;->c(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V");
    }

    /**
     * Used by the upload listener for both the success and the failure messages.
     */
    public static void safedkLogDebug(String tag, String message) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/utils/h;->d(Ljava/lang/String;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/utils/h;->d(Ljava/lang/String;Ljava/lang/String;)V");
        LogUtil.debug(tag, message);
        instance.stopMeasure("Lcom/mobvista/msdk/base/utils/h;->d(Ljava/lang/String;Ljava/lang/String;)V");
    }
}
