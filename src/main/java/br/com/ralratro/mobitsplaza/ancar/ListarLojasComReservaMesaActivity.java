/*
 * Lists stores that offer table reservations. startLoading starts a LojasRequest for the current
 * area and food flag, sends the shopping cookie and shows a progress dialog that can be cancelled.
 * onLojasLoaded keeps non-empty results in lojas and shows them sorted. checkCachedLojas shows
 * that cached list again or falls back to a no-internet view. showListFragment passes the cached
 * list to a ListarLojasArgsFragment. Tapping a store logs an analytics event and opens the store
 * screen with "veio_de_reserva" set, which LojaFragment reads to change its tracking store type.
 */
package br.com.ralratro.mobitsplaza.ancar;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.highlights.ListarLojasArgsFragment;
import app.highlights.R;
import app.highlights.request.LojasRequest;
import app.model2.Store;
import common.shared.core.app.adapter.LojasAdapter;
import app.ui2.ActivityLauncher;
import app.util.AppUtils;

import br.com.ralratro.mobitsplaza.ListarLojasAlimentacaoActivity;

import java.util.ArrayList;

public class ListarLojasComReservaMesaActivity extends ListarLojasAlimentacaoActivity {
    /**
     * Set to null once the dialog is cancelled, so the null check in the cancel listener stops a
     * second cancel call.
     */
    public LojasRequest reservaMesaLoader;
    /**
     * Stays null until a load returns at least one store, because empty results are never stored
     * here. checkCachedLojas treats null as having no data.
     */
    public ArrayList<Store> lojas;

    @Override
    public void startLoading() {
        reservaMesaLoader = new LojasRequest(this, isAlimentacao(), getArea(), AppUtils.getShoppingCookie(this));
        // The request starts before the inherited progressDialog is shown. Cancelling the dialog
        // cancels this request.
        reservaMesaLoader.execute();
        progressDialog = ProgressDialog.show(this, null, getString(app.ui2.R.string.carregando), true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (reservaMesaLoader != null) {
                    reservaMesaLoader.cancel();
                    reservaMesaLoader = null;
                }
            }
        });
    }
    @Override
    public String getFilterValue() {
        return getString(R.string.ga_lojas_com_reserva_de_mesa);
    }
    @Override
    public void onLojaSelected(Store loja, int position, LojasAdapter offer) {
        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString("categoria", getString(R.string.ga_loja));
        analyticsBundle.putString("item_id", String.valueOf(loja.id));
        analyticsBundle.putString("item_nome", loja.name);
        analyticsBundle.putString("area", loja.area);
        getAnalytics().logEvent("selecionar_item_na_lista", analyticsBundle);
        // The intent targets the runtime class of the instance that ActivityLauncher returns, not
        // LojaActivity.class directly.
        Intent intent = new Intent(getApplicationContext(), 	ActivityLauncher.instance.createActivity(br.com.ralratro.mobitsplaza.LojaActivity.class).getClass());
        intent.putExtra("veio_de_reserva", true);
        intent.putExtra("loja", loja);
        startActivity(intent);
    }
    @Override
    public void checkCachedLojas(boolean calledFromOnResume) {
        // A non-null but empty list leaves the screen unchanged. Only null switches to the
        // no-internet view.
        if (lojas != null) {
            if (lojas.size() > 0) {
                showSortedList(ordenacao);
            }
        } else {
            showNoInternet(app.ui2.R.id.lojas_wrapper_layout);
        }

    }
    @Override
    public void onLojasLoaded(ArrayList<Store> items) {
        // An empty result does not overwrite an earlier cached list. It shows the wrapper layout
        // instead of the sorted list.
        if (!items.isEmpty()) {
            lojas = items;
            showSortedList(ordenacao);
        } else {
            showWrapperLayout();
        }
    }
    @Override
    public void showListFragment(int ordenacao, String busca) {
        ListarLojasArgsFragment fragment = new ListarLojasArgsFragment();
        Bundle args = new Bundle();
        args.putString("area", getArea());
        args.putBoolean("alimentacao", isAlimentacao());
        args.putInt("ordenacao", ordenacao);
        args.putString("busca", busca);
        // Passes the cached stores to the fragment, so the fragment needs no new request. The
        // value is whatever lojas holds at that moment.
        args.putParcelableArrayList("lojas", lojas);
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.lojas_lista_frag, fragment);
        transaction.commit();
    }
}
