/*
 * Extends the promotions overlay with a Graphic base that scales coordinates from the camera
 * preview's size to this view's size. It reads previewWidth and previewHeight from the overlay it
 * was built with.
 */
package br.com.ralratro.mobitsplaza.barcode;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The mall scanner's overlay: the promotions overlay, with graphics that map preview coordinates
 * to view coordinates.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends br.com.ralratro.easypromo.barcode.GraphicOverlay<T> {

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static abstract class Graphic extends br.com.ralratro.easypromo.barcode.GraphicOverlay.Graphic {
        public final GraphicOverlay<?> overlay;

        public Graphic(GraphicOverlay<?> overlay) {
            this.overlay = overlay;
        }

        public float transformX(float x) {
            // Scales by view size over preview size: x 100 with a 640-wide preview on a 1280-wide
            // view gives 200. A zero preview size returns the coordinate unchanged instead of
            // dividing by zero.
            return overlay.previewWidth == 0 ? x : x * overlay.getWidth() / overlay.previewWidth;
        }

        public float transformY(float y) {
            return overlay.previewHeight == 0 ? y : y * overlay.getHeight() / overlay.previewHeight;
        }
    }
}
