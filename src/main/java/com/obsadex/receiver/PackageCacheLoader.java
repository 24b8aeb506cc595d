/*
 * Reacts to an intent by running a listener task on an executor, keeping a local record of
 * installed package names and turning each checked name into a campaign request. The constructor
 * builds the executor and the PackageListener and stores the intent. The listener reads the intent
 * and handler back through its loader reference. checkPackage posts a result message to the
 * main-looper handler, which starts the campaign load. A load message makes the handler request
 * the app setting. Each SDK access goes through a static wrapper that returns a default when
 * "com.mobvista" is disabled and otherwise times the call with StartTimeStats.
 */
package com.obsadex.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obsadex.cache.CampaignRequest;
import com.mobvista.msdk.MobVistaConstans;
import com.mobvista.msdk.base.b.BaseDatabaseHelper;
import com.mobvista.msdk.base.b.SdkDatabase;
import com.mobvista.msdk.base.b.InstalledPackageDao;
import com.mobvista.msdk.base.common.e.TaskExecutor;
import com.mobvista.msdk.base.entity.InstalledPackage;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.mobvista.msdk.b.SettingRequester;
import com.mobvista.msdk.base.common.e.Task;
import com.mobvista.msdk.base.controller.SdkController;

import java.util.ArrayList;

/**
 * @desc 缓存拉取类
 */
public final class PackageCacheLoader {
    //缓存拉取命令
    private final int loadMessage = 1;
    //缓存结果命令
    private final int resultMessage = 2;
    /**
     * Bound to the main looper, so both message kinds are handled on the main thread whichever
     * thread posts them: checkPackage posts 2 and PackageListener posts 1.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            // Any Throwable from the SDK calls is caught here, so none leaves handleMessage; the
            // stack trace is printed only when isDebug returns true.
            try {
                switch (msg.what) {
                    //缓存拉取命令
                    case loadMessage:
                        // Each getter call fetches the controller again; when the SDK is disabled
                        // the requester is null and requestAppSetting returns before using it.
                        requestAppSetting(newSettingRequester(), getSdkContext(getSdkController()),
                                getAppId(getSdkController()), getAppKey(getSdkController()));
                        break;
                    //缓存结果命令
                    case resultMessage:
                        // A result message whose obj is null or not a String skips this block and
                        // falls through to default, so nothing is loaded; checkPackage puts the
                        // package name here, which is null when the listener found none.
                        if (msg.obj != null) {
                            if (msg.obj instanceof String) {
                                final String string = msg.obj.toString();
                                // An empty name also ends the case without a request.
                                if (!TextUtils.isEmpty(string)) {
                                    final CampaignRequest campaignRequest = new CampaignRequest(getSdkContext(getSdkController()));
                                    campaignRequest.setCleverType("2");
                                    // arg1 is the flag checkPackage computed, either 0 or 1.
                                    campaignRequest.setCleverUpdate(msg.arg1);
                                    // Each result message produces a request for exactly one
                                    // package name.
                                    final ArrayList<String> list = new ArrayList<String>();
                                    list.add(string);
                                    campaignRequest.load(list, "");
                                }
                                break;
                            }
                        }
                    default:
                        break;
                }
            } catch (Throwable t) {
                if (isDebug()) {
                    t.printStackTrace();
                }
            }

        }
    };
    /**
     * Stays null when the SDK is disabled, and then no listener is run.
     */
    private TaskExecutor executor;
    /**
     * Null when the SDK is disabled; otherwise it reads this loader's intent and posts to its
     * handler when the executor runs it.
     */
    private Task packageListener;
    //当前事件
    Intent intent;

    /**
     * The intent is stored after the listener is created but before it is run. PackageListener
     * reads it only when the executor runs it, so it must be set before execute runs.
     */
    public PackageCacheLoader(Intent intent) {
        //创建监听对象
        executor = newExecutor(getSdkContext(getSdkController()));
        //创建监听侦听
        packageListener = newPackageListener(this);
        //初始化Intent对象
        this.intent = intent;
        //注册监听
        if (executor != null) {
            // Execution is skipped only when newExecutor returned null, which happens when the SDK
            // is disabled; the listener is then never run.
            execute(executor, packageListener);
        }
    }

    /**
     * @param loader      缓存拉取对象
     * @param packageName 安装包名
     * @desc 查询安装包记录，没有则保存新记录，并发送结果命令
     */
    static void checkPackage(PackageCacheLoader loader, String packageName) {
        // Update flag sent as arg1; it stays 0 for a newly saved record and for a stored record
        // outside the window tested below.
        int type = 0;
        try {
            final Context sdkContext = getSdkContext(getSdkController());
            final SdkDatabase store = getStore(sdkContext);
            final InstalledPackageDao storage = getStorage(store);
            // When the SDK is disabled, loadEntity returns null, newEntity returns null and the
            // setters and saveEntity return without touching it, so this path ends with a type-0
            // message.
            InstalledPackage record = loadEntity(storage, packageName);
            long now = System.currentTimeMillis();
            if (record != null) {
                // Age in milliseconds since the stored time.
                long age = now - getTime(record);
                // The window is over 2 minutes (120,000 ms), or any age for a type-2 record,
                // capped at 7 days (604,800,000 ms, within int range). A record saved 5 minutes
                // ago gives 300,000, so the flag is 1. One saved 30 s ago with type 3 stays 0. One
                // older than 7 days stays 0 even with type 2.
                if ((age > 2 * 60 * 1000 || getType(record) == 2) && age <= 7 * 24 * 60 * 60 * 1000) {
                    type = 1;
                }
            } else {
                // A first sighting is stored with type 3 and the current time. A second call for
                // the same name 3 minutes later finds it with age 180,000 and sends flag 1.
                record = newEntity();
                setType(record, 3);
                setTime(record, now);
                setPackageName(record, packageName);
                saveEntity(getStorage(getStore(getSdkContext(getSdkController()))), record);
            }

            // The message is posted for both new and existing records, differing only in arg1.
            final Message message = new Message();
            // resultMessage is 2, the case the handler turns into a campaign request.
            message.what = loader.resultMessage;
            message.obj = packageName;
            message.arg1 = type;
            // Posting to the main-looper handler moves the campaign request off the caller's thread.
            loader.handler.sendMessage(message);
        } catch (Exception e) {
            // An exception from the lookup or save ends the method before posting, so no campaign
            // request follows.
            if (isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @desc 创建新的监听对象
     */
    public static PackageListener newPackageListener(PackageCacheLoader packageCacheLoader) {
        // The call is logged before the enabled check, so the log line appears even when null is
        // returned; every wrapper below logs the same way.
        Logger.d("Mobvista|SafeDK: Call> Lcom/obsadex/receiver/a$2;-><init>(Lcom/obsadex/receiver/a;)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            // A null listener is still passed to the constructor flow, but execution is skipped
            // there because the executor is also null whenever the SDK is disabled.
            return null;
        }
        // startMeasure and stopMeasure get the same label and bracket only the SDK call. Each SDK
        // wrapper in this class uses this bracket.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/obsadex/receiver/a$2;-><init>(Lcom/obsadex/receiver/a;)V");
        PackageListener packageListener = new PackageListener(packageCacheLoader);
        instance.stopMeasure("Lcom/obsadex/receiver/a$2;-><init>(Lcom/obsadex/receiver/a;)V");
        return packageListener;
    }

    /**
     * Returns null when the SDK is disabled. Callers here pass the result straight into other
     * wrappers, which check the same flag before using it.
     */
    public static SdkController getSdkController() {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/controller/a;->d()Lcom/mobvista/msdk/base/controller/a;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/controller/a;->d()Lcom/mobvista/msdk/base/controller/a;");
        SdkController sdk = SdkController.getInstance();
        instance.stopMeasure("Lcom/mobvista/msdk/base/controller/a;->d()Lcom/mobvista/msdk/base/controller/a;");
        return sdk;
    }

    /**
     * @param controller SDK 控制对象
     * @return Context
     */
    public static Context getSdkContext(SdkController controller) {
        // When the SDK is enabled, controller is used without a null check, so callers must pass
        // one obtained while enabled. When disabled, the DexBridge empty object is cast to
        // Context.
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/controller/a;->i()Landroid/content/Context;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (Context) DexBridge.generateEmptyObject("Landroid/content/Context;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/controller/a;->i()Landroid/content/Context;");
        Context context = controller.getContext();
        instance.stopMeasure("Lcom/mobvista/msdk/base/controller/a;->i()Landroid/content/Context;");
        return context;
    }

    /**
     * @param executor 执行器
     * @param task     监听对象
     * @desc 执行监听对象
     */
    public static void execute(TaskExecutor executor, Task task) {
        // Does nothing when the SDK is disabled; the constructor also skips the call when the
        // executor is null.
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/common/e/b;->b(Lcom/mobvista/msdk/base/common/e/a;)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/common/e/b;->b(Lcom/mobvista/msdk/base/common/e/a;)V");
        // Hands the task to the executor, which later calls its run() method.
        executor.execute(task);
        instance.stopMeasure("Lcom/mobvista/msdk/base/common/e/b;->b(Lcom/mobvista/msdk/base/common/e/a;)V");
    }

    /**
     * @param context 上下文对象
     * @return TaskExecutor
     * @desc 创建执行器
     */
    public static TaskExecutor newExecutor(Context context) {
        // Returns null when the SDK is disabled, which the constructor uses to decide whether to
        // run the listener.
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/common/e/b;-><init>(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/common/e/b;-><init>(Landroid/content/Context;)V");
        TaskExecutor executor = new TaskExecutor(context);
        instance.stopMeasure("Lcom/mobvista/msdk/base/common/e/b;-><init>(Landroid/content/Context;)V");
        return executor;
    }

    /**
     * @return the debug
     */
    public static boolean isDebug() {
        // Returns false when the SDK is disabled, so the catch blocks print no stack traces then.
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

    /**
     * checkPackage passes the result to getStorage, which takes it as a BaseDatabaseHelper. When
     * the SDK is disabled, a DexBridge empty object is returned instead.
     */
    public static SdkDatabase getStore(Context context) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/b/i;->a(Landroid/content/Context;)Lcom/mobvista/msdk/base/b/i;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (SdkDatabase) DexBridge.generateEmptyObject("Lcom/mobvista/msdk/base/b/SdkDatabase;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/b/i;->a(Landroid/content/Context;)Lcom/mobvista/msdk/base/b/i;");
        SdkDatabase database = SdkDatabase.getInstance(context);
        instance.stopMeasure("Lcom/mobvista/msdk/base/b/i;->a(Landroid/content/Context;)Lcom/mobvista/msdk/base/b/i;");
        return database;
    }

    /**
     * Like the other setters, this returns early when the SDK is disabled. That also keeps it from
     * touching the null record newEntity gives in that case.
     */
    public static void setPackageName(InstalledPackage record, String packageName) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/entity/k;->a(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/entity/k;->a(Ljava/lang/String;)V");
        record.setPackageName(packageName);
        instance.stopMeasure("Lcom/mobvista/msdk/base/entity/k;->a(Ljava/lang/String;)V");
    }

    /**
     * checkPackage passes 3 for a newly seen package; getType is later compared with 2.
     */
    public static void setType(InstalledPackage record, int type) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/entity/k;->a(I)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/entity/k;->a(I)V");
        record.setType(type);
        instance.stopMeasure("Lcom/mobvista/msdk/base/entity/k;->a(I)V");
    }

    /**
     * The stored time is what getTime reads back when checkPackage computes the age.
     */
    public static void setTime(InstalledPackage record, long time) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/entity/k;->a(J)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/entity/k;->a(J)V");
        record.setTime(time);
        instance.stopMeasure("Lcom/mobvista/msdk/base/entity/k;->a(J)V");
    }

    /**
     * Returns 0 when disabled, which never matches the type-2 test in checkPackage.
     */
    public static int getType(InstalledPackage record) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/entity/k;->b()I");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/entity/k;->b()I");
        int type = record.getType();
        instance.stopMeasure("Lcom/mobvista/msdk/base/entity/k;->b()I");
        return type;
    }

    /**
     * Returns 0L when disabled. checkPackage only calls it with a non-null record, which
     * loadEntity never yields while disabled.
     */
    public static long getTime(InstalledPackage record) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/entity/k;->c()J");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return 0L;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/entity/k;->c()J");
        long time = record.getTime();
        instance.stopMeasure("Lcom/mobvista/msdk/base/entity/k;->c()J");
        return time;
    }

    /**
     * Returns null when the SDK is disabled; otherwise a new record that checkPackage fills in
     * before saving.
     */
    public static InstalledPackage newEntity() {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/entity/k;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/entity/k;-><init>()V");
        InstalledPackage record = new InstalledPackage();
        instance.stopMeasure("Lcom/mobvista/msdk/base/entity/k;-><init>()V");
        return record;
    }

    /**
     * @param storage 存储对象
     * @param record  记录
     * @desc 保存数据到本地
     */
    public static long saveEntity(InstalledPackageDao storage, InstalledPackage record) {
        // Returns the DAO's result, or 0L when disabled; checkPackage ignores the value.
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/b/p;->a(Lcom/mobvista/msdk/base/entity/k;)J");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return 0L;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/b/p;->a(Lcom/mobvista/msdk/base/entity/k;)J");
        long result = storage.save(record);
        instance.stopMeasure("Lcom/mobvista/msdk/base/b/p;->a(Lcom/mobvista/msdk/base/entity/k;)J");
        return result;
    }

    /**
     * @param storage     存储对象
     * @param packageName 安装包名
     * @return InstalledPackage
     */
    public static InstalledPackage loadEntity(InstalledPackageDao storage, String packageName) {
        // Returns null both when the SDK is disabled and when the DAO returns null. checkPackage
        // treats either case as a new package and tries to save it.
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/b/p;->a(Ljava/lang/String;)Lcom/mobvista/msdk/base/entity/k;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/b/p;->a(Ljava/lang/String;)Lcom/mobvista/msdk/base/entity/k;");
        InstalledPackage entity = storage.find(packageName);
        instance.stopMeasure("Lcom/mobvista/msdk/base/b/p;->a(Ljava/lang/String;)Lcom/mobvista/msdk/base/entity/k;");
        return entity;
    }

    /**
     * The DAO is obtained from the helper on each call; checkPackage calls this twice per new
     * package.
     */
    public static InstalledPackageDao getStorage(BaseDatabaseHelper helper) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/b/p;->a(Lcom/mobvista/msdk/base/b/h;)Lcom/mobvista/msdk/base/b/p;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (InstalledPackageDao) DexBridge.generateEmptyObject("Lcom/mobvista/msdk/base/b/InstalledPackageDao;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/b/p;->a(Lcom/mobvista/msdk/base/b/h;)Lcom/mobvista/msdk/base/b/p;");
        InstalledPackageDao storage = InstalledPackageDao.getInstance(helper);
        instance.stopMeasure("Lcom/mobvista/msdk/base/b/p;->a(Lcom/mobvista/msdk/base/b/h;)Lcom/mobvista/msdk/base/b/p;");
        return storage;

    }

    /**
     * Returns the DexBridge empty String object when disabled; otherwise the controller's app ID,
     * also used by PackageListener to look up settings.
     */
    public static String getAppId(SdkController controller) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/controller/a;->k()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/controller/a;->k()Ljava/lang/String;");
        String appId = controller.getAppId();
        instance.stopMeasure("Lcom/mobvista/msdk/base/controller/a;->k()Ljava/lang/String;");
        return appId;

    }

    /**
     * Returns the controller's app key, or the DexBridge empty String object when disabled.
     */
    public static String getAppKey(SdkController controller) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/controller/a;->l()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/controller/a;->l()Ljava/lang/String;");
        String appKey = controller.getAppKey();
        instance.stopMeasure("Lcom/mobvista/msdk/base/controller/a;->l()Ljava/lang/String;");
        return appKey;

    }

    /**
     * @param requester 请求对象
     * @param context   上下文对象
     * @param appId     应用 ID
     * @param appKey    应用 Key
     */
    public static void requestAppSetting(SettingRequester requester, Context context, String appId, String appKey) {
        // Returns before touching requester when disabled, which matters because
        // newSettingRequester gives null in that case.
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/b/c;->a(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/b/c;->a(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)V");
        // The app ID is passed before the app key.
        requester.requestAppSetting(context, appId, appKey);
        instance.stopMeasure("Lcom/mobvista/msdk/b/c;->a(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)V");
    }

    /**
     * A new requester is built for every load message handled; null when the SDK is disabled.
     */
    public static SettingRequester newSettingRequester() {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/b/c;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/b/c;-><init>()V");
        SettingRequester requester = new SettingRequester();
        instance.stopMeasure("Lcom/mobvista/msdk/b/c;-><init>()V");
        return requester;
    }
}
