package com.mobvista.msdk.base.common.e;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's executor: runs tasks in its threads and tells a listener their states. Its threads
 * end after a minute idle, as one is made for each installed package.
 */
public class TaskExecutor {
    private final ThreadPoolExecutor executor;

    /** One thread. */
    public TaskExecutor(Context context) {
        this(context, 1);
    }

    /** One thread. */
    public TaskExecutor(Context context, byte flag) {
        this(context, 1);
    }

    public TaskExecutor(Context context, int threads) {
        // Fixed size, since core equals max and the unbounded queue makes extra tasks wait rather
        // than add threads. Daemon threads do not keep the process alive.
        executor = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
            Thread thread = new Thread(r, "mobvista");
            thread.setDaemon(true);
            return thread;
        });
        // Lets even core threads end after 60 s idle.
        executor.allowCoreThreadTimeOut(true);
    }

    public void execute(final Task task, final Task.StateListener listener) {
        if (listener != null) {
            listener.onStateChanged(Task.State.QUEUED);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStateChanged(Task.State.RUNNING);
                }
                int state = Task.State.DONE;
                try {
                    task.run();
                } catch (Throwable t) {
                    state = Task.State.FAILED;
                }
                // onEnded() runs before the listener hears the final state, and after a failure as
                // well.
                task.onEnded();
                if (listener != null) {
                    listener.onStateChanged(state);
                }
            }
        });
    }

    public void execute(Task task) {
        execute(task, null);
    }
}
