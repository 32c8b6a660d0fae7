// Stand-in for androidx.recyclerview.widget.GridLayoutManager: span count and span-size lookup (SpanSizeLookup) read by RecyclerView.
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Does no layout itself; this stub's RecyclerView reads its fields.
 */
public class GridLayoutManager extends LinearLayoutManager {
    public final int spans;
    public SpanSizeLookup lookup;

    public GridLayoutManager(Context context, int spans) {
        super(context, VERTICAL, false);
        this.spans = spans;
    }

    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        this.lookup = lookup;
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
