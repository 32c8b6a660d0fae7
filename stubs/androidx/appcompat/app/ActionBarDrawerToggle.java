// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle: the toolbar's navigation button opens and closes the drawer.
// Fields keep androidx's own private names: mSlider is the bars icon, mHomeAsUpIndicator the up icon.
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
    private final Delegate mActivityImpl;
    private final DrawerLayout mDrawerLayout;
    private Drawable mSlider;
    /**
     * Starts null, so turning the indicator off before setHomeAsUpIndicator is called clears the
     * navigation icon; androidx's constructor loads the theme's up indicator into this field.
     */
    private Drawable mHomeAsUpIndicator;
    private boolean mDrawerIndicatorEnabled = true;
    private final int mOpenDrawerContentDescRes, mCloseDrawerContentDescRes;
    private View.OnClickListener mToolbarNavigationClickListener;
    private final Toolbar toolbar;
    private View opened;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openRes, int closeRes) {
        mActivityImpl = new Delegate(activity);
        mDrawerLayout = drawer;
        this.toolbar = toolbar;
        mOpenDrawerContentDescRes = openRes;
        mCloseDrawerContentDescRes = closeRes;
        mSlider = new Bars(activity.getResources().getDisplayMetrics().density);
        // With the indicator on, a click closes the drawer last reported to onDrawerOpened, which
        // may be on either side, or else opens the start drawer; androidx's toggle checks and
        // opens only the start drawer.
        toolbar.setNavigationOnClickListener(v -> {
            if (!mDrawerIndicatorEnabled) {
                if (mToolbarNavigationClickListener != null) mToolbarNavigationClickListener.onClick(v);
            } else if (opened != null) {
                mDrawerLayout.closeDrawer(opened);
            } else {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });
    }

    public void setDrawerIndicatorEnabled(boolean enabled) {
        if (enabled != mDrawerIndicatorEnabled) {
            if (enabled) setActionBarUpIndicator(mSlider, mDrawerLayout.isDrawerOpen(Gravity.START) ? mCloseDrawerContentDescRes : mOpenDrawerContentDescRes);
            else setActionBarUpIndicator(mHomeAsUpIndicator, 0);
            mDrawerIndicatorEnabled = enabled;
        }
    }

    /** setPosition (0 closed, 1 open): the bars icon does not morph into an arrow here. */
    private void setPosition(float position) {
    }

    void setActionBarUpIndicator(Drawable icon, int contentDescriptionRes) {
        toolbar.setNavigationIcon(icon);
        if (contentDescriptionRes != 0) toolbar.setNavigationContentDescription(contentDescriptionRes);
    }

    /** The drawer's state read again: the bars icon and its description, while the indicator is on. */
    public void syncState() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            setPosition(1.0F);
        } else {
            setPosition(0.0F);
        }
        if (mDrawerIndicatorEnabled) {
            setActionBarUpIndicator(mSlider, mDrawerLayout.isDrawerOpen(Gravity.START) ? mCloseDrawerContentDescRes : mOpenDrawerContentDescRes);
        }
    }

    /** The icon shown while the indicator is off; null means the theme's up indicator. */
    public void setHomeAsUpIndicator(Drawable indicator) {
        if (indicator == null) {
            mHomeAsUpIndicator = mActivityImpl.getThemeUpIndicator();
        } else {
            mHomeAsUpIndicator = indicator;
        }
        if (!mDrawerIndicatorEnabled) {
            setActionBarUpIndicator(mHomeAsUpIndicator, 0);
        }
    }

    /** Called on a click of the navigation button while the indicator is off. */
    public void setToolbarNavigationClickListener(View.OnClickListener onToolbarNavigationClickListener) {
        mToolbarNavigationClickListener = onToolbarNavigationClickListener;
    }

    @Override
    public void onDrawerOpened(View drawer) {
        opened = drawer;
        if (mDrawerIndicatorEnabled) toolbar.setNavigationContentDescription(mCloseDrawerContentDescRes);
    }

    @Override
    public void onDrawerClosed(View drawer) {
        opened = null;
        if (mDrawerIndicatorEnabled) toolbar.setNavigationContentDescription(mOpenDrawerContentDescRes);
    }

    public static class Delegate {
        private final Activity activity;

        Delegate(Activity activity) {
            this.activity = activity;
        }

        public Drawable getThemeUpIndicator() {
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
            // The bars are always white, where androidx's DrawerArrowDrawable takes its color from
            // the theme.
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
