package com.mobvista.msdk.base.common.e;

/** A task run by a TaskExecutor: run() is its work, onEnded() is called when it has ended. */
public abstract class Task {
    /** Hears the task's state. */
    public interface StateListener {
        /**
         * Called on the caller's thread for QUEUED and on the executor's thread for the later
         * states.
         */
        void onStateChanged(int state);
    }

    /** The task's states. */
    public static final class State {
        public static final int QUEUED = 1;
        public static final int RUNNING = 2;
        public static final int DONE = 4;
        public static final int FAILED = 5;
    }

    public abstract void run();

    public abstract void onEnded();
}
