// Stand-in for androidx.fragment.app.FragmentManager: wraps android.app.FragmentManager.
package androidx.fragment.app;

public class FragmentManager {
    public final android.app.FragmentManager m;

    public FragmentManager(android.app.FragmentManager m) {
        this.m = m;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(m.beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        return (Fragment) m.findFragmentById(id);
    }
}
