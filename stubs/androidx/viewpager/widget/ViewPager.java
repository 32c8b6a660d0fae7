// Stand-in for androidx.viewpager.widget.ViewPager: keeps every page of its adapter, shows the current one, flings change page.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private Object[] pages = new Object[0];
    private int current;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final GestureDetector flings;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        flings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) <= Math.abs(vy)) return false;
                setCurrentItem(current + (vx < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            for (int i = 0; i < pages.length; i++) this.adapter.destroyItem(this, i, pages[i]);
            this.adapter.pager = null;
        }
        pages = new Object[0];
        this.adapter = adapter;
        adapter.pager = this;
        dataSetChanged();
    }

    /** Called by the adapter's notifyDataSetChanged(): pages past the new count go, new positions are instantiated. */
    public void dataSetChanged() {
        int n = adapter.getCount();
        for (int i = n; i < pages.length; i++) adapter.destroyItem(this, i, pages[i]);
        pages = Arrays.copyOf(pages, n);
        for (int i = 0; i < n; i++) {
            if (pages[i] == null) pages[i] = adapter.instantiateItem(this, i);
        }
        current = Math.max(0, Math.min(current, n - 1));
        showCurrent();
    }

    private void showCurrent() {
        Object page = current < pages.length ? pages[current] : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(page != null && adapter.isViewFromObject(child, page) ? VISIBLE : GONE);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (adapter != null) showCurrent();
    }

    public void setCurrentItem(int item) {
        if (adapter != null) item = Math.max(0, Math.min(item, pages.length - 1));
        if (item == current) return;
        current = item;
        // Without an adapter the item is still stored, and clamped later when one is set; the
        // library drops the call.
        if (adapter == null) return;
        showCurrent();
        for (OnPageChangeListener l : new ArrayList<>(listeners)) {
            // Listeners get no scroll-state changes and a zero offset; the page jumps without
            // sliding.
            l.onPageScrolled(item, 0, 0);
            l.onPageSelected(item);
        }
    }

    public int getCurrentItem() {
        return current;
    }

    /** Every page is kept alive here, so the limit changes nothing. */
    public void setOffscreenPageLimit(int limit) {
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        flings.onTouchEvent(event);
        super.dispatchTouchEvent(event);
        // Every event is reported as handled, even when no child or fling used it.
        return true;
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float offset, int offsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
