/*
 * On creation it reads the stored card number for the current client and shows the number
 * container only when that number is non-empty. Deleting the card and viewing the statement both
 * go through LinkcPaymentHelper, which is passed the pagamento_linkc integer from resources.
 */
package app.ui2;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.model2.Client;
import app.nav.menu.SecurityUtil;
import app.ui.dialogs.LinkcPaymentHelper;

/**
 * The parking card: the card saved for paying parking tickets, which can be removed, and the
 * statement of the payments.
 */
public class ParkingCardActivity extends BaseListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cartao_estacionamento);
        setTitle(R.string.cartao_estacionamento);
        // A new Client built from this context supplies the id. Its string form is the key of the
        // stored card, the same key ConfirmPayTicketListener clears.
        String numeroCartao = SecurityUtil.getCardNumber(this, String.valueOf(new Client(this).getId()));
        if (!numeroCartao.isEmpty()) {
            findViewById(R.id.informacao_numero_cartao_container).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.informacao_numero_cartao_texto)).setText(numeroCartao);
        }
    }

    public void apagarCartao(View view) {
        // Only the positive button acts. The negative button has no listener, so it just closes
        // the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.titulo_confirmar_apagar)
                .setMessage(R.string.mensagem_confirmar_apagar)
                .setPositiveButton(R.string.sim, (dialog, which) -> LinkcPaymentHelper.hideCardNumber(this, pagamentoLinkc(), dialog, which))
                .setNegativeButton(R.string.nao, null)
                .show();
    }

    public void verExtrato(View view) {
        LinkcPaymentHelper.openLinkcStatement(this, pagamentoLinkc());
    }

    public int pagamentoLinkc() {
        // Reads the configured value on each call, not the resource id that
        // IntegerIds.pagamento_linkc holds.
        return getResources().getInteger(R.integer.pagamento_linkc);
    }
}
