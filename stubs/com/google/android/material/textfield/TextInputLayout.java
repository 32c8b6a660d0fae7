// Stand-in for com.google.android.material.textfield.TextInputLayout: a vertical LinearLayout; errors go to its EditText.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Enabling does nothing here; the library makes room for an error line.
     */
    public void setErrorEnabled(boolean enabled) {
        if (!enabled) setError(null);
    }

    public void setError(CharSequence error) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) ((EditText) getChildAt(i)).setError(error);
        }
    }
}
