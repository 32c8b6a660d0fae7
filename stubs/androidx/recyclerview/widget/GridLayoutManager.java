// Stand-in for androidx.recyclerview.widget.GridLayoutManager: span count and span-size lookup (c_2) read by RecyclerView.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public final int spans;
    public c_2 lookup;

    public GridLayoutManager(Context context, int spans) {
        super(context, VERTICAL, false);
        this.spans = spans;
    }

    public void a(c_2 lookup) {
        this.lookup = lookup;
    }

    public abstract static class c_2 {
        public abstract int a(int position);
    }
}
