/*
 * AppCompat radio button that applies a font asset named in the layout's customFont attribute when
 * built with attributes; the one-argument constructor leaves the default font.
 */
package br.com.ralratro.easypromo.componente;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.promo.ui.res.StyleableIds;

public class RadioButtonCustomFont extends AppCompatRadioButton {
    public static final String TAG = RadioButtonCustomFont.class.getSimpleName();

    public RadioButtonCustomFont(Context context) {
        super(context);
    }

    public RadioButtonCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.TextViewCustomFont);
        String customFont = typedArray.getString(StyleableIds.TextViewCustomFont_customFont);
        loadFont(context, customFont);
        typedArray.recycle();
    }

    public RadioButtonCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.TextViewCustomFont);
        String customFont = typedArray.getString(StyleableIds.TextViewCustomFont_customFont);
        loadFont(context, customFont);
        typedArray.recycle();
    }

    /**
     * Returns false when no font was named or createFromAsset throws; the failure is logged and
     * the typeface is left unchanged. On success the subpixel flag is ORed into the current paint
     * flags, so existing flags survive.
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
