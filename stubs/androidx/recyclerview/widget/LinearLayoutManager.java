// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: the orientation that RecyclerView lays items out in.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0, VERTICAL = 1;
    public final int orientation;

    public LinearLayoutManager(Context context, int orientation, boolean reverse) {
        // reverse is ignored here.
        this.orientation = orientation;
    }
}
