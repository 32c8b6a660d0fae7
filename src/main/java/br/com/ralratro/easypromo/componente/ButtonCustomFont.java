/*
 * Applies a font asset named in the layout's customFont attribute, then takes over drawing of the
 * left compound icon. applyAttributes turns the left drawable into a bitmap and removes it from
 * the normal compound slots. onDraw then paints that bitmap itself, just left of the text, so the
 * icon and the text are centered together. Only the two constructors that take attributes call
 * applyAttributes, so a button built from code alone gets neither a font nor an icon.
 */
package br.com.ralratro.easypromo.componente;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import app.promo.ui.res.StyleableIds;

public class ButtonCustomFont extends Button {
    public static final String TAG = ButtonCustomFont.class.getSimpleName();
    public Paint paint;
    public Bitmap drawableBitmap;
    public Rect sourceRect;
    public int drawableWidth;
    public int drawablePadding;

    public ButtonCustomFont(Context context) {
        super(context);
    }

    public ButtonCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public ButtonCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    /**
     * Index 0 of getCompoundDrawables is the left drawable, so top, right and bottom drawables are
     * not touched here. The TypedArray is recycled before the drawable is extracted, since it is
     * no longer needed.
     */
    public final void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.TextViewCustomFont);
        String customFont = typedArray.getString(StyleableIds.TextViewCustomFont_customFont);
        loadFont(context, customFont);
        typedArray.recycle();
        Drawable drawableLeft = getCompoundDrawables()[0];
        extractDrawable(drawableLeft);
    }

    /**
     * Returns false when no font was named, or when createFromAsset throws; the error is logged
     * and the current typeface stays. On success the subpixel flag is ORed into the existing paint
     * flags, so the other flags are kept.
     */
    public boolean loadFont(Context context, String asset) {
        if (asset == null) {
            return false;
        }

        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), asset);
        } catch (Exception e) {
            Log.e(TAG, "Fonte nao encontrada!");
            return false;
        }
        setTypeface(typeface);
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        return true;
    }

    /**
     * A BitmapDrawable hands over its bitmap directly. Any other drawable is rasterized into a new
     * ARGB_8888 bitmap at its intrinsic size. Returns false when there is no left drawable, and
     * then onDraw only applies the zero shift.
     */
    public boolean extractDrawable(Drawable drawable) {
        if (drawable == null) {
            return false;
        }
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        if (bitmap == null) {
            return false;
        }
        drawableBitmap = bitmap;
        drawableWidth = drawableBitmap.getWidth();
        // The padding is read before the drawables are cleared, so it keeps the value set in the
        // layout.
        drawablePadding = getCompoundDrawablePadding();
        // With the compound drawables cleared, TextView neither draws the icon nor reserves space
        // for it; onDraw draws it instead.
        setCompoundDrawables(null, null, null, null);
        if (drawableBitmap != null) {
            paint = new Paint();
            sourceRect = new Rect(0, 0, drawableBitmap.getWidth(), drawableBitmap.getHeight());
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Shifts everything right by half the icon-plus-gap width, which centers the icon and text
        // as one block. For example, an icon 48 wide with a gap of 16 gives an offset of 32.
        int offset = (drawableWidth + drawablePadding) / 2;
        canvas.save();
        canvas.translate(offset, 0);
        super.onDraw(canvas);
        if (drawableBitmap != null) {
            // The text is measured as plain characters; styling spans are not taken into
            // account.
            float textWidth = getPaint().measureText(getText().toString());
            // Places the icon a gap's width before the start of the centered text. With a view 400
            // wide, text 120, icon 48 and gap 16: 200 − 60 − 48 − 16 = 76. After the shift of 32
            // the icon spans 108–156 and the text 172–292, so the block is centered on 200.
            int left = (int) ((getWidth() / 2.0f) - (textWidth / 2.0f) - drawableWidth - drawablePadding);
            // The icon is drawn as a square with drawableWidth as its side and is centered
            // vertically; sourceRect maps the whole bitmap onto it.
            int top = (getHeight() / 2) - (drawableWidth / 2);
            Rect rectangle = new Rect(left, top, left + drawableWidth, top + drawableWidth);
            canvas.drawBitmap(drawableBitmap, sourceRect, rectangle, paint);
        }
        // Undoes the translate, so the shift does not leak into later drawing on this canvas.
        canvas.restore();
    }
}
