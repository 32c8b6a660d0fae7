/*
 * Minimal contract for adding and removing Drawables; ViewOverlayWrapper implements it on top of a
 * View's overlay.
 */
package app.util;

import android.graphics.drawable.Drawable;

public interface DrawableOverlay {
    void add(Drawable drawable);
    void remove(Drawable drawable);
}
