/*
 * Holds one process-wide cache that keeps the creating Context only weakly and hands out two
 * lazily built task executors: a Sender, whose send methods create a TaskExecutor on first use
 * through the byte constructor and pass each Task to it, and a LazyHolder, which builds a separate
 * TaskExecutor through the int constructor with 5. Every call into the SDK classes goes through a
 * static safedk wrapper that first checks whether the SDK keyed "com.mobvista" is enabled,
 * returning null or nothing when it is not, and otherwise brackets the call with StartTimeStats
 * measurements. Callers obtain the singleton, then the Sender or LazyHolder, then call send or
 * get.
 */
package com.obsadex.cache2;

import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.mobvista.msdk.base.common.e.Task;
import com.mobvista.msdk.base.common.e.TaskExecutor;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有 Context 的单例缓存
 */
public class ComponentCache {

    public static final String TAG = ComponentCache.class.getName();

    /**
     * volatile so a thread that sees a non-null reference outside the lock also sees the fully
     * constructed object.
     */
    private volatile static ComponentCache instance;

    private WeakReference<Context> contextRef;

    private Sender sender;

    private LazyHolder lazyHolder;

    private ComponentCache(Context context){
        // A weak reference, so the cache does not keep an Activity alive; once it is collected, no
        // executor can be created.
        contextRef = new WeakReference<>(context);
    }

    /**
     * Only the Context of the first call is kept; later calls return the existing instance and
     * ignore their argument, so a cache created from a short-lived Activity loses its Context once
     * that Activity is collected.
     */
    public static ComponentCache getInstance(Context context){
        if(instance == null){
            synchronized (ComponentCache.class){
                if(instance == null){
                    instance = new ComponentCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the cache, so concurrent callers get the same Sender; it is created once and
     * never replaced.
     */
    public synchronized final Sender getSender(){
        if(sender == null){
            sender = new Sender();
        }
        return sender;
    }

    /**
     * Same lazy pattern as getSender and the same monitor, so the two getters also exclude each
     * other.
     */
    public synchronized final LazyHolder getLazyHolder(){
        if(lazyHolder == null){
            lazyHolder = new LazyHolder();
        }
        return lazyHolder;
    }

    public final class Sender {

        /**
         * Guarded by the Sender's monitor through the synchronized send methods; stays null until
         * creation succeeds.
         */
        private TaskExecutor executor;

        /**
         * The executor is built on the first send that finds a live Context; until then it stays
         * null.
         */
        public synchronized final void send(Task event){
            try{
                // Creation is retried on every send while the field is null, so a disabled SDK or
                // a cleared Context on one call does not stop a later call from building the
                // executor.
                if(executor == null){
                    final Context context = contextRef.get();
                    if(context != null){
                        // The cast is required because a Java method call does not narrow the int
                        // literal 0 to the byte parameter.
                        executor = safedkCreateExecutor(context, (byte) 0);
                    }
                }

                // With a null executor and the SDK enabled, the call throws NullPointerException,
                // which is caught below and the event is dropped.
                safedkSend(executor, event);    //发送
            }catch(NullPointerException e){
                e.printStackTrace();
            }
        }

        /**
         * Shares the executor field with the one-argument send, so whichever overload runs first
         * builds it; the listener is handed on together with the event.
         */
        public synchronized final void send(Task event,
                                            Task.StateListener listener){
            try{
                if(executor == null){
                    final Context context = contextRef.get();
                    if(context != null){
                        executor = safedkCreateExecutor(context, (byte) 0);
                    }
                }

                // When the SDK is disabled the wrapper returns early, so no exception is thrown
                // and the event is not executed.
                safedkSendWithListener(executor, event, listener);  //发送
            }catch(NullPointerException e){
                e.printStackTrace();
            }
        }
    }

    public class LazyHolder {

        private volatile TaskExecutor instance;

        /**
         * Double-checked locking over a volatile field, with the lock taken on the class
         * rather than the instance.
         */
        public final TaskExecutor get(){
            if(instance == null){
                synchronized(LazyHolder.class){
                    // The second check inside the lock stops two threads that both saw null from
                    // building two executors.
                    if(instance == null){
                        final Context context = contextRef.get();
                        if(context != null){
                            // Five threads: an executor distinct from the one-thread executor used by
                            // Sender; null is returned while the Context is gone or the SDK is
                            // disabled.
                            instance = safedkCreateExecutorWithThreads(context, 5);
                        }
                    }
                }
            }
            // A null result is not cached, so the next get tries again once the Context and the
            // SDK are available.
            return instance;
        }
    }

    /**
     * Each wrapper logs its call label, then, only when the SDK is enabled, runs the call between
     * startMeasure and stopMeasure with the same label; stopMeasure is reached only when the call
     * returns normally.
     */
    public static void safedkSendWithListener(TaskExecutor executor,
            Task event, Task.StateListener listener) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/common/e/b;->a(Lcom/mobvista/msdk/base/common/e/a;Lcom/mobvista/msdk/base/common/e/a$b;)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/common/e/b;->a(Lcom/mobvista/msdk/base/common/e/a;Lcom/mobvista/msdk/base/common/e/a$b;)V");
        // executor is not null-checked here; callers rely on catching NullPointerException.
        executor.execute(event, listener);
        stats.stopMeasure("Lcom/mobvista/msdk/base/common/e/b;->a(Lcom/mobvista/msdk/base/common/e/a;Lcom/mobvista/msdk/base/common/e/a$b;)V");
    }

    /**
     * Single-argument counterpart of safedkSendWithListener, with the same early return when
     * disabled and the same measurement.
     */
    public static void safedkSend(TaskExecutor executor,
            Task event) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/common/e/b;->b(Lcom/mobvista/msdk/base/common/e/a;)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/common/e/b;->b(Lcom/mobvista/msdk/base/common/e/a;)V");
        executor.execute(event);
        stats.stopMeasure("Lcom/mobvista/msdk/base/common/e/b;->b(Lcom/mobvista/msdk/base/common/e/a;)V");
    }

    /**
     * Returns null when the SDK is disabled, which leaves Sender's executor null for a later
     * retry.
     */
    public static TaskExecutor safedkCreateExecutor(Context context, byte flag) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/common/e/b;-><init>(Landroid/content/Context;B)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/common/e/b;-><init>(Landroid/content/Context;B)V");
        TaskExecutor executor = new TaskExecutor(context, flag);
        stats.stopMeasure("Lcom/mobvista/msdk/base/common/e/b;-><init>(Landroid/content/Context;B)V");
        return executor;
    }

    /**
     * The int parameter selects TaskExecutor's int constructor, unlike the byte flag passed
     * through safedkCreateExecutor.
     */
    public static TaskExecutor safedkCreateExecutorWithThreads(Context context, int threads) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/common/e/b;-><init>(Landroid/content/Context;I)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/common/e/b;-><init>(Landroid/content/Context;I)V");
        TaskExecutor executor = new TaskExecutor(context, threads);
        stats.stopMeasure("Lcom/mobvista/msdk/base/common/e/b;-><init>(Landroid/content/Context;I)V");
        return executor;
    }
}
