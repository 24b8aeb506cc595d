package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play Services' Task (not served by Maven Central): a task already complete,
 * holding its result.
 */
public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    /**
     * Returns at once in this stub; Play Services' getResult throws IllegalStateException while
     * the task is incomplete.
     */
    public TResult getResult() {
        return result;
    }
}
