package br.com.ralratro.easypromo.barcode;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Overlay view that draws a set of graphics; every read or write of the graphics, the first
 * graphic and the preview size is guarded by lock, since callers may run off the main thread.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
    public final Object lock = new Object();
    /**
     * Only ever set to null here, so getFirstGraphic returns null after clear().
     */
    public T firstGraphic;
    public Set<T> graphics = new HashSet<>();

    public int previewWidth;
    public int previewHeight;

    /**
     * A base class for a custom graphics object to be rendered within the graphic overlay. Subclass
     * this and implement the {@link Graphic#draw(Canvas)} method to define the graphics element.
     */
    public static abstract class Graphic {

        public abstract void draw(Canvas canvas);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the first graphic object added to this graphic overlay.
     */
    public T getFirstGraphic() {
        synchronized (lock) {
            return firstGraphic;
        }
    }

    /**
     * Removes all graphics from the overlay.
     */
    public void clear() {
        synchronized (lock) {
            graphics.clear();
            firstGraphic = null;
        }
        // caso esteja fora da thread principal, chamando o postInvalidate()
        // a posicao do altera do graphic overlay e apagado.
        postInvalidate();
    }

    /**
     * Sets the camera preview size; the facing direction is not used.
     */
    public void setPreviewSize(int previewWidth, int previewHeight, int facing) {
        // Width and height change together under the lock so onDraw never sees a half-updated
        // size.
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
        }
        // postInvalidate is used instead of invalidate so this may be called from any thread.
        postInvalidate();
    }

    /**
     * Draws the overlay with its associated graphic objects.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        synchronized (lock) {
            // A zero preview size skips the scale computation, avoiding a division by zero.
            if ((previewWidth != 0) && (previewHeight != 0)) {
                float widthScaleFactor = (float) canvas.getWidth() / (float) previewWidth;
                float heightScaleFactor = (float) canvas.getHeight() / (float) previewHeight;
            }

            // Graphics are drawn while holding the lock, so callers that add or remove graphics
            // under the same lock cannot change the set mid-iteration.
            for (T graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
