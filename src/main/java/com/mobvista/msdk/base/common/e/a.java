package com.mobvista.msdk.base.common.e;

/** A task run by an executor b: a() is its work, b() is called when it has ended. */
public abstract class a {
    /** Hears the task's state. */
    public interface b {
        void a(int state);
    }

    /** The task's states. */
    public static final class a_2 {
        public static final int a = 1; // queued
        public static final int b = 2; // running
        public static final int d = 4; // done
        public static final int e = 5; // failed
    }

    public abstract void a();

    public abstract void b();
}
