// Stand-in for Play services' Task: already complete; listeners run on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    final T result;
    final Exception error;

    public Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public Exception getException() {
        return error;
    }

    /**
     * Returns the value even after a failure, where the library throws.
     */
    public T getResult() {
        return result;
    }
}
