// Stand-in for androidx.recyclerview.widget.RecyclerView: binds every adapter item into a scrolling LinearLayout (rows of spans for a grid), no recycling.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {
    private Adapter adapter;
    private LayoutManager layout;
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private final List<View> items = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here.
     */
    public void setHasFixedSize(boolean fixed) {
    }

    /**
     * The animator is ignored; nothing is animated.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        bind();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // A null adapter throws here, while the library accepts null to clear the list.
        adapter.mObservable.view = this;
        bind();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public View findChildViewUnder(float x, float y) {
        Rect r = new Rect();
        for (View v : items) {
            v.getDrawingRect(r);
            offsetDescendantRectToMyCoords(v, r);
            if (r.contains((int) x, (int) y)) return v;
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        return items.indexOf(child);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each event asks every listener again, and the first that intercepts also gets
        // onTouchEvent for that same event, unlike the library, which keeps one intercepting
        // listener for the rest of the gesture.
        for (OnItemTouchListener l : touchListeners) {
            if (l.onInterceptTouchEvent(this, event)) {
                l.onTouchEvent(this, event);
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @SuppressWarnings("unchecked")
    private void bind() {
        removeAllViews();
        items.clear();
        if (adapter == null || layout == null) return;
        Context c = getContext();
        boolean horizontal = layout instanceof LinearLayoutManager
                && ((LinearLayoutManager) layout).orientation == LinearLayoutManager.HORIZONTAL;
        FrameLayout scroll = horizontal ? new HorizontalScrollView(c) : new ScrollView(c);
        LinearLayout list = new LinearLayout(c);
        list.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        scroll.addView(list);
        addView(scroll, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        GridLayoutManager grid = layout instanceof GridLayoutManager ? (GridLayoutManager) layout : null;
        LinearLayout row = null;
        int used = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            View v = holder.itemView;
            if (grid == null) {
                list.addView(v);
            } else {
                int span = Math.max(1, Math.min(grid.spans, grid.lookup == null ? 1 : grid.lookup.getSpanSize(i)));
                if (row == null || used + span > grid.spans) {
                    row = new LinearLayout(c);
                    row.setWeightSum(grid.spans);
                    list.addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    used = 0;
                }
                row.addView(v, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, span));
                used += span;
            }
            items.add(v);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final AdapterDataObservable mObservable = new AdapterDataObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Builds new holders and views for every item instead of rebinding existing ones.
         */
        public final void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }
    }

    public static class AdapterDataObservable {
        RecyclerView view;

        public void notifyChanged() {
            if (view != null) view.bind();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }

    /** Add and remove durations in ms; items are not animated here. */
    public abstract static class ItemAnimator {
        private long mAddDuration = 120, mRemoveDuration = 120;

        public void setAddDuration(long addDuration) {
            mAddDuration = addDuration;
        }

        public void setRemoveDuration(long removeDuration) {
            mRemoveDuration = removeDuration;
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallow);
    }
}
