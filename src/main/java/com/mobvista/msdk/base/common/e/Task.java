package com.mobvista.msdk.base.common.e;

/** A task run by an executor TaskExecutor: a() is its work, b() is called when it has ended. */
public abstract class Task {
    /** Hears the task's state. */
    public interface StateListener {
        void a(int state);
    }

    /** The task's states. */
    public static final class State {
        public static final int a = 1; // queued
        public static final int b = 2; // running
        public static final int d = 4; // done
        public static final int e = 5; // failed
    }

    public abstract void a();

    public abstract void b();
}
