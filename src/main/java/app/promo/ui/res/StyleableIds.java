/*
 * Re-exports styleable ids from R. Each int[] is a custom view's attribute set, and the int beside
 * it is one attribute's index within that array, for use with obtainStyledAttributes.
 */
package app.promo.ui.res;

import br.com.ralratro.mobitsplaza.R;

// Styleable resource ids
public final class StyleableIds {
    public static final int[] ProportionalImageView = R.styleable.ProportionalImageView;
    public static final int ProportionalImageView_fixed_height = R.styleable.ProportionalImageView_fixed_height;
    public static final int[] TextViewCustomFont = R.styleable.TextViewCustomFont;
    public static final int TextViewCustomFont_customFont = R.styleable.TextViewCustomFont_customFont;
    public static final int[] TintableImageView = R.styleable.TintableImageView;
    public static final int TintableImageView_customTint = R.styleable.TintableImageView_customTint;
}
