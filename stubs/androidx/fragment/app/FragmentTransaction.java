// Stand-in for androidx.fragment.app.FragmentTransaction: wraps android.app.FragmentTransaction.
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

    /** add with a tag and no container: adds no view (a dialog fragment). */
    public FragmentTransaction add(Fragment fragment, String tag) {
        t.add(0, fragment, tag);
        return this;
    }

    public int commitAllowingStateLoss() {
        return t.commitAllowingStateLoss();
    }
}
