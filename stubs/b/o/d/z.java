// Stand-in for androidx.fragment.app.FragmentManager (shrunk name): wraps android.app.FragmentManager.
package b.o.d;

import androidx.fragment.app.Fragment;

public class z {
    public final android.app.FragmentManager m;

    public z(android.app.FragmentManager m) {
        this.m = m;
    }

    /** beginTransaction */
    public k0 a() {
        return new k0(m.beginTransaction());
    }

    public k0 beginTransaction() {
        return a();
    }

    public Fragment findFragmentById(int id) {
        return (Fragment) m.findFragmentById(id);
    }

    public Fragment b(int id) {
        return findFragmentById(id);
    }
}
