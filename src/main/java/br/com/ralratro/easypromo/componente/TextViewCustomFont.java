/*
 * TextView that applies a font asset named in the layout's customFont attribute when built with
 * attributes. TextViewMultilineEllipse extends it and inherits this font loading.
 */
package br.com.ralratro.easypromo.componente;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import app.promo.ui.res.StyleableIds;

public class TextViewCustomFont extends TextView {

    public static final String TAG = TextViewCustomFont.class.getSimpleName();

    public TextViewCustomFont(Context context) {
        super(context);
    }

    public TextViewCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.TextViewCustomFont);
        String customFont = typedArray.getString(StyleableIds.TextViewCustomFont_customFont);
        loadFont(context, customFont);
        typedArray.recycle();
    }

    public TextViewCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.TextViewCustomFont);
        String customFont = typedArray.getString(StyleableIds.TextViewCustomFont_customFont);
        loadFont(context, customFont);
        typedArray.recycle();
    }

    /**
     * Returns false when no font was named or createFromAsset throws; the error is logged and the
     * current typeface stays. On success the subpixel flag is added without clearing other paint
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

}
