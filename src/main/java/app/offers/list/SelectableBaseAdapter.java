/*
 * Base for list adapters that mark one row as selected. It keeps the Context and offers highlight,
 * which sets the lista_selector_selecionado drawable as the row background, and removeHighlight,
 * which resets the background to transparent.
 */
package app.offers.list;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import app.ui2.ButtonStrings;

public abstract class SelectableBaseAdapter extends BaseAdapter {
    public Context context;

    public SelectableBaseAdapter(Context context) {
        this.context = context;
    }

    public void highlight(View v) {
        v.setBackgroundDrawable(context.getResources().getDrawable(ButtonStrings.lista_selector_selecionado));
    }

    public void removeHighlight(View v) {
        v.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
    }
}
