// Stand-in for androidx.viewpager.widget.PagerAdapter.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public ViewPager pager;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object page);

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object page);

    /**
     * Pages are only added or dropped at the end.
     */
    public void notifyDataSetChanged() {
        if (pager != null) pager.dataSetChanged();
    }
}
