// Stand-in for androidx.fragment.app.FragmentPagerAdapter: pages are fragments added to the pager.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    public final FragmentManager fm;

    public FragmentPagerAdapter(FragmentManager fm) {
        this.fm = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.Fragment page = fm.m.findFragmentByTag(tag);
        if (page == null) {
            page = getItem(position);
            fm.m.beginTransaction().add(container.getId(), page, tag).commitAllowingStateLoss();
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        // Removes the page's fragment, so getItem builds it again later; androidx detaches it and
        // reattaches the same instance.
        fm.m.beginTransaction().remove((android.app.Fragment) page).commitAllowingStateLoss();
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        return ((android.app.Fragment) page).getView() == view;
    }
}
