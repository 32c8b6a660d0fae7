// Stand-in for androidx.fragment.app.FragmentStatePagerAdapter; pages are kept as in FragmentPagerAdapter.
package androidx.fragment.app;

public abstract class FragmentStatePagerAdapter extends FragmentPagerAdapter {
    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
