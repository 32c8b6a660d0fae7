/*
 * Lists the parking card payments by handing ListarItensActivity a StatementRequest, built with
 * the stored partner token, and a StatementAdapter. A tapped receipt is passed as an extra to the
 * receipt screen.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;

import app.api.request.ApiRequest;
import app.api.request.StatementRequest;
import app.model2.Client;
import app.model2.ParkingReceipt;
import app.offers.list.StatementAdapter;
import app.ui2.ActivityLauncher;

import java.util.List;

/**
 * The parking payments made by card (StatementAdapter: date and amount); a tapped one opens its
 * receipt.
 */
public class ExtratoLinkcActivity extends ListarItensActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.extrato);
    }

    @Override
    public ApiRequest createRequest() {
        // The token comes from stored client data each time the list is requested.
        return new StatementRequest(this, new Client(this).getToken());
    }

    @Override
    public ListAdapter createAdapter(List items) {
        // The raw list is cast, so the request result must hold ParkingReceipt items.
        return new StatementAdapter(this, (List<ParkingReceipt>) items);
    }

    @Override
    public void onItemSelected(Object item) {
        Intent intent = new Intent(getApplicationContext(), ActivityLauncher.registry.resolve(ReciboLinkcActivity.class).getClass());
        intent.putExtra("recibo_linkc", (ParkingReceipt) item);
        startActivity(intent);
    }
}
