// Stand-in for com.google.android.material.snackbar.Snackbar: shown as a Toast; callbacks hear the timeout dismissal.
package com.google.android.material.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Snackbar extends BaseTransientBottomBar<Snackbar> {
    public static final int LENGTH_SHORT = -1, LENGTH_LONG = 0;
    private static final int DISMISS_EVENT_TIMEOUT = 2;
    private final View view;
    private final CharSequence text;
    private final int duration;
    private final List<BaseCallback<Snackbar>> callbacks = new ArrayList<>();

    private Snackbar(View view, CharSequence text, int duration) {
        this.view = view;
        this.text = text;
        this.duration = duration;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }

    public static Snackbar make(View view, int resId, int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    public Snackbar addCallback(BaseCallback<Snackbar> callback) {
        callbacks.add(callback);
        return this;
    }

    public void show() {
        // Any other duration, even LENGTH_INDEFINITE, acts as short here; the library honours it.
        boolean longer = duration == LENGTH_LONG;
        Toast.makeText(view.getContext(), text, longer ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        // Callbacks hear only onDismissed, never onShown as in the library.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            for (BaseCallback<Snackbar> c : callbacks) c.onDismissed(this, DISMISS_EVENT_TIMEOUT);
        }, longer ? 3500 : 2000);
    }
}
