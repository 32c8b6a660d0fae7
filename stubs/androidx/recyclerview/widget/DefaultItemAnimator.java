// Stand-in for androidx.recyclerview.widget.DefaultItemAnimator.
package androidx.recyclerview.widget;

/**
 * Animates nothing here.
 */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
