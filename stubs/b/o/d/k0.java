// Stand-in for androidx.fragment.app.FragmentTransaction under its shrunk name.
package b.o.d;

public class k0 extends androidx.fragment.app.FragmentTransaction {
    public k0(android.app.FragmentTransaction t) {
        super(t);
    }
}
