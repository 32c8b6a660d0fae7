// Stand-in for Play services' Task (shrunk member names): already complete; listeners run on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import d.d.a.c.r.c_2;

public class Task<T> {
    final T result;
    final Exception error;

    public Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    /** addOnCompleteListener */
    public Task<T> a(c_2<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }

    /** isSuccessful */
    public boolean d() {
        return error == null;
    }

    /** getException */
    public Exception a() {
        return error;
    }

    /** getResult */
    public T b() {
        return result;
    }
}
