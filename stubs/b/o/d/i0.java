// Stand-in for androidx.fragment.app.FragmentPagerAdapter (shrunk name): pages are fragments added to the pager.
package b.o.d;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class i0 extends androidx.viewpager.widget.PagerAdapter {
    public final z fm;

    public i0(z fm) {
        this.fm = fm;
    }

    /** getItem */
    public abstract Fragment a(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.Fragment page = fm.m.findFragmentByTag(tag);
        if (page == null) {
            page = a(position);
            fm.m.beginTransaction().add(container.getId(), page, tag).commitAllowingStateLoss();
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        fm.m.beginTransaction().remove((android.app.Fragment) page).commitAllowingStateLoss();
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        return ((android.app.Fragment) page).getView() == view;
    }
}
