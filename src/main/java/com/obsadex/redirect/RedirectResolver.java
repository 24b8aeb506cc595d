/*
 * Follows an HTTP redirect chain one hop at a time and hands every URL visited, plus a final
 * result code, to a RedirectCallback. resolve drives the loop, and fetchRedirect makes each single
 * request through the one RedirectClient created in the constructor. The static safedk helpers
 * wrap every client call or field read: each logs it, times it with StartTimeStats and skips it
 * when DexBridge reports the SDK disabled. setCallback has to be called before resolve for the
 * result to be delivered; with the SDK disabled the client is null and resolve reports only the
 * starting URL.
 */
package com.obsadex.redirect;

import android.text.TextUtils;

import com.mobvista.msdk.MobVistaConstans;
import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.click.RedirectClient;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用重定向解析类
 *
 */
public final class RedirectResolver {
    /** 最多重定向次数 */
    private int maxHops;
    /** 重定向最终返回码，默认是0 */
    private int resultCode;
    /** 重定向url */
    private String url;
    /** 回调 */
    private RedirectCallback callback;
    /** 请求客户端 */
    private RedirectClient client;

    /**
     * 构造方法
     *
     * @param url      重定向url
     * @param maxHops 最大重定向次数
     */
    public RedirectResolver(String url, int maxHops) {
        this.url = url;
        this.maxHops = maxHops;
        // 初始化请求客户端，SDK被禁用时为null
        client = safedkNewClient();
    }


    /**
     * 设置回调
     *
     * @param callback 回调
     */
    public final void setCallback(RedirectCallback callback) {
        this.callback = callback;
    }

    /**
     * 解析url
     */
    public final void resolve() {

        // 重定向链路 初始化 url 最终解析的url
        List<String> urls = new ArrayList<>();
        // Every exit from the loop, including an exception, still reaches the callback below with
        // the URLs gathered so far, and the list starts with the original url.
        try {
            urls.add(url);
            String redirect = url;
            // 最多请求maxHops次 每次请求获取重定向地址
            for (int i = 1; i <= maxHops; i++) {
                // Worked example with maxHops 3: A answers 302 with location B, so urls becomes
                // [A, B]; B answers 200, so resultCode is read and the loop ends with [A, B]. With
                // maxHops 0 the loop is skipped and only [A] is reported.
                RedirectClient.Response headerResult = null;
                // 请求重定向信息
                headerResult = fetchRedirect(redirect);
                // A null response comes back when the client is null, the SDK is disabled or the
                // request threw; the chain stops here without touching resultCode.
                if (null == headerResult) {
                    break;
                } else if (safedkGetStatusCode(headerResult) == 200) {
                    // 重定向最终状态码
                    resultCode = safedkGetResultCode(headerResult);
                    // resultCode is written only here; when the loop runs out of hops or stops
                    // early it keeps its default 0 or the value from an earlier resolve on the
                    // same instance.
                    break;
                } else {
                    // 将重定向地址修改
                    redirect = safedkGetRedirectUrl(headerResult);
                    // 如果重定向地址是空的话，直接退出循环
                    if (TextUtils.isEmpty(redirect)) {
                        // Every non-200 status, not just 3xx, is treated as a hop, so a response
                        // without a location ends the chain here; a null location is caught too,
                        // since isEmpty accepts null.
                        break;
                    } else {
                        // 重定向地址加入到集合
                        urls.add(redirect);
                    }
                }
            }
        } catch (Throwable tR) {
            // The stack trace is printed only when the SDK is enabled and its DEBUG flag is set;
            // otherwise the error is dropped.
            if (safedkIsDebug()) {
                tR.printStackTrace();
            }
        }
        // Without a callback the result is discarded; the callback receives the same urls list
        // instance built above.
        if (callback != null) {
            callback.onResolved(urls, resultCode);
        }
    }

    /**
     * 请求一次重定向信息
     *
     * @return 返回请求结果
     */
    private RedirectClient.Response fetchRedirect(String requestUrl) {
        // Disconnecting before each request lets the single client be reused across hops; both
        // steps are skipped when the client is null, and null is returned so resolve stops.
        RedirectClient.Response redirectResult = null;
        try {
            if (client != null) {
                safedkResetClient(client);
                // Passes false for both flags and a null campaign; resolve then reads the status
                // and location from the returned response.
                redirectResult = safedkFetch(client, requestUrl, false, false, null);
            }
        } catch (Throwable e) {
            // Any failure, including one from the disconnect, is swallowed and turned into a null
            // result.
            if (safedkIsDebug()) {
                e.printStackTrace();
            }
        }
        return redirectResult;
    }

    /**
     * Each static wrapper below follows the same pattern: log the call, return a neutral value
     * when DexBridge reports the SDK disabled, otherwise time the underlying call between
     * startMeasure and stopMeasure.
     */
    public static void safedkResetClient(RedirectClient client) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/click/e;->a()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/click/e;->a()V");
        client.disconnect();
        instance.stopMeasure("Lcom/mobvista/msdk/click/e;->a()V");
    }

    /**
     * Returns null when the SDK is disabled, which resolve treats as the end of the chain.
     */
    public static RedirectClient.Response safedkFetch(RedirectClient client, String requestUrl, boolean followRedirects, boolean isImpression,
            CampaignEx campaign) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/click/e;->a(Ljava/lang/String;ZZLcom/mobvista/msdk/base/entity/CampaignEx;)Lcom/mobvista/msdk/click/e$a;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/click/e;->a(Ljava/lang/String;ZZLcom/mobvista/msdk/base/entity/CampaignEx;)Lcom/mobvista/msdk/click/e$a;");
        RedirectClient.Response result = client.get(requestUrl, followRedirects, isImpression, campaign);
        instance.stopMeasure("Lcom/mobvista/msdk/click/e;->a(Ljava/lang/String;ZZLcom/mobvista/msdk/base/entity/CampaignEx;)Lcom/mobvista/msdk/click/e$a;");
        return result;
    }

    /**
     * Called once from the constructor; a null result here makes every later fetch return null.
     */
    public static RedirectClient safedkNewClient() {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/click/e;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/click/e;-><init>()V");
        RedirectClient newClient = new RedirectClient();
        instance.stopMeasure("Lcom/mobvista/msdk/click/e;-><init>()V");
        return newClient;
    }

    /**
     * Returns 0 when the SDK is disabled, matching resultCode's default.
     */
    public static int safedkGetResultCode(RedirectClient.Response result) {
        Logger.d("Mobvista|SafeDK: Field> Lcom/mobvista/msdk/click/e$a;->e:I");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/click/e$a;->e:I");
        int code = result.resultCode;
        instance.stopMeasure("Lcom/mobvista/msdk/click/e$a;->e:I");
        return code;
    }

    /**
     * Returning 0 when disabled makes the 200 check fail, so resolve takes the redirect branch.
     */
    public static int safedkGetStatusCode(RedirectClient.Response result) {
        Logger.d("Mobvista|SafeDK: Field> Lcom/mobvista/msdk/click/e$a;->f:I");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/click/e$a;->f:I");
        int status = result.statusCode;
        instance.stopMeasure("Lcom/mobvista/msdk/click/e$a;->f:I");
        return status;
    }

    /**
     * When the SDK is disabled the value comes from DexBridge.generateEmptyObject; resolve stops
     * if isEmpty holds for it and otherwise appends it.
     */
    public static String safedkGetRedirectUrl(RedirectClient.Response result) {
        Logger.d("Mobvista|SafeDK: Field> Lcom/mobvista/msdk/click/e$a;->a:Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/click/e$a;->a:Ljava/lang/String;");
        String redirectUrl = result.location;
        instance.stopMeasure("Lcom/mobvista/msdk/click/e$a;->a:Ljava/lang/String;");
        return redirectUrl;
    }

    /**
     * Gates stack-trace printing in resolve and fetchRedirect; false when the SDK is disabled.
     */
    public static boolean safedkIsDebug() {
        Logger.d("Mobvista|SafeDK: SField> Lcom/mobvista/msdk/MobVistaConstans;->DEBUG:Z");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/MobVistaConstans;->DEBUG:Z");
        boolean debug = MobVistaConstans.DEBUG;
        instance.stopMeasure("Lcom/mobvista/msdk/MobVistaConstans;->DEBUG:Z");
        return debug;
    }
}
