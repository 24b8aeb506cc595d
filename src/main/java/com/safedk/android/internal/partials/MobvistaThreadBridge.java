/*
 * Passes thread starts, AsyncTask executions and Executor submissions made for "com.mobvista"
 * through ThreadBridge.sendThreadReport before performing them. None of the three methods checks
 * any setting, so the work always runs. The report comes first, so it is sent even when the start
 * or execute call then throws.
 */
package com.safedk.android.internal.partials;

import android.os.AsyncTask;

import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

/*
 * Entry point to control access to all of the thread related APIs
 */
public class MobvistaThreadBridge {

	public static void threadStart(Thread thread){
		Logger.d("MobvistaThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/MobvistaThreadBridge;->threadStart(Ljava/lang/Thread;)V");

		ThreadBridge.sendThreadReport("com.mobvista");
		thread.start();
	}

	/**
	 * The raw AsyncTask is executed with the varargs array as given, and the task returned by
	 * execute is handed back typed with Object parameters.
	 */
	public static AsyncTask<Object, Object, Object> asyncTaskExecute(AsyncTask asyncTask, Object... params){
		Logger.d("MobvistaThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/MobvistaThreadBridge;->asyncTaskExecute(Landroid/os/AsyncTask;[Ljava/lang/Object;)Landroid/os/AsyncTask;");

		ThreadBridge.sendThreadReport("com.mobvista");
		return asyncTask.execute(params);
	}

	public static void executorExecute(Executor executor, Runnable runnable){
		Logger.d("MobvistaThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/MobvistaThreadBridge;->executorExecute(Ljava/util/concurrent/Executor;Ljava/lang/Runnable;)V");

		ThreadBridge.sendThreadReport("com.mobvista");
		executor.execute(runnable);
	}

}
