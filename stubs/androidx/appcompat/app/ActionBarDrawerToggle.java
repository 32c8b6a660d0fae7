// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle: the toolbar's navigation button opens and closes the drawer.
// Fields keep the shrunk names the callers read: a delegate, b drawer, c bars icon, e up icon, f indicator on, g/h open/close texts, i click.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    public final Delegate a;
    public final DrawerLayout b;
    public Drawable c;
    public Drawable e;
    public boolean f = true;
    public final int g, h;
    public View.OnClickListener i;
    private final Toolbar toolbar;
    private View opened;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openRes, int closeRes) {
        a = new Delegate(activity);
        b = drawer;
        this.toolbar = toolbar;
        g = openRes;
        h = closeRes;
        c = new Bars(activity.getResources().getDisplayMetrics().density);
        toolbar.setNavigationOnClickListener(v -> {
            if (!f) {
                if (i != null) i.onClick(v);
            } else if (opened != null) {
                b.closeDrawer(opened);
            } else {
                b.openDrawer(Gravity.START);
            }
        });
    }

    /** setDrawerIndicatorEnabled */
    public void a(boolean enabled) {
        if (enabled != f) {
            if (enabled) a(c, b.isDrawerOpen(Gravity.START) ? h : g);
            else a(e, 0);
            f = enabled;
        }
    }

    /** setPosition (0 closed, 1 open): the bars icon does not morph into an arrow here. */
    public void a(float position) {
    }

    /** setActionBarUpIndicator */
    public void a(Drawable icon, int contentDescriptionRes) {
        toolbar.setNavigationIcon(icon);
        if (contentDescriptionRes != 0) toolbar.setNavigationContentDescription(contentDescriptionRes);
    }

    @Override
    public void onDrawerOpened(View drawer) {
        opened = drawer;
        if (f) toolbar.setNavigationContentDescription(h);
    }

    @Override
    public void onDrawerClosed(View drawer) {
        opened = null;
        if (f) toolbar.setNavigationContentDescription(g);
    }

    public static class Delegate {
        private final Activity activity;

        Delegate(Activity activity) {
            this.activity = activity;
        }

        /** getThemeUpIndicator */
        public Drawable c() {
            TypedArray t = activity.obtainStyledAttributes(new int[]{android.R.attr.homeAsUpIndicator});
            Drawable d = t.getDrawable(0);
            t.recycle();
            return d;
        }
    }

    /** The three-bar drawer icon. */
    static class Bars extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        Bars(float density) {
            size = (int) (24 * density);
            paint.setColor(0xffffffff);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect r = getBounds();
            float w = r.width(), u = r.height() / 8f;
            for (int k = 0; k < 3; k++) {
                float top = r.top + u * (1.5f + 2 * k);
                canvas.drawRect(r.left + w / 8, top, r.right - w / 8, top + u, paint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter filter) {
            paint.setColorFilter(filter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
