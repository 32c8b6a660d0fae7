package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.model2.ParkingReceipt;
import app.ui2.BaseListActivity;
import app.util.AppUtils;

/**
 * The receipt of a paid parking ticket ("recibo_linkc"); "pagamento_linkc" tells that it comes
 * straight from the payment, which is then confirmed on top.
 */
public class ReciboLinkcActivity extends BaseListActivity {
    public ParkingReceipt recibo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recibo_linkc);
        // The extra is required. Its fields fill R.string.recibo_detalhes's placeholders in the
        // order passed, so both must change together.
        recibo = getIntent().getParcelableExtra("recibo_linkc");
        // The title confirming the payment shows only when coming straight from the payment.
        if (!getIntent().getBooleanExtra("pagamento_linkc", false)) {
            findViewById(R.id.recibo_titulo).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.recibo_detalhes)).setText(getString(R.string.recibo_detalhes, recibo.ticketNumber,
                recibo.entryDate, recibo.paymentDate, AppUtils.formatCurrency(recibo.amountPaid), recibo.exitValidUntil,
                recibo.stayDuration, recibo.rpsNumber, recibo.taxId));
    }
}
