/*
 * Turns an AppBarLayout's continuous vertical offset into one of three states and calls
 * onStateChanged only on a transition. An offset of zero is expanded, a magnitude at or past the
 * total scroll range is collapsed, and anything between is idle.
 */
package app.ui;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Starting at IDLE means a first in-between offset reports nothing.
     */
    public State state = State.IDLE;

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }


    // Reports the new state only when it differs from the last one seen.
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
