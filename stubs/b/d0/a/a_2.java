// Stand-in for androidx.viewpager.widget.PagerAdapter (shrunk name and members).
package b.d0.a;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public abstract class a_2 {
    public ViewPager pager;

    /** getCount */
    public abstract int a();

    /** isViewFromObject */
    public abstract boolean a(View view, Object page);

    /** instantiateItem */
    public abstract Object a(ViewGroup container, int position);

    /** destroyItem */
    public abstract void a(ViewGroup container, int position, Object page);

    /** notifyDataSetChanged */
    public void d() {
        if (pager != null) pager.dataSetChanged();
    }
}
