/*
 * Takes a printer code typed by the user and asks the API to print coupons for the promotion
 * handed in by the calling screen. onCreate reads the promotion from the "promocao" extra and ties
 * the print button's enabled state to whether the code field has text. imprimir shows a blocking
 * progress dialog and starts a PrintCouponsRequest with this activity as its listener. The request
 * reports back through onSuccess, which opens the success screen with the updated promotion, or
 * through onError, which shows an error dialog. Whatever result comes back from the success screen
 * closes this one too.
 */
package br.com.ralratro.easypromo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import app.promo.ui.AnalyticsActivity;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;
import app.promo.api.ApiRequestTask;
import app.promo.api.PrintCouponsRequest;
import app.model.Promo;

public class CodigoImpressaoActivity extends AnalyticsActivity implements ApiRequestTask.Listener {
    /**
     * Created in imprimir and dismissed by both request callbacks, so those callbacks rely on
     * imprimir having run first.
     */
    public ProgressDialog progress;
    public EditText codigoEditText;
    /**
     * Promotion from the "promocao" extra; it is sent with the print request and then forwarded,
     * with refreshed status items, to the success screen.
     */
    public Promo promocao;

    @Override
    public void onSuccess(final ApiRequestTask asyncTask) {
        if (progress.isShowing()) {
            progress.dismiss();
        }

        // The request result only gives its status items; the rest of the promotion passed on is
        // the one this screen received.
        Promo notaPromocional = (Promo) asyncTask.getResult();
        promocao.statusItems = notaPromocional.statusItems;
        Intent intent = new Intent(this, SucessoImpressaoActivity.class);
        intent.putExtra("promocao", promocao);
        // Request code 0; onActivityResult finishes this screen on any return, so the user does
        // not come back to the code entry.
        startActivityForResult(intent,0);
    }

    @Override
    public void onError(final ApiRequestTask asyncTask) {
        if (progress.isShowing()) {
            progress.dismiss();
        }

        ErroConexaoException exception = (ErroConexaoException) asyncTask.error;
        // Code -400 shows the exception's own message as is; every other code falls through to the
        // generic unexpected-error text.
        if (exception.getCodigo() == -400) {
            showErrorDialog(exception.getMensagem());
        } else {
            // Erro inesperado
            showErrorDialog(getString(StringIds.ep_erro_conexao_inesperado));
        }
    }

    /**
     * Builds a one-button dialog titled with the print-error string; OK only dismisses it, so the
     * typed code stays in place for another attempt.
     */
    public final void showErrorDialog(final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CodigoImpressaoActivity.this);
        builder.setTitle(getString(StringIds.ep_erro_imprimir));
        builder.setMessage(message);
        builder.setNeutralButton(StringIds.ep_botao_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void imprimir(final View view) {
        // Indeterminate and not cancellable, so it blocks the screen until onSuccess or onError
        // dismisses it.
        progress = ProgressDialog.show(this, null, getString(StringIds.ep_aguarde_localizando_impressora), true);
        progress.setCancelable(false);

        // The code is sent exactly as typed, with no trimming; imprimir itself does not check for
        // an empty code, as the watcher in onCreate disables the button whenever the field becomes
        // empty.
        String codigoImpressora = codigoEditText.getText().toString();
        new PrintCouponsRequest(this, this, promocao, codigoImpressora).start();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(ResourceLayouts.codigo_impressao);

        Toolbar toolbar = (Toolbar)findViewById(ResourceIds.toolbar);
        toolbar.setTitle(StringIds.ep_impressao);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        if (getIntent() != null) {
            promocao = (Promo) getIntent().getParcelableExtra("promocao");
        }

        codigoEditText = (EditText)findViewById(ResourceIds.codigoImpressora);
        codigoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Looked up on every change; e.g. deleting the last character gives length 0 and
                // disables the button, and typing one character enables it again.
                Button botaoImprimir = (Button) findViewById(ResourceIds.botaoImprimir);

                if (charSequence != null && charSequence.length() > 0) {
                    botaoImprimir.setEnabled(true);
                } else {
                    botaoImprimir.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        codigoEditText.requestFocus();

        // Opens the soft keyboard together with the code field focused above.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String screenName = getString(StringIds.ep_ga_tela_codigo_impressao_app);
        // Logs the screen name each time the screen comes to the foreground, not only when it is
        // first created.
        AppUtils.logCurrentScreen(this, screenName);
    }
}
