// Stand-in for androidx.fragment.app.FragmentStatePagerAdapter (shrunk name); pages are kept as in i0.
package b.o.d;

public abstract class e0 extends i0 {
    public e0(z fm) {
        super(fm);
    }
}
