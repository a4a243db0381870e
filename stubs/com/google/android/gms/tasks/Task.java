/** Stand-in for Google Play services tasks: a task that has already succeeded; listeners hear it on the main looper. */
package com.google.android.gms.tasks;

import standin.StandIn;

public class Task<T> {
    private final T result;

    private Task(T result) {
        this.result = result;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result);
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        StandIn.post(() -> listener.onComplete(this));
        return this;
    }
}
