// Stand-in for androidx.appcompat.app.AppCompatActivity, on android.app.Activity.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {

    /** A layout that holds its own toolbar replaces the window's action bar, as the app's NoActionBar themes do. */
    @Override
    public void setContentView(int layoutResID) {
        View view = getLayoutInflater().inflate(layoutResID, new FrameLayout(this), false);
        if (getWindow().peekDecorView() == null && hasToolbar(view)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(view, view.getLayoutParams());
    }

    private static boolean hasToolbar(View view) {
        if (view instanceof android.widget.Toolbar) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasToolbar(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Each call builds a new wrapper, so two calls never return the same object; androidx returns
     * one cached ActionBar.
     */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
