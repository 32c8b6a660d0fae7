// Stand-in for androidx.fragment.app.FragmentTransaction (shrunk b.o.d.k0): wraps android.app.FragmentTransaction.
package androidx.fragment.app;

public class FragmentTransaction {
    public final android.app.FragmentTransaction t;

    public FragmentTransaction(android.app.FragmentTransaction t) {
        this.t = t;
    }

    public FragmentTransaction add(int containerId, Fragment fragment) {
        t.add(containerId, fragment);
        return this;
    }

    public FragmentTransaction replace(int containerId, Fragment fragment) {
        t.replace(containerId, fragment);
        return this;
    }

    public int commit() {
        return t.commit();
    }

    public FragmentTransaction a(int containerId, Fragment fragment) {
        return add(containerId, fragment);
    }

    public FragmentTransaction b(int containerId, Fragment fragment) {
        return replace(containerId, fragment);
    }

    /** add with a tag; containerId 0 adds no view (a dialog fragment). op is always add here. */
    public FragmentTransaction a(int containerId, Fragment fragment, String tag, int op) {
        t.add(containerId, fragment, tag);
        return this;
    }

    public int a() {
        return commit();
    }

    public int commitAllowingStateLoss() {
        return t.commitAllowingStateLoss();
    }

    public int b() {
        return commitAllowingStateLoss();
    }
}
