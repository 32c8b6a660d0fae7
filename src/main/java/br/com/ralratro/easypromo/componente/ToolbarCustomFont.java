/*
 * Toolbar that shows its title in a TextView from its own child layout instead of the built-in
 * title. Both setTitle overloads end in the CharSequence version, which blanks the native title
 * and writes the text into the child found by its id.
 */
package br.com.ralratro.easypromo.componente;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.promo.ui.ResourceIds;

/**
 * Implementa uma customizacao de Toolbar que exibe o titulo em um TextView proprio do layout.
 */
public class ToolbarCustomFont extends Toolbar {

    /**
     * Kept so setTitle(int) can resolve string resources.
     */
    public Context context;

    public ToolbarCustomFont(Context context) {
        super(context);
        this.context = context;
    }

    public ToolbarCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ToolbarCustomFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // An empty native title keeps the built-in title view from showing text next to the custom
        // one.
        super.setTitle("");

        // The toolbar's children must include a TextView with this id when setTitle runs; the cast
        // and the setText call depend on it.
        TextView textView = (TextView) findViewById(ResourceIds.tituloToolbarTextView);
        textView.setText(title);

    }

}
