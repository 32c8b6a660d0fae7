/*
 * Gives the promotions module's font TextView a name in the mall package. It keeps the three
 * standard View constructors so layouts can inflate it, and each one only passes its arguments to
 * the parent.
 */
package br.com.ralratro.mobitsplaza.componente;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The mall's name for the promotions module's font TextView.
 */
public class TextViewCustomFont extends br.com.ralratro.easypromo.componente.TextViewCustomFont {
    public TextViewCustomFont(Context context) {
        super(context);
    }

    public TextViewCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
