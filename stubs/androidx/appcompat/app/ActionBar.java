// Stand-in for androidx.appcompat.app.ActionBar (shrunk b.b.k.a_2, alias support.appcompat.app.AppBar): wraps android.app.ActionBar.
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

    public void c(boolean on) {
        bar.setDisplayHomeAsUpEnabled(on);
    }

    public void d(boolean on) {
        bar.setDisplayShowHomeEnabled(on);
    }

    public void f(boolean on) {
        bar.setHomeButtonEnabled(on);
    }

    public void b(int resId) {
        bar.setHomeAsUpIndicator(resId);
    }

    public void a(Drawable indicator) {
        bar.setHomeAsUpIndicator(indicator);
    }

    public void b(CharSequence title) {
        bar.setTitle(title);
    }

    public void a(CharSequence subtitle) {
        bar.setSubtitle(subtitle);
    }

    public void c(int mode) {
        bar.setNavigationMode(mode);
    }

    public void a(SpinnerAdapter adapter, b.b.k.a_2.c_2 listener) {
        bar.setListNavigationCallbacks(adapter, listener::a);
    }
}
