/*
 * onCreate sets the layout from getLayout and calls startLoading, which runs the subclass's
 * request behind a cancelable progress dialog. On success the result list is kept in items and
 * shown through showItems, or the empty view appears. On error the load-error view is shown. Item
 * clicks map the row position back to items.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.ui2.BaseListActivity;

import java.util.List;

/**
 * Base of the mall's plain list screens: loads createRequest() behind a progress dialog, then shows
 * the list, the empty view or the no-internet view, and hands a tapped item to onItemSelected.
 */
public abstract class ListarItensActivity extends BaseListActivity implements ConnectionListener, AdapterView.OnItemClickListener {
    public ApiRequest loadingTask;
    public ProgressDialog progressDialog;
    public List items;

    public abstract ApiRequest createRequest();

    public abstract ListAdapter createAdapter(List items);

    public abstract void onItemSelected(Object item);

    /**
     * The layout must hold lista_wrapper_layout and, unless showItems is overridden, a ListView
     * with id android.R.id.list.
     */
    public int getLayout() {
        return R.layout.lista_itens;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        startLoading();
    }

    public void startLoading() {
        // Clears a no-internet view left by an earlier failed load, so startLoading also serves as
        // a retry.
        hideNoInternet(R.id.lista_wrapper_layout);
        loadingTask = createRequest();
        loadingTask.execute();
        progressDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
        progressDialog.setCancelable(true);
        // Cancelling the dialog stops the request and clears loadingTask, so onDestroy does not
        // cancel it again.
        progressDialog.setOnCancelListener(dialog -> {
            if (loadingTask != null) {
                loadingTask.cancel();
                loadingTask = null;
            }
        });
    }

    public void showItems(List items) {
        ListView list = (ListView) findViewById(android.R.id.list);
        list.setAdapter(createAdapter(items));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must keep the same order as items, since the position indexes items
        // directly.
        onItemSelected(items.get(position));
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        progressDialog.dismiss();
        // items is set before the empty check, so onItemClick works from the same list the adapter
        // shows.
        items = (List) request.result;
        if (items.isEmpty()) {
            showEmptyView(R.id.lista_wrapper_layout, null);
        } else {
            showItems(items);
        }
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        progressDialog.dismiss();
        showLoadError(request, R.id.lista_wrapper_layout);
    }

    @Override
    public void onDestroy() {
        if (loadingTask != null) {
            loadingTask.cancel();
            loadingTask = null;
        }
        super.onDestroy();
    }
}
