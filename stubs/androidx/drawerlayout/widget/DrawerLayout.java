// Stand-in for androidx.drawerlayout.widget.DrawerLayout: a FrameLayout whose children with a horizontal layout_gravity
// are drawers, hidden until opened; a touch outside an open drawer closes it.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {
    private final List<DrawerListener> listeners = new ArrayList<>();

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int side(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private View drawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && side(((LayoutParams) child.getLayoutParams()).gravity) == side(gravity)) return child;
        }
        return null;
    }

    private boolean isDrawer(View child) {
        int g = ((LayoutParams) child.getLayoutParams()).gravity;
        return g != LayoutParams.UNSPECIFIED_GRAVITY && side(g) != 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i))) getChildAt(i).setVisibility(GONE);
        }
    }

    private void open(View drawer) {
        if (drawer == null || drawer.getVisibility() == VISIBLE) return;
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
        for (DrawerListener l : new ArrayList<>(listeners)) l.onDrawerOpened(drawer);
    }

    public void closeDrawer(View drawer) {
        if (drawer.getVisibility() != VISIBLE) return;
        drawer.setVisibility(GONE);
        for (DrawerListener l : new ArrayList<>(listeners)) l.onDrawerClosed(drawer);
    }

    /** setDrawerShadow: drawers here are drawn without a shadow. */
    public void setDrawerShadow(int shadowRes, int gravity) {
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = drawer(gravity);
        return drawer != null && isDrawerOpen(drawer);
    }

    /**
     * A side with no drawer does nothing here, where androidx throws IllegalArgumentException; the
     * drawer appears at once, with no slide or scrim, and listeners get onDrawerOpened right away.
     */
    public void openDrawer(int gravity) {
        open(drawer(gravity));
    }

    public boolean isDrawerOpen(View drawer) {
        return drawer.getVisibility() == VISIBLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Rect r = new Rect();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!isDrawer(child) || !isDrawerOpen(child)) continue;
                child.getHitRect(r);
                if (!r.contains((int) event.getX(), (int) event.getY())) {
                    closeDrawer(child);
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Only opening and closing are reported; androidx's DrawerListener also has onDrawerSlide and
     * onDrawerStateChanged.
     */
    public interface DrawerListener {
        void onDrawerOpened(View drawer);

        void onDrawerClosed(View drawer);
    }
}
