// Stand-in for androidx.appcompat.app.AppCompatActivity (shrunk name b.b.k.k), on android.app.Activity.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import b.o.d.z;
import support.appcompat.app.AppBar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public void setAppBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public AppBar getAppBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new AppBar(bar);
    }

    public ActionBar getSupportActionBar() {
        return getAppBar();
    }

    public b.b.k.a_2 A() {
        return getAppBar();
    }

    public z getSupportFragmentManager() {
        return new z(getFragmentManager());
    }
}
