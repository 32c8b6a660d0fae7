/*
 * Gives the promotions module's font Button a name in the mall package. It keeps the three
 * standard View constructors so layouts can inflate it, and each one only passes its arguments to
 * the parent.
 */
package br.com.ralratro.mobitsplaza.componente;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The mall's name for the promotions module's font Button.
 */
public class ButtonCustomFont extends br.com.ralratro.easypromo.componente.ButtonCustomFont {
    public ButtonCustomFont(Context context) {
        super(context);
    }

    public ButtonCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
