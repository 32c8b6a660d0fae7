/*
 * Draws a stroked box and the raw value of one tracked barcode onto a GraphicOverlay canvas. Each
 * instance takes a color from HIGHLIGHT_COLORS through a static index shared by all instances.
 * Both paints are built once in the constructor, and draw only renders once a caller has set
 * trackedBarcode.
 */
package app.barcode.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import br.com.ralratro.mobitsplaza.barcode.GraphicOverlay;

import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeOverlayGraphic extends GraphicOverlay.Graphic {

    public static final int[] HIGHLIGHT_COLORS = new int[]{Color.BLUE, Color.CYAN, Color.GREEN};
    // Each new graphic takes the next color of HIGHLIGHT_COLORS.
    public static int colorIndex = 0;
    public volatile Barcode trackedBarcode;
    public Paint boxPaint;
    public Paint textPaint;

    {
        // Instance initializers run before the constructor body, so the index advances first: the
        // first graphic reads index 1 (CYAN), the third reads 0 (BLUE).
        colorIndex = (colorIndex + 1) % HIGHLIGHT_COLORS.length;
    }

    public BarcodeOverlayGraphic(GraphicOverlay overlay) {
        super(overlay);
        int color = HIGHLIGHT_COLORS[colorIndex];
        boxPaint = new Paint();
        boxPaint.setColor(color);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4.0f);
        textPaint = new Paint();
        textPaint.setColor(color);
        textPaint.setTextSize(36.0f);
    }

    @Override
    public void draw(Canvas canvas) {
        // Reading the volatile field once keeps the null check and the drawing on the same barcode
        // even if another thread replaces it meanwhile.
        final Barcode trackedBarcode = this.trackedBarcode;
        if (trackedBarcode == null) {
            return;
        }

        RectF rect = new RectF(trackedBarcode.getBoundingBox());
        // Each edge of the box goes through the inherited transformX or transformY before drawing.
        rect.left = transformX(rect.left);
        rect.top = transformY(rect.top);
        rect.right = transformX(rect.right);
        rect.bottom = transformY(rect.bottom);
        canvas.drawRect(rect, boxPaint);
        // The text baseline sits on the box's bottom edge, starting at its left edge.
        canvas.drawText(trackedBarcode.rawValue, rect.left, rect.bottom, textPaint);
    }
}
