// Stand-in for androidx.appcompat.app.ActionBar: wraps android.app.ActionBar.
package androidx.appcompat.app;

import android.graphics.drawable.Drawable;
import android.widget.SpinnerAdapter;

public class ActionBar {
    public final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean on) {
        bar.setDisplayHomeAsUpEnabled(on);
    }

    public void setDisplayShowHomeEnabled(boolean on) {
        bar.setDisplayShowHomeEnabled(on);
    }

    public void setHomeAsUpIndicator(int resId) {
        bar.setHomeAsUpIndicator(resId);
    }

    public void setHomeButtonEnabled(boolean on) {
        bar.setHomeButtonEnabled(on);
    }

    public void setHomeAsUpIndicator(Drawable indicator) {
        bar.setHomeAsUpIndicator(indicator);
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        bar.setSubtitle(subtitle);
    }

    public void setNavigationMode(int mode) {
        bar.setNavigationMode(mode);
    }

    public void setListNavigationCallbacks(SpinnerAdapter adapter, OnNavigationListener listener) {
        // The method reference makes a null listener throw here, while androidx's action bar
        // accepts null.
        bar.setListNavigationCallbacks(adapter, listener::onNavigationItemSelected);
    }

    public interface OnNavigationListener {
        boolean onNavigationItemSelected(int itemPosition, long itemId);
    }
}
