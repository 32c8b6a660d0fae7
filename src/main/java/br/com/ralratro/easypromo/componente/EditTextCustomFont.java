/*
 * EditText that applies a font asset named in the layout's customFont attribute, and whose focus
 * navigation steps past a disabled neighbor. The one-argument constructor loads no font.
 */
package br.com.ralratro.easypromo.componente;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import app.promo.ui.res.StyleableIds;

public class EditTextCustomFont extends EditText {
    public static final String TAG = EditTextCustomFont.class.getSimpleName();

    public EditTextCustomFont(Context context) {
        super(context);
    }

    public EditTextCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.TextViewCustomFont);
        String customFont = typedArray.getString(StyleableIds.TextViewCustomFont_customFont);
        loadFont(context, customFont);
        typedArray.recycle();
    }

    public EditTextCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.TextViewCustomFont);
        String customFont = typedArray.getString(StyleableIds.TextViewCustomFont_customFont);
        loadFont(context, customFont);
        typedArray.recycle();
    }

    /**
     * Returns false when no font was named or createFromAsset throws; the error is logged and the
     * typeface is left unchanged. On success the subpixel flag is added to the existing paint
     * flags.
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

    @Override
    public View focusSearch(int direction) {
        View next = super.focusSearch(direction);
        if (next != null) {
            if (next.isEnabled()) {
                return next;
            }
            return next.focusSearch(direction);
        }
        return next;
    }
}
