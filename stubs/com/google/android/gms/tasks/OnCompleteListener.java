/** Stand-in for Google Play services tasks: hears a task's completion. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
