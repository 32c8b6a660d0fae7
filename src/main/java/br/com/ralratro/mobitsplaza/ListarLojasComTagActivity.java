/*
 * Lists the stores for the intent extra "tag". It loads them with ShopTagListRequest and keeps the
 * result in memory in lojas instead of writing LojaDatabase. It then passes the list to
 * ListarLojasComTagFragment through the "lojas" argument. The tag is also the analytics filter
 * value and selects the title. On error codes -1000 or -1002, the inherited error handler calls
 * checkCachedLojas, which here reads the in-memory list.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.util.AppUtils;
import androidx.fragment.app.FragmentTransaction;

import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;
import app.ui2.IdRes;
import app.model2.Store;
import app.api.request.ShopTagListRequest;

import java.util.ArrayList;

/**
 * Lista as lojas de uma tag, usando a lista recebida da API mantida em memória
 * em vez do cache local.
 */
public class ListarLojasComTagActivity extends ListarLojasActivity {
    public String tag;
    /**
     * Null until a non-empty response arrives; an empty response leaves it unchanged.
     */
    public ArrayList<Store> lojas;
    public ShopTagListRequest tagTask;

    @Override
    public void startLoading() {
        // Only tagTask is used, so the base loadingTask stays null and the base onDestroy cancels
        // nothing.
        this.tagTask = new ShopTagListRequest(this, this.tag, AppUtils.getShoppingCookie(this));
        this.tagTask.execute();

        this.progressDialog = ProgressDialog.show(this, null, getString(AppStrings.carregando), true);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (tagTask != null) {
                    tagTask.cancel();
                    tagTask = null;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (this.tagTask != null) {
            this.tagTask.cancel();
            this.tagTask = null;
        }
        super.onDestroy();
    }

    @Override
    public String getFilterValue() {
        return this.tag;
    }

    @Override
    public void onLojasLoaded(ArrayList<Store> lojas) {
        // The list is kept only when it is non-empty, so showListFragment always hands the
        // fragment a non-empty list.
        if (!lojas.isEmpty()) {
            this.lojas = lojas;
            showSortedList(ordenacao);
        } else {
            showWrapperLayout();
        }
    }

    /** Usa a lista em memória da última resposta em vez do cache local. */
    @Override
    public void checkCachedLojas(boolean isNetworkConnected) {
        // lojas is only ever assigned a non-empty list, so a non-null list is always shown and a
        // null one gives the no-internet view.
        if (this.lojas != null) {
            if (this.lojas.size() > 0) {
                showSortedList(ordenacao);
            }
        } else {
            showNoInternet(Integer.valueOf(IdRes.lojas_wrapper_layout));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tag must be read before super.onCreate, because the base onCreate calls
        // startLoading, which sends the tag.
        if (getIntent() != null) {
            this.tag = getIntent().getStringExtra("tag");
        }
        // Example: tag "moda-praia" looks up the string "actionbar_moda_praia"; if no such
        // resource exists, getIdentifier returns 0 and getString throws.
        super.onCreate(savedInstanceState);
        // O título vem do recurso de string "actionbar_<tag>"
        menuSelect(this.getString(this.getResources().getIdentifier("actionbar_"
                + this.tag.replace("-", "_"), "string", this.getPackageName())));
    }

    @Override
    public void showListFragment(int ordenacao, String busca) {
        ListarLojasComTagFragment fragment = (ListarLojasComTagFragment) ActivityLauncher.instance.newFragment(ListarLojasComTagFragment.class);
        Bundle args = new Bundle();
        args.putString("area", getArea());
        args.putBoolean("alimentacao", this.isAlimentacao());
        args.putInt("ordenacao", ordenacao);
        args.putString("busca", busca);
        // The fragment clones this list, so its filtering does not change the activity's copy.
        args.putParcelableArrayList("lojas", this.lojas);
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(IdRes.lojas_lista_frag, fragment);
        transaction.commitAllowingStateLoss();
    }
}
