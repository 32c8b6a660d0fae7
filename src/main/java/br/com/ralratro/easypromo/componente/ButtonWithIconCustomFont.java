/*
 * Button with a custom font whose text stays centered together with an icon on the left, the right
 * or both sides. setCompoundDrawablesWithIntrinsicBounds records the total icon width and which
 * sides hold icons, then asks for a new layout. onLayout measures the text, works out the free
 * space around text plus icons, and turns it into side padding plus a negative compound drawable
 * padding, so the icons sit next to the text instead of at the edges. The gap between icon and
 * text is 8dp.
 */
package br.com.ralratro.easypromo.componente;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import app.promo.ui.res.StyleableIds;

/**
 * Implenta uma extensão de um botao customizado com fontes customizadas que suporte exibição de ícones
 * tanto a esquerda quanto a direita
 */
public class ButtonWithIconCustomFont extends Button {
    public static final String TAG = ButtonWithIconCustomFont.class.getSimpleName();
    public Rect textBounds = new Rect();
    public int iconPadding;
    public int iconWidth;
    public IconPosition iconPosition;

    public ButtonWithIconCustomFont(Context context) {
        super(context);
    }

    public ButtonWithIconCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public ButtonWithIconCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    /**
     * The font is applied first, then the icon gap is converted from dp to pixels: at density 2.0,
     * 8dp gives 16 px.
     */
    public final void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.TextViewCustomFont);
        String customFont = typedArray.getString(StyleableIds.TextViewCustomFont_customFont);
        loadFont(context, customFont);
        typedArray.recycle();

        if (textBounds == null) {
            textBounds = new Rect();
        }

        float scale = getResources().getDisplayMetrics().density;
        iconPadding = (int) (8 * scale);
        requestLayout();
    }

    /**
     * Returns false when no font was named or createFromAsset throws; the error is logged and the
     * current typeface stays. On success the subpixel flag is added without clearing the other
     * paint flags.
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
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Calling super first means getWidth already holds the new width when the free space is
        // computed.
        super.onLayout(changed, left, top, right, bottom);

        // Calcula largura total do Botao
        Paint textPaint = getPaint();
        String text = getText().toString();
        // getTextBounds measures the whole text as a single line, and only its inked width is
        // used.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        int textWidth = textBounds.width();

        int totalWidth = 0;
        // Two icons need a gap on each side of the text. iconWidth already holds the sum of both
        // icon widths.
        int iconMultiplier = iconPosition == IconPosition.LEFT_AND_RIGHT ? 2 : 1;
        totalWidth = textWidth
                + (iconPadding * iconMultiplier)
                + iconWidth;
        // Half of what is left once the text, icons and gaps are centered. For example, width 400,
        // text 150, one icon 48 and a gap of 16: total 214, so extraSpace = 200 − 107 = 93.
        int extraSpace = (int) ((getWidth() / 2.0) - (totalWidth / 2.0));

        // The value is negative whenever extraSpace exceeds the gap. In the example, −93 + 16 =
        // −77, which pulls the icon in toward the text.
        setCompoundDrawablePadding(-(extraSpace) + iconPadding);

        // iconPosition is null until setCompoundDrawablesWithIntrinsicBounds runs, so it is then
        // treated as NONE.
        switch (iconPosition == null ? IconPosition.NONE : iconPosition) {
            // Free space is padded only on the side holding the icon. The top and bottom padding
            // are kept, but the layout's horizontal padding is overwritten in every case.
            case LEFT:
                setPadding(extraSpace, getPaddingTop(), 0, getPaddingBottom());
                break;
            case RIGHT:
                setPadding(0, getPaddingTop(), extraSpace, getPaddingBottom());
                break;
            case LEFT_AND_RIGHT:
                setPadding(extraSpace, getPaddingTop(), extraSpace, getPaddingBottom());
                break;
            case NONE:
            default:
                // With no icons, the horizontal padding is set to zero.
                setPadding(0, getPaddingTop(), 0, getPaddingBottom());
                break;
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // The drawables are set by super first; the icon width and sides recorded next feed the
        // following onLayout.
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);

        if (left != null && right != null) {
            // For two icons the width is the sum of both intrinsic widths.
            iconWidth = left.getIntrinsicWidth() + right.getIntrinsicWidth();
            iconPosition = IconPosition.LEFT_AND_RIGHT;
        } else if (left != null) {
            iconWidth = left.getIntrinsicWidth();
            iconPosition = IconPosition.LEFT;
        } else if (right != null) {
            iconWidth = right.getIntrinsicWidth();
            iconPosition = IconPosition.RIGHT;
        } else {
            // When there are no icons, iconWidth is not changed by this branch.
            iconPosition = IconPosition.NONE;
        }

        // Asks for a new layout, so onLayout recomputes the padding for the new icons.
        requestLayout();
    }

    public enum IconPosition {
        NONE,
        LEFT_AND_RIGHT,
        LEFT,
        RIGHT
    }
}
