/*
 * Food-court version of the store list. isAlimentacao returns true, which flows into the request,
 * the cache delete and the fragment arguments. The area and title use the food-court expansion and
 * default strings. Its error handling dismisses the dialog without collapsing search and passes
 * true to the cache check.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import app.ui2.AppStrings;
import app.ui2.ButtonStrings;
import app.ui2.IdRes;
import app.api.request.ApiRequest;
import app.api.request.ShopListRequest;

import com.google.android.material.snackbar.Snackbar;

public class ListarLojasAlimentacaoActivity extends ListarLojasActivity {

    /**
     * Cancelled in onDestroy before the base class cancels loadingTask.
     */
    public ShopListRequest alimentacaoTask;
    @Override
    public int getEmptyImage() {
        return ButtonStrings.sem_alimentacao;
    }

    @Override
    public String getArea() {
        // Example: only the food-court expansion string passes through; null or any other area
        // gives the food-court default.
        if(this.getString(AppStrings.area_alimentacao_expansao).equals(area)) {
            return area;
        }

        return this.getString(AppStrings.area_alimentacao_padrao);
    }

    @Override
    public void updateActionBarTitle() {
        if(this.area != null && this.area.length() > 0) {
            if(this.getString(AppStrings.area_alimentacao_expansao).equals(this.area)) {
                menuSelect(this.getString(AppStrings.actionbar_alimentacao_expansao));
            }
        }
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest requestBase) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        String customMessage = requestBase.error.getMessage();
        if (requestBase instanceof ShopListRequest) {
            int statusCode = requestBase.error.getCode();
            // Same codes as the base list trigger the cache fallback, here with true as the
            // argument.
            if (statusCode == -1000 || statusCode == -1002) {
                checkCachedLojas(true);
            } else {
                // Other codes log with the food-court error text and show the server message.
                Log.e(this.getClass().getSimpleName(), this.getResources().getString(AppStrings.erro_conexao_lojas_alimentacao) + requestBase.error);
                Snackbar.make(this.findViewById(IdRes.lista_lojas_layout), customMessage, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if(this.alimentacaoTask != null) {
            this.alimentacaoTask.cancel();
            this.alimentacaoTask = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean isAlimentacao() {
        return true;
    }
}
