/*
 * Shows a promotion's guess prompt, takes the user's typed answer, and sends it to the server
 * after a confirmation dialog. onCreate reads the "promocao" extra and closes the screen if it is
 * missing or has no guess. enviar, bound from the layout, saves the text in resposta and asks for
 * confirmation. On yes, a blocking progress dialog opens and a PromoAnswerStatusRequest starts
 * with this activity as its listener. onSuccess and onError close that dialog and log one
 * analytics event with the outcome; success returns RESULT_OK, while an error shows an alert and
 * leaves the screen open so the user can send again.
 */
package br.com.ralratro.easypromo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.easypromo.componente.EditTextCustomFont;
import br.com.ralratro.easypromo.componente.TextViewCustomFont;
import br.com.ralratro.easypromo.componente.ToolbarCustomFont;
import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import app.util.ApiUtils;

import app.promo.ui.AnalyticsActivity;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;
import app.ui.ArgsBuilder;
import app.model.Promo;
import app.promo.api.ApiRequestTask;
import app.promo.api.PromoAnswerStatusRequest;
import app.util.AppUtils;

import java.util.Objects;

public class PalpiteActivity extends AnalyticsActivity
        implements ApiRequestTask.Listener {
    /**
     * Log tag for the onCreate failure messages.
     */
    public static final String TAG = PalpiteActivity.class.getSimpleName();

    /**
     * Set once in onCreate; both callbacks read its guessTitle as the analytics item name, so the
     * callbacks rely on onCreate having completed.
     */
    public Promo promocao;
    public ProgressDialog progressDialog;
    /**
     * Filled by enviar and reused by both callbacks, so the start and finish events carry the same
     * answer text.
     */
    public String resposta;

    public androidx.appcompat.app.ActionBar actionBar;

    // ============================================================================================
    // ApiRequestTask.Listener
    // ============================================================================================

    @Override
    public void onError(final ApiRequestTask request) {
        // The dialog is still null if a callback runs before any send, hence the check.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // The cast assumes the request always reports an ErroConexaoException; any other error
        // type would throw ClassCastException here.
        final ErroConexaoException error = (ErroConexaoException) request.error;

        String errorMessage = error.getMensagem();
        // An empty server message falls back to a localized text picked by error code, so the
        // alert and the log always show something.
        if (errorMessage.equals("")) {
            errorMessage = getString(ErroConexaoException.resourceForErrorCode(error.getCodigo()));
        }

        ApiUtils.log("conexaoRetornouComErro: ").append(error.getCodigo()).append(": ").append(errorMessage).toString();

        ArgsBuilder args = ArgsBuilder.forContext(this);
        args.bundle.putString("categoria", args.context.getString(StringIds.ep_ga_categoria_palpite_ep));
        args.bundle.putString("item_nome", promocao.guessTitle);
        args.bundle.putString("mensagem", resposta);
        args.bundle.putString("sucesso", args.context.getString(StringIds.ep_ga_sem_sucesso));
        args.bundle.putString("erro", errorMessage);
        // Same event name as in onSuccess; the "sucesso" value and the extra "erro" field tell the
        // two outcomes apart.
        getAnalytics().logEvent("enviar_item_concluido", args.bundle);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(StringIds.ep_erro)
                .setMessage(errorMessage);
        // A null listener means OK only closes the alert, and the activity stays open with the
        // typed answer for a retry.
        dialog.setPositiveButton(StringIds.ep_botao_ok, null).show();
    }

    @Override
    public void onSuccess(final ApiRequestTask request) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        ArgsBuilder args = ArgsBuilder.forContext(this);
        args.bundle.putString("categoria", args.context.getString(StringIds.ep_ga_categoria_palpite_ep));
        args.bundle.putString("item_nome", promocao.guessTitle);
        args.bundle.putString("mensagem", resposta);
        args.bundle.putString("sucesso", args.context.getString(StringIds.ep_ga_com_sucesso));
        getAnalytics().logEvent("enviar_item_concluido", args.bundle);

        // RESULT_OK tells the calling screen that the guess was accepted.
        setResult(RESULT_OK);
        finish();
    }

    // ============================================================================================
    // Overridden methods
    // ============================================================================================

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar up arrow closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // ============================================================================================
    // Overridden methods
    // ============================================================================================

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLayouts.palpite);

        ToolbarCustomFont toolbar = findViewById(ResourceIds.toolbar);
        setSupportActionBar(toolbar);

        // The toolbar was just installed as the action bar, so a null here means the layout is
        // broken, and it fails at once.
        actionBar = Objects.requireNonNull(getSupportActionBar());
        actionBar.setDisplayHomeAsUpEnabled(true);

        if (getIntent() != null && getIntent().hasExtra("promocao")) {
            promocao = getIntent().getParcelableExtra("promocao");
            // finish() does not stop this method, so execution continues to the title setup below
            // with this promocao.
            if (!promocao.hasGuess) {
                Log.e(TAG, "onCreate: promoção não tem palpite", null);
                finish();
            }

        } else {
            Log.e(TAG, "onCreate: promoção não foi passada", null);
            finish();
            // The return is needed because promocao is null on this path and the title line below
            // would throw.
            return;
        }

        actionBar.setTitle(promocao.guessTitle);
        ((TextViewCustomFont) findViewById(ResourceIds.descricao))
                .setText(promocao.guessMessage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the screen view every time it returns to the foreground, not only on creation.
        AppUtils.logCurrentScreen(this, getString(StringIds.ep_ga_tela_palpite));
    }

    // ============================================================================================
    // Methods defined in xml
    // ============================================================================================

    public void enviar(final View view) {
        // Read at tap time with no check, so an empty answer can still be confirmed and sent.
        resposta = ((EditTextCustomFont) findViewById(ResourceIds.resposta))
                .getText().toString();

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // With setCancelable(false) the dialog closes only through Yes or No.
        dialog.setTitle(StringIds.ep_confirma_palpite)
                .setMessage(StringIds.ep_palpite_aviso)
                .setPositiveButton(StringIds.ep_sim, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Opened before the request starts, so the dialog is always set when a
                        // callback arrives.
                        showSendingProgress(PalpiteActivity.this);
                        ApiUtils.log("enviar: ").append(resposta).toString();

                        ArgsBuilder args = ArgsBuilder.forContext(PalpiteActivity.this);
                        args.bundle.putString("categoria",
                                args.context.getString(StringIds.ep_ga_categoria_palpite_ep));
                        args.bundle.putString("item_nome", promocao.guessTitle);
                        args.bundle.putString("mensagem", resposta);
                        getAnalytics().logEvent("enviar_item_iniciado", args.bundle);

                        // The activity is passed as both context and listener, which routes the
                        // result to onSuccess or onError.
                        new PromoAnswerStatusRequest(PalpiteActivity.this, PalpiteActivity.this,
                                promocao, resposta).start();
                    }
                })
                .setNegativeButton(StringIds.ep_nao, null).setCancelable(false);
        dialog.show();
    }

    // ============================================================================================
    // Progress Dialog
    // ============================================================================================

    public final void showProgressDialog() {
        progressDialog = ProgressDialog.show(this, null, "Enviando...");
        // Not cancelable, so the user cannot leave or send twice until a callback dismisses it.
        progressDialog.setCancelable(false);
    }

    /**
     * Static helper that lets the anonymous click listener open the dialog on the outer activity.
     */
    public static void showSendingProgress(final PalpiteActivity activity) {
        activity.showProgressDialog();
    }
}
