// Stand-in for com.google.android.material.snackbar.BaseTransientBottomBar: the base of Snackbar and its dismiss callback.
package com.google.android.material.snackbar;

public abstract class BaseTransientBottomBar<B extends BaseTransientBottomBar<B>> {

    public abstract static class BaseCallback<B> {
        public void onDismissed(B bar, int event) {
        }
    }
}
