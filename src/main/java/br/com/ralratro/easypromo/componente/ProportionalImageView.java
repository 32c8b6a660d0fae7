/*
 * ImageView that sizes itself to keep its drawable's aspect ratio. The fixed_height attribute
 * chooses which side comes from the parent's measure spec; the other side is scaled from the
 * drawable's intrinsic size.
 */
package br.com.ralratro.easypromo.componente;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.promo.ui.res.StyleableIds;

public class ProportionalImageView extends ImageView {

    /**
     * false means the width is taken from the spec and the height derived; true means the reverse.
     */
    public boolean fixedHeight = false;

    public ProportionalImageView(Context context) {
        super(context);
    }

    public ProportionalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ProportionalImageView);
        fixedHeight = typedArray.getBoolean(StyleableIds.ProportionalImageView_fixed_height, false);
        typedArray.recycle();
    }

    public ProportionalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ProportionalImageView);
        fixedHeight = typedArray.getBoolean(StyleableIds.ProportionalImageView_fixed_height, false);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Drawable d = getDrawable();

        if (d != null) {
            try {
                int height;
                int width;

                if (fixedHeight) {
                    // Only the size part of the spec is read; its mode (EXACTLY, AT_MOST or
                    // UNSPECIFIED) is ignored. For a 200×100 drawable and a height of 50, the
                    // width becomes 200 × 50 / 100 = 100.
                    height = View.MeasureSpec.getSize(heightMeasureSpec);
                    width = d.getIntrinsicWidth() * height / d.getIntrinsicHeight();
                } else {
                    width = View.MeasureSpec.getSize(widthMeasureSpec);
                    // The multiplication comes before the integer division, so only the final
                    // result is truncated. For a 200×100 drawable and a width of 300, the height
                    // becomes 100 × 300 / 200 = 150.
                    height = d.getIntrinsicHeight() * width / d.getIntrinsicWidth();
                }
                setMeasuredDimension(width, height);
            } catch (ArithmeticException ignored) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            // With no drawable there is no ratio, so measuring falls back to ImageView.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


}
