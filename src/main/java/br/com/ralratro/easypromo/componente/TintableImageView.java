/*
 * ImageView that tints its image by view state. A color state list is read from the customTint
 * attribute or passed to setColorFilter. Whenever the drawable state changes, the color for the
 * current state is applied as a color filter.
 */
package br.com.ralratro.easypromo.componente;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.promo.ui.res.StyleableIds;

public class TintableImageView extends ImageView {

    /**
     * Null when the attribute is absent.
     */
    public ColorStateList tint;

    @SuppressWarnings("unused")
    public TintableImageView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.TintableImageView, 0, 0);
        tint = typedArray.getColorStateList(StyleableIds.TintableImageView_customTint);
        typedArray.recycle();
    }

    @SuppressWarnings("unused")
    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.TintableImageView, defStyleAttr, 0);
        tint = typedArray.getColorStateList(StyleableIds.TintableImageView_customTint);
        typedArray.recycle();
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Only stateful lists are reapplied on a state change. Color 0 is the fallback when no
        // state in the list matches.
        if (tint != null && tint.isStateful()) {
            setColorFilter(tint.getColorForState(getDrawableState(), 0));
        }
    }

    @SuppressWarnings("unused")
    public void setColorFilter(ColorStateList tint) {
        this.tint = tint;
        super.setColorFilter(tint.getColorForState(getDrawableState(), 0));
    }
}
