package common.shared.core.app.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text in a font from the assets.
 */
public class FontSpan extends MetricAffectingSpan {
    public Typeface typeface = Typeface.DEFAULT;

    /** Like the font widgets, keeps the default font when the asset can't be loaded. */
    public FontSpan(Context context, String fontAsset) {
        // When the asset is missing or unreadable, createFromAsset throws and the span keeps
        // Typeface.DEFAULT.
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), fontAsset);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set for both measuring and drawing, so the text is measured in the same font it is drawn in.
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
