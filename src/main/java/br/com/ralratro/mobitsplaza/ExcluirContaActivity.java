/*
 * Lets the user delete their account. onCreate builds the explanation text from resource flags and
 * the POSSUI_FIDELIDADE manifest metadata. onClickConfirmarExclusao shows a progress dialog, logs
 * the start and runs an ExclusaoLoader with the stored cookie. The loader answers through the
 * ConnectionListener callbacks. On success AppUtils.clearShoppingAccount runs and the activity
 * finishes with RESULT_OK. On error the error's message is shown, and the screen closes only when
 * the session has expired.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.ui2.AppStrings;
import app.ui2.BaseListActivity;
import app.ui2.BoolResources;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.core.shared.base.api.ExclusaoLoader;

import br.com.ralratro.mobitsplaza.componente.TextViewCustomFont;

import app.util.AppUtils;

public class ExcluirContaActivity extends BaseListActivity implements ConnectionListener {
    // -------------------------------------------------------------------------
    // Variables
    // -------------------------------------------------------------------------

    public ProgressDialog progressDialog;
    /**
     * Replaced on every confirmation click; onDestroy cancels the last one started.
     */
    public ExclusaoLoader exclusaoLoader;

    // -------------------------------------------------------------------------
    // Interface: ConnectionListener
    // -------------------------------------------------------------------------

    @Override
    public void conexaoRetornouComErro(ApiRequest apiRequest) {

        // progressDialog is created in onClickConfirmarExclusao before the loader starts, so it is
        // non-null whenever a callback arrives.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // The failure is logged before the dialog opens, so it is recorded even if the user never
        // taps OK.
        logConsultaItemConcluido(false);

        // The error code -401 sets isSessionExpired, and that flag alone decides whether OK closes
        // the screen.
        boolean isSessionExpired = apiRequest.error.getCode() == -401;
        String mensagem = apiRequest.error.getMessage();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(AppStrings.aviso)
                .setMessage(mensagem)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // For any other error the dialog just closes and the user stays here and can
                    // confirm again.
                    if (isSessionExpired) {
                        // Result code 1 differs from RESULT_OK, which is -1, so the caller can
                        // tell an expired session apart from a completed deletion.
                        setResult(1);
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest apiRequest) {

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        logConsultaItemConcluido(true);

        // The stored account is cleared before RESULT_OK is set and the screen closes.
        AppUtils.clearShoppingAccount(this);
        setResult(Activity.RESULT_OK);
        finish();
    }

    // -------------------------------------------------------------------------
    // Override: AppCompatActivity
    // -------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.excluir_conta);

        Resources resources = getResources();
        boolean temCupomFidelidade = resources.getBoolean(BoolResources.cupom_habilitado);
        // Either coupon flag is enough to add the coupon paragraph; with both false an empty
        // string fills its slot.
        temCupomFidelidade = temCupomFidelidade || resources.getBoolean(BoolResources.cupons_fidelidade_habilitado);
        String textoCupom = temCupomFidelidade ? getString(AppStrings.excluir_conta_descricao_cupom) : "";

        boolean possuiFidelidade = false;

        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

            // Missing metadata, or a missing POSSUI_FIDELIDADE key, leaves possuiFidelidade false,
            // since Bundle.getBoolean returns false for absent keys.
            if (ai.metaData != null) {
                possuiFidelidade = ai.metaData.getBoolean("POSSUI_FIDELIDADE");
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the error is logged and the loyalty
            // paragraph is left out.
            Log.e("ExcluirContaActivity", "getMetadata: ", e);
        }

        String textoFidelidade = possuiFidelidade ? getString(AppStrings.excluir_conta_descricao_fidelidade, getString(AppStrings.nome_programa)) : "";

        // The description format takes the shopping name, the coupon text and the loyalty text in
        // that order. Example: with both coupon flags false and no metadata, the last two slots
        // receive empty strings.
        String textoDescricao = getString(AppStrings.excluir_conta_descricao, getString(AppStrings.nome_extenso_shopping), textoCupom, textoFidelidade);
        TextViewCustomFont textoDescricaoView = (TextViewCustomFont) findViewById(IdRes.excluir_conta_descricao);
        textoDescricaoView.setText(textoDescricao);
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps a showing dialog from leaking its window when the activity is
        // destroyed during a deletion.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (exclusaoLoader != null) {
            exclusaoLoader.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        AppUtils.logCurrentScreenLab(this, getString(AppStrings.ga_excluir_conta));
    }

    // -------------------------------------------------------------------------
    // API
    // -------------------------------------------------------------------------

    public void onClickConfirmarExclusao(View view) {

        // This four-argument ProgressDialog.show makes the dialog non-cancelable, so the user
        // cannot dismiss it while the deletion is in progress.
        progressDialog = ProgressDialog.show(this, null, getString(AppStrings.carregando), true);

        Bundle params = new Bundle();
        params.putString("categoria", getItem(getString(AppStrings.ga_conta_shopping)));
        getAnalytics().logEvent("excluir_conta_iniciado", params);

        // The loader is given this activity as the ConnectionListener and the stored shopping
        // cookie.
        exclusaoLoader = new ExclusaoLoader(this, AppUtils.getShoppingCookie(this));
        exclusaoLoader.start();
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    public final void logConsultaItemConcluido(boolean sucesso) {

        // Called from both callbacks with the outcome, which picks the yes or no value for the
        // sucesso parameter of consultar_item_concluido.
        Bundle params = new Bundle();
        params.putString("categoria", getItem(getString(AppStrings.ga_conta_shopping)));
        params.putString("sucesso", getItem(getString(sucesso ? AppStrings.ga_sucesso_sim : AppStrings.ga_sucesso_nao)));

        getAnalytics().logEvent("consultar_item_concluido", params);
    }
}
