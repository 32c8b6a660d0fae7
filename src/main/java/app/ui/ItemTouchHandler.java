/*
 * Reports single taps on RecyclerView children to a listener while letting every touch pass
 * through. Each event reaching interception over a child is fed to a GestureDetector, and the
 * click fires only when that detector recognises the finishing tap.
 */
package app.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchHandler implements RecyclerView.OnItemTouchListener {
    public GestureDetector gestureDetector;
    public ItemClickListener listener;

    public ItemTouchHandler(Context context, ItemClickListener listener) {
        this.listener = listener;
        // Only single taps are treated as clicks.
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent return true for the up event
                // that completes a single tap.
                return true;
            }
        });

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View viewSelected = recyclerView.findChildViewUnder(event.getX(), event.getY());
        // Events outside any child never reach the detector, so a tap must both start and end over
        // a child to count.
        if (viewSelected != null && this.listener != null && this.gestureDetector.onTouchEvent(event)) {
            // The adapter position can be RecyclerView.NO_POSITION (-1) for a view whose adapter
            // data is not yet laid out.
            this.listener.onItemClick(viewSelected, recyclerView.getChildAdapterPosition(viewSelected));
        }
        // Returning false keeps scrolling and child views working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }


    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
