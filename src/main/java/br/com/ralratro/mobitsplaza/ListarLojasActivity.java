/*
 * Shows the store list. It reads the area from the intent and the default sort from manifest
 * metadata, then runs a ShopListRequest behind a cancelable progress dialog. The request reports
 * back through the two ConnectionListener callbacks. On success the rows for this area and food
 * flag in LojaDatabase are replaced, and a ListarLojasFragment is swapped in that reads them back.
 * On error codes -1000 or -1002 it falls back to the cached rows; any other error is shown in a
 * snackbar. Search, refresh and sort rebuild the fragment, and the fragment sends store taps back
 * through OnLojaSelectedListener.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import app.util.AppUtils;
import androidx.fragment.app.FragmentTransaction;

import br.com.ralratro.mobitsplaza.exceptions.ErroAoExcluirEntidadeException;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoListarEntidadesException;

import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;
import app.ui2.BaseListActivity;
import app.ui2.ButtonStrings;
import app.ui2.IdRes;
import app.ui2.IntegerIds;
import app.ui2.LayoutRes;
import common.shared.core.app.MenuRes;
import app.ui2.StoreSortDialogListener;
import common.shared.core.app.adapter.LojasAdapter;
import common.shared.core.app.database.LojaDatabase;
import app.model2.Store;
import app.api.request.ApiRequest;
import app.api.request.BaseApiRequest;
import app.api.request.ConnectionListener;
import app.api.request.ShopListRequest;
import common.shared.core.app.text.FontSpan;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class ListarLojasActivity extends BaseListActivity implements ConnectionListener, ListarLojasFragment.OnLojaSelectedListener {
    /**
     * Created in onCreate; replaceLojas writes through it and checkCachedLojas reads through it.
     */
    public LojaDatabase lojaDatabase;
    /**
     * Assigned only by startLoading, and both connection callbacks dereference it, so a callback
     * must not arrive before startLoading has run.
     */
    public ProgressDialog progressDialog;
    /**
     * Raw value of the intent extra "area"; it stays null when the extra is missing or empty, and
     * getArea decides whether it is used.
     */
    public String area;
    /**
     * Default sort code, used after a load, by the cache fallback and when a search is submitted.
     */
    public int ordenacao;
    /**
     * Set in onCreateOptionsMenu and null until then, which is why the callbacks check searchView
     * before collapsing.
     */
    public SearchView searchView;
    public MenuItem searchMenuItem;
    /**
     * Current request; it is set to null after a cancel so onDestroy does not cancel it a second
     * time.
     */
    public BaseApiRequest loadingTask;

    @Override
    public int getEmptyImage() {
        return ButtonStrings.sem_lojas;
    }

    @Override
    public int getEmptyMessage() {
        return AppStrings.sem_loja;
    }

    /**
     * The request is executed before the dialog appears; cancelling the dialog cancels the
     * request, and the callbacks later dismiss the dialog.
     */
    public void startLoading() {
        this.loadingTask = new ShopListRequest(this, isAlimentacao(), getArea(), AppUtils.getShoppingCookie(this));
        this.loadingTask.execute();

        this.progressDialog = ProgressDialog.show(this, null, getString(AppStrings.carregando), true);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The field is read once into a local, so the null check and the cancel act on the
                // same request.
                ApiRequest task = loadingTask;
                if (task != null) {
                    task.cancel();
                    loadingTask = null;
                }
            }
        });
    }

    /**
     * Used when the server returns no stores: the empty image and message from getEmptyImage and
     * getEmptyMessage are shown in the wrapper layout.
     */
    public void showWrapperLayout() {
        configureEmptyView();
        showEmptyView(Integer.valueOf(IdRes.lojas_wrapper_layout), null);
    }

    /**
     * Área usada como filtro: a área de expansão quando recebida no intent, senão a área padrão.
     */
    public String getArea() {
        // Example: an intent area equal to the expansion string is kept; any other value,
        // including null (equals returns false), gives the default area.
        if (this.getString(AppStrings.area_loja_expansao).equals(area)) {
            return area;
        }
        return this.getString(AppStrings.area_loja_padrao);
    }

    /**
     * Value reported as "area" in analytics and screen logging; the tag subclass returns its tag
     * here instead.
     */
    public String getFilterValue() {
        return getArea();
    }

    public boolean usesCompactMenu() {
        return false;
    }

    /**
     * The key names must match what ListarLojasFragment.onCreate reads, because the fragment
     * builds its whole list from these arguments. replace discards the previous list, and
     * commitAllowingStateLoss lets this run from a network callback after the state has been
     * saved.
     */
    public void showListFragment(int ordenacao, String busca) {
        ListarLojasFragment fragment = (ListarLojasFragment) ActivityLauncher.instance.newFragment(ListarLojasFragment.class);
        Bundle args = new Bundle();
        args.putString("area", getArea());
        args.putBoolean("alimentacao", this.isAlimentacao());
        args.putInt("ordenacao", ordenacao);
        args.putString("busca", busca);
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(IdRes.lojas_lista_frag, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The title changes only for the expansion area; the default area keeps the title it already
     * has.
     */
    public void updateActionBarTitle() {
        if(this.area != null && this.area.length() > 0) {
            if(this.getString(AppStrings.area_loja_expansao).equals(this.area)) {
                menuSelect(this.getString(AppStrings.actionbar_lojas_expansao));
            }
        }
    }

    /**
     * A null busca means no name filter. The sort is tracked on every rebuild, including search
     * submits.
     */
    public void sortAndShow(int ordenacao, String busca) {
        showListFragment(ordenacao, busca);
        trackSortOrder(ordenacao);
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest requestBase) {
        // A search box still expanded is collapsed, so the rebuilt list is not shown under a stale
        // query.
        if (searchView != null && !searchView.isIconified()) {
            searchMenuItem.collapseActionView();
        }
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        String customMessage = requestBase.error.getMessage();
        if (requestBase instanceof ShopListRequest) {
            int statusCode = requestBase.error.getCode();
            // Only these two codes fall back to the local cache; other codes are logged and their
            // message is shown. Errors from other request types only dismiss the dialog.
            if (statusCode == -1000 || statusCode == -1002) {
                checkCachedLojas(false);
            } else {
                Log.e(this.getClass().getSimpleName(), this.getResources().getString(AppStrings.erro_conexao_lojas) + requestBase.error);
                Snackbar.make(this.findViewById(IdRes.lista_lojas_layout), customMessage, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest requestBase) {
        if (searchView != null && !searchView.isIconified()) {
            searchMenuItem.collapseActionView();
        }
        if (requestBase instanceof ShopListRequest) {
            // This unchecked cast relies on ShopListRequest putting an ArrayList of Store in
            // result.
            onLojasLoaded((ArrayList<Store>) requestBase.result);
        }
        // The dialog is dismissed after onLojasLoaded, so it stays up while the database is
        // rewritten.
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Maps the sort code to a label and an analytics value; any code that is neither alphabetical
     * nor floor is reported as category.
     */
    public void trackSortOrder(int ordenacao) {
        String ordenacaoStr;
        Bundle args = new Bundle();
        args.putString("categoria", getItem(getString(AppStrings.ga_loja)));
        args.putString("area", getItem(getFilterValue()));
        if (ordenacao == getResources().getInteger(IntegerIds.tipo_ordenacao_alfabetica)) {
            ordenacaoStr = this.getString(AppStrings.alfabetica);
            args.putString("ordenacao", getItem("A-Z"));
        } else if (ordenacao == getResources().getInteger(IntegerIds.tipo_ordenacao_piso)) {
            ordenacaoStr = this.getString(AppStrings.piso);
            args.putString("ordenacao", getItem("piso"));
        } else {
            ordenacaoStr = this.getString(AppStrings.categorias);
            args.putString("ordenacao", getItem("segmento"));
        }
        getAnalytics().logEvent("ordenar_lista", args);
        // The "ordered by" subtitle is set only when the navigation type is not the drop-down
        // menu.
        if (readNavigationType() != getResources().getInteger(IntegerIds.config_menu_drop_down)) {
            String subtitleFont = this.getString(AppStrings.fonte_subtitulo_actionbar);
            SpannableString ordenacao2 = new SpannableString(this.getString(AppStrings.ordernado_por, new Object[]{ordenacaoStr}));
            // The subtitle font covers the whole text, from 0 to its length.
            ordenacao2.setSpan(new FontSpan(this, subtitleFont), 0, ordenacao2.length(), 33);
            getSupportActionBar().setSubtitle(ordenacao2);
        }
    }

    public void showSortedList(int ordenacao) {
        sortAndShow(ordenacao, null);
    }

    @Override
    public void onBackPressed() {
        // The caller receives RESULT_OK however this screen is left with back.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.lista_lojas);
        // Only a non-empty extra is stored, so area is either null or a real value.
        if (getIntent() != null) {
            String area = getIntent().getStringExtra("area");
            if (area != null && !area.isEmpty()) {
                this.area = getIntent().getStringExtra("area");
            }
        }
        // The title is set once area is known, before loading starts.
        this.updateActionBarTitle();
        this.lojaDatabase = new LojaDatabase(this.getApplicationContext());
        try {
            // If the metadata read fails, for example because the bundle is null, category order
            // is used; if the key is missing, getInt returns 0.
            Bundle metaData = this.getPackageManager().getActivityInfo(this.getComponentName(), 129).metaData;
            this.ordenacao = metaData.getInt("TIPO_ORDENACAO");
        } catch (Exception ex) {
            ex.printStackTrace();
            this.ordenacao = this.getResources().getInteger(IntegerIds.tipo_ordenacao_categoria);
        }

        // Any no-internet view left over is hidden before a fresh load.
        hideNoInternet(Integer.valueOf(IdRes.lojas_wrapper_layout));
        startLoading();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        // Search is inflated first; then, because usesCompactMenu returns false here, refresh and
        // filter are added rather than the overflow item.
        inflater.inflate(MenuRes.menu_bt_buscar, menu);
        this.searchMenuItem = menu.findItem(IdRes.menu_bt_busca);
        this.searchView = (SearchView)this.searchMenuItem.getActionView();
        this.searchView.setQueryHint(this.getString(AppStrings.buscar));
        this.searchView.setIconifiedByDefault(true);
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Only a submit rebuilds the list with the query and the current default sort;
                // onQueryTextChange consumes typing without filtering.
                ListarLojasActivity.this.sortAndShow(ordenacao, s);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return true;
            }
        });
        this.searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening search logs "buscar_conteudo" with the category and filter value.
                Bundle args = new Bundle();
                args.putString("categoria", ListarLojasActivity.this.getItem(ListarLojasActivity.this.getString(AppStrings.ga_loja)));
                args.putString("area", ListarLojasActivity.this.getItem(ListarLojasActivity.this.getFilterValue()));
                ListarLojasActivity.this.getAnalytics().logEvent("buscar_conteudo", args);
            }
        });
        if (this.usesCompactMenu()) {
            inflater.inflate(MenuRes.menu_bt_mais_opcoes, menu);
        } else {
            inflater.inflate(MenuRes.menu_bt_atualizar, menu);
            inflater.inflate(MenuRes.menu_bt_filtrar, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Cancels a request still running so it does not call back into a destroyed activity.
        if(this.loadingTask != null) {
            this.loadingTask.cancel();
            this.loadingTask = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh logs the event, hides the no-internet view and starts a full reload with a new
        // dialog.
        if(item.getItemId() == IdRes.menu_bt_atualizar) {
            Bundle args = new Bundle();
            args.putString("categoria", getItem(getString(AppStrings.ga_loja)));
            args.putString("area", getItem(getFilterValue()));
            getAnalytics().logEvent("recarregar_lista", args);
            hideNoInternet(Integer.valueOf(IdRes.lojas_wrapper_layout));
            startLoading();
            return true;
        } else if(item.getItemId() == IdRes.menu_bt_filtrar) {
            // The two arrays are parallel: dialog item i shows opcoes[i], and the listener gets
            // tipo_ordenacao in the same alphabetical, category, floor order, so both must keep
            // that order.
            int[] tipo_ordenacao = new int[]{this.getResources().getInteger(IntegerIds.tipo_ordenacao_alfabetica), this.getResources().getInteger(IntegerIds.tipo_ordenacao_categoria), this.getResources().getInteger(IntegerIds.tipo_ordenacao_piso)};
            String[] opcoes = new String[]{this.getResources().getString(AppStrings.alfabetica), this.getResources().getString(AppStrings.categorias), this.getResources().getString(AppStrings.piso)};
            AlertDialog.Builder escolherTipo = new AlertDialog.Builder(this);
            escolherTipo.setTitle(this.getResources().getString(AppStrings.escolha_ordenacao));
            StoreSortDialogListener listener = new StoreSortDialogListener(this, tipo_ordenacao);
            escolherTipo.setItems(opcoes, listener);
            escolherTipo.create().show();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logCurrentScreenLab(this, getFilterValue());
    }

    /**
     * Deletes the rows for this food flag and area, then inserts every store in one transaction.
     * endTransaction in finally commits only if setTransactionSuccessful was reached; the delete
     * runs before the transaction and is not undone.
     */
    public boolean replaceLojas(ArrayList<Store> lojas) {
        try {
            if (false) {
                throw (ErroAoExcluirEntidadeException) null;
            }
            // Example: this list passes "0" as the is_alimentacao argument, while the food
            // subclass passes "1".
            int alimentacao = isAlimentacao() ? 1 : 0;
            String area = this.getArea();
            this.lojaDatabase.db.delete("lojas", "is_alimentacao=? AND area=?", new String[]{Integer.valueOf(alimentacao).toString(), area});
        } catch (ErroAoExcluirEntidadeException e) {
            e.printStackTrace();
            return false;
        }
        this.lojaDatabase.db.beginTransaction();
        try {
            for (Store loja : lojas) {
                this.lojaDatabase.insertStore(loja);
            }
            this.lojaDatabase.db.setTransactionSuccessful();
        } finally {
            this.lojaDatabase.db.endTransaction();
        }
        return true;
    }

    /**
     * Persiste as lojas recebidas e exibe a lista ordenada, ou a tela vazia quando não há lojas.
     */
    public void onLojasLoaded(ArrayList<Store> lojas) {
        // An empty response still clears the cache in replaceLojas before the empty view is shown.
        if (replaceLojas(lojas)) {
            if (!lojas.isEmpty()) {
                showSortedList(ordenacao);
            } else {
                showWrapperLayout();
            }
        } else {
            Snackbar.make(this.findViewById(IdRes.lista_lojas_layout), AppStrings.erro_conexao_inesperado, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Counts the cached rows and closes the cursor. A count above 0 rebuilds the fragment, which
     * reads the rows itself; otherwise the no-internet view is shown. cacheCount stays 0 if
     * listing throws.
     */
    public void checkCachedLojas(boolean isNetworkConnected) {
        Cursor cursor;
        int cacheCount = 0;
        try {
            if (false) {
                throw (ErroAoListarEntidadesException) null;
            }
            cursor = this.lojaDatabase.listStores(isNetworkConnected, this.getArea());
            cacheCount = cursor.getCount();
            cursor.close();
        } catch(ErroAoListarEntidadesException e) {
            e.printStackTrace();
        }

        if(cacheCount > 0) {
            showSortedList(ordenacao);
        } else {
            showNoInternet(Integer.valueOf(IdRes.lojas_wrapper_layout));
        }
    }

    /**
     * Logs the selection, then opens LojaActivity with the store as the "loja" extra. The target
     * class is taken from the instance that ActivityLauncher returns.
     */
    @Override
    public void onLojaSelected(Store loja, int position, LojasAdapter adapter) {
        Bundle args = new Bundle();
        args.putString("categoria", getItem(getString(AppStrings.ga_loja)));
        args.putString("item_id", getItem(String.valueOf(loja.id)));
        args.putString("item_nome", getItem(loja.name));
        args.putString("area", getItem(getFilterValue()));
        getAnalytics().logEvent("selecionar_item_na_lista", args);
        Intent intent = new Intent(this.getApplicationContext(), ActivityLauncher.instance.newActivity(LojaActivity.class).getClass());
        intent.putExtra("loja", loja);
        this.startActivity(intent);
    }

    /**
     * This flag reaches the request, the cache delete and the fragment arguments; only the food
     * subclass returns true.
     */
    public boolean isAlimentacao() {
        return false;
    }
}
