/*
 * Shows the details of one event, taken from the launching intent, inside an EventoFragment. When
 * the event arrives without a description, a cancelable progress dialog is shown and an
 * EventoLoader fetches the full event. The loader reports back through the two ConnectionListener
 * callbacks, which dismiss the dialog and then either show the fragment or show an error and
 * close. Opening from a notification is logged to analytics, and the up button returns to
 * ListarEventosActivity.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;
import app.ui2.BaseListActivity;
import app.ui2.EventoCancelListener;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.core.shared.base.api.EventoLoader;
import app.model2.Event;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import app.util.AppUtils;

public class EventoActivity extends BaseListActivity implements ConnectionListener {
    // -------------------------------------------------------------------------
    // Variables
    // -------------------------------------------------------------------------

    public Event evento;
    /**
     * Created only when the intent's event has no description; onDestroy cancels it and drops the
     * reference.
     */
    public EventoLoader eventoLoader;

    public boolean veioDePush = false;

    /**
     * Assigned only on the loading path in onCreate, so it stays null when the event already
     * carried its description. Both callbacks call isShowing on it without a null check, so they
     * depend on the loader having been started by that same path.
     */
    public ProgressDialog progressDialog;

    // -------------------------------------------------------------------------
    // Override
    // -------------------------------------------------------------------------

    @Override
    public void conexaoRetornouComErro(ApiRequest apiRequest) {
        if(progressDialog.isShowing())
            progressDialog.dismiss();

        // On failure there is nothing to display, so the activity finishes itself once the
        // snackbar is dismissed.
        Snackbar snackbar = Snackbar.make(findViewById(IdRes.evento_layout), AppStrings.erro_ao_buscar_evento, Snackbar.LENGTH_LONG);
        snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                finish();
            }
        });
        snackbar.show();
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest apiRequest) {
        if(progressDialog.isShowing())
            progressDialog.dismiss();

        // The request result is cast to Event and replaces the partial event from the intent, so
        // the fragment receives the fetched version.
        evento = (Event) apiRequest.result;
        showEventoFragment();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed, which finishes the activity, so that
        // RESULT_OK reaches the caller.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.evento);

        Intent intent = getIntent();
        if (intent != null) {
            evento = intent.getParcelableExtra("evento");
            veioDePush = intent.getBooleanExtra("veioDePush", false);
            String textoNotificacao = intent.getStringExtra("textoNotificacao");

            // A description that is already present means the event is complete, so the fragment
            // is shown at once; without one, the full event is fetched first. A null event leaves
            // the layout empty.
            if (evento != null) {
                if (evento.descricao != null) {
                    showEventoFragment();
                }
                else {
                    progressDialog = ProgressDialog.show(this, null, getString(AppStrings.carregando), true);
                    progressDialog.setCancelable(true);
                    progressDialog.setOnCancelListener(new EventoCancelListener(this));

                    // The loader is given this activity, which implements ConnectionListener,
                    // together with the stored shopping cookie.
                    eventoLoader = new EventoLoader(this, evento, AppUtils.getShoppingCookie(this));
                    eventoLoader.start();
                }
            }

            // Enviar para o Firebase os dados de abertura de evento por notificação
            if (veioDePush) {
                // textoNotificacao is null when the intent has no such extra, and it is passed to
                // getItem as it is.
                Bundle bundle = new Bundle();
                bundle.putString("categoria", getItem(getString(AppStrings.ga_notificacao)));
                bundle.putString("mensagem", getItem(textoNotificacao));
                getAnalytics().logEvent("abrir_notificacao", bundle);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops an unfinished fetch when the screen is destroyed, for example
        // after the user cancels the progress dialog and leaves.
        if (eventoLoader != null) {
            eventoLoader.cancel();
            eventoLoader = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            Intent intent = new Intent(getApplicationContext(), ListarEventosActivity.class);
            // CLEAR_TOP together with SINGLE_TOP brings an existing ListarEventosActivity forward
            // and removes the activities above it, instead of stacking a new copy. finish then
            // closes this screen even when it was opened, say from a notification, with no list
            // beneath it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------

    public final void showEventoFragment() {
        // The fragment gets the current event under the "evento" key, which
        // EventoFragment.onCreate reads back.
        Fragment fragment = (EventoFragment) ActivityLauncher.registry.create(EventoFragment.class);

        Bundle arguments = new Bundle();
        arguments.putParcelable("evento", evento);
        fragment.setArguments(arguments);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(IdRes.eventos_detalhes_frag, fragment);
        // commitAllowingStateLoss lets the replacement go through even when the loader finishes
        // after the activity has saved its state, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

}
