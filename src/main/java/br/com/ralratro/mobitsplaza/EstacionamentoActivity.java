/*
 * Parking screen with two flows that share one progress dialog and one request field: the ticket
 * lookup and the bay search by plate. consultarTicket first requires a shopping cookie (log-in,
 * code 1), then a partner token (partner login, code 2), and only then sends the lookup. A
 * successful return from either step, or a scanned code (code 3), calls it again. Success opens
 * the payment screen or fills the bay list. Errors go through TokenErrorHandler, which can refresh
 * and then call retry, and pending requests are cancelled on destroy.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.api.request.ParkingSpotsRequest;
import app.api.request.RetryRequest;
import app.common.shared.core.api.TicketConsultationRequest;
import app.model2.Client;
import app.model2.ParkingBay;
import app.model2.ParkingTicket;
import app.offers.list.ParkingSpotAdapter;
import app.ui2.ActivityLauncher;
import app.ui2.BaseListActivity;
import app.ui2.MobilicidadeLoginActivity;
import app.ui2.TokenErrorHandler;
import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.List;

/**
 * Parking: the ticket, typed or scanned, is looked up at the payment service and paid on
 * PagarTicketLinkcActivity; this needs the shopping account (request code 1) linked to the parking
 * partner's (Mobilicidade, request code 2). Park assist finds the bays where a plate was seen.
 */
public class EstacionamentoActivity extends BaseListActivity implements ConnectionListener, TokenErrorHandler.TokenCallback {
    public EditText ticket;
    public EditText placa;
    public Button conta;
    public ListView vagas;
    public ProgressDialog progressDialog;
    public ApiRequest request;
    /**
     * Built with this activity in both roles, it receives the token-error callbacks implemented
     * below.
     */
    public TokenErrorHandler tokenErrorHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estacionamento);
        setTitle(R.string.mainmenu_estacionamento);
        ticket = (EditText) findViewById(R.id.estacionamento_ticket);
        placa = (EditText) findViewById(R.id.estacionamento_placa);
        conta = (Button) findViewById(R.id.estacionamento_conta);
        vagas = (ListView) findViewById(R.id.estacionamento_vagas);
        tokenErrorHandler = new TokenErrorHandler(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the button label reflects a partner login just completed; an
        // empty email means no linked account.
        String email = new Client(this).getMobilidadeEmail();
        conta.setText(email.isEmpty() ? getString(R.string.conectar_mobilicidade) : getString(R.string.conta_mobilicidade, email));
        AppUtils.logCurrentScreenLab(this, getString(R.string.ga_estacionamento));
    }

    public void conectarConta(View view) {
        Intent intent = new Intent(this, MobilicidadeLoginActivity.class);
        // Passes the stored partner code under the emailmobilicidade key.
        intent.putExtra("emailmobilicidade", new Client(this).getMobilidadeCode());
        startActivityForResult(intent, 2);
    }

    public void escanearTicket(View view) {
        Intent intent = new Intent(this, BarcodeActivity.class);
        intent.putExtra("AutoFocus", true);
        intent.putExtra("BarcodeMessage", getString(R.string.escanear_ticket_mensagem));
        // Request code 3 marks the scanner result.
        startActivityForResult(intent, 3);
    }

    public void consultarTicket(View view) {
        String token = new Client(this).getToken();
        // The order matters: with no cookie the log-in screen opens (code 1); with a cookie but no
        // partner token the partner login opens (code 2); only with both is the ticket sent. Each
        // RESULT_OK return re-enters here, so a user may pass through both steps before the
        // lookup.
        if (AppUtils.getShoppingCookie(this).isEmpty()) {
            startActivityForResult(new Intent(getApplicationContext(), ActivityLauncher.registry.resolve(CadastrarContaActivity.class).getClass()), 1);
        } else if (token.isEmpty()) {
            conectarConta(view);
        } else {
            iniciar(new TicketConsultationRequest(this, ticket.getText().toString(), token), R.string.consultando);
        }
    }

    public void buscarVaga(View view) {
        iniciar(new ParkingSpotsRequest(this, placa.getText().toString()), R.string.carregando);
    }

    /**
     * Each call overwrites request, so only the latest request is cancelled in onDestroy.
     */
    public void iniciar(ApiRequest apiRequest, int mensagem) {
        progressDialog = ProgressDialog.show(this, null, getString(mensagem), true);
        request = apiRequest;
        request.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner hands the code back with RESULT_CANCELED.
        if (requestCode == 3 && data != null && data.hasExtra("Barcode")) {
            ticket.setText(((Barcode) data.getParcelableExtra("Barcode")).rawValue);
            consultarTicket(null);
        } else if (requestCode < 3 && resultCode == RESULT_OK && ticket.length() > 0) {
            consultarTicket(null);
        }
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest apiRequest) {
        progressDialog.dismiss();
        // A success clears the handler's retry counters, so a later token error starts afresh.
        tokenErrorHandler.resetRetryCounters();
        if (apiRequest instanceof ParkingSpotsRequest) {
            // Only the bay search takes this branch; any other request here is treated as the
            // ticket lookup, whose result is a ParkingTicket.
            List<ParkingBay> bays = (List<ParkingBay>) apiRequest.result;
            vagas.setAdapter(new ParkingSpotAdapter(this, bays));
            if (bays.isEmpty()) {
                showMessage(getString(R.string.lista_vazia));
            }
        } else {
            Intent intent = new Intent(getApplicationContext(), ActivityLauncher.registry.resolve(PagarTicketLinkcActivity.class).getClass());
            intent.putExtra("ticketLinkc", (ParkingTicket) apiRequest.result);
            startActivity(intent);
        }
    }

    /** Partner token errors go through TokenErrorHandler (3: refresh the client, then retry). */
    @Override
    public void conexaoRetornouComErro(ApiRequest apiRequest) {
        progressDialog.dismiss();
        // handleInvalidToken goes first, and -1 means not handled, so the user-token check then
        // gets its turn with the partner email. Code 3 starts a RetryRequest with the shopping
        // cookie, -1 from both checks shows the error text, and any other code is left to the
        // handler.
        int handled = tokenErrorHandler.handleInvalidToken(apiRequest);
        if (handled == -1) {
            handled = tokenErrorHandler.handleUserTokenError(apiRequest, new Client(this).getMobilidadeEmail());
        }
        if (handled == 3) {
            tokenErrorHandler.retryRequest = new RetryRequest(tokenErrorHandler, AppUtils.getShoppingCookie(this));
            tokenErrorHandler.retryRequest.execute();
        } else if (handled == -1) {
            showMessage(apiRequest.error.getMessage());
        }
    }

    @Override
    public void retry(ApiRequest apiRequest) {
        // A retry always re-runs the ticket lookup, never the bay search, and so passes through
        // the cookie and token checks again.
        consultarTicket(null);
    }

    @Override
    public void logEvent(String action, String category, String success, String message) {
        Bundle bundle = new Bundle();
        // Each value goes through getItem before it is logged.
        bundle.putString("categoria", getItem(category));
        bundle.putString("sucesso", getItem(success));
        bundle.putString("mensagem", getItem(message));
        getAnalytics().logEvent(action, bundle);
    }

    @Override
    public void showMessage(String text) {
        // The snackbar is anchored to the screen's root layout.
        Snackbar.make(findViewById(R.id.estacionamento_layout), text, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        if (request != null) {
            // Only the last request started is cancelled here; the handler cancels its own pending
            // retry.
            request.cancel();
        }
        tokenErrorHandler.cancelPendingRequest();
        super.onDestroy();
    }
}
