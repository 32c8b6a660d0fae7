/*
 * Handles a choice in the store sort dialog. It maps the chosen row to a sort id, stores that id
 * in the activity, and re-sorts using the current search text.
 */
package app.ui2;

import android.content.DialogInterface;

import androidx.appcompat.widget.SearchView;

import br.com.ralratro.mobitsplaza.ListarLojasActivity;

public class StoreSortDialogListener implements DialogInterface.OnClickListener {
    public final ListarLojasActivity activity;
    public final int[] storeIds;

    public StoreSortDialogListener(ListarLojasActivity activity, int[] storeIds) {
        this.activity = activity;
        this.storeIds = storeIds;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes storeIds directly, so the array must follow the dialog's item order. An
        // index past its end throws.
        this.activity.ordenacao = this.storeIds[which];
        int ordenacao = this.activity.ordenacao;
        SearchView searchView = this.activity.searchView;
        // Without a search view, null is passed as the query.
        this.activity.sortAndShow(ordenacao, searchView != null ? searchView.getQuery().toString() : null);
    }
}
