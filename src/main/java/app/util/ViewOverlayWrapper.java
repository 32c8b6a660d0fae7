/*
 * Adapts a View's ViewOverlay to DrawableOverlay. The overlay is fetched once in the constructor,
 * and each add or remove is forwarded to it unchanged.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOverlay;

public class ViewOverlayWrapper implements DrawableOverlay {
    public final ViewOverlay overlay;

    public ViewOverlayWrapper(View view) {
        this.overlay = view.getOverlay();
    }

    @Override
    public void add(Drawable drawable) {
        overlay.add(drawable);
    }

    @Override
    public void remove(Drawable drawable) {
        overlay.remove(drawable);
    }
}
