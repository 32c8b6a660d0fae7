// Stand-in for androidx.recyclerview.widget.DefaultItemAnimator (shrunk name).
package b.v.d;

import androidx.recyclerview.widget.RecyclerView;

public class g_2 extends RecyclerView.k {
}
