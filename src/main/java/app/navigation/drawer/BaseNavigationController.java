package app.navigation.drawer;

import app.ui2.BaseListActivity;

/**
 * Base of the navigation styles that BaseListActivity sets up for a screen.
 */
public abstract class BaseNavigationController {
    public BaseListActivity activity;

    public BaseNavigationController(BaseListActivity activity) {
        this.activity = activity;
    }

    /**
     * No-op default; a subclass overrides only the hooks it needs.
     */
    public void setupDrawer() {
    }

    /** Returns true when the back press was consumed. */
    public boolean onBackPressed() {
        // Default: not consumed, so the activity runs its own back handling.
        return false;
    }

    public void refresh() {
    }
}
