/** Stand-in for Google Play services tasks: an already finished task; listeners hear it on the main looper. */
package com.google.android.gms.tasks;

import standin.StandIn;

public class Task<T> {
    private final T result;
    private final Exception error;

    private Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        StandIn.post(() -> listener.onComplete(this));
        return this;
    }
}
