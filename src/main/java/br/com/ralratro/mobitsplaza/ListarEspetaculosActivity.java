/*
 * Loads the theatre shows with a ShowsRequest that carries the shopping account cookie, lists them
 * with ShowListAdapter through the ListarItensActivity flow, and opens the detail screen for a
 * tapped show.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;

import app.api.request.ApiRequest;
import app.api.request.ShowsRequest;
import app.model2.Show;
import app.offers.list.ShowListAdapter;
import app.ui2.ActivityLauncher;
import app.util.AppUtils;

import java.util.List;

/**
 * Lists the theatre shows; a tapped show opens EspetaculoActivity.
 */
public class ListarEspetaculosActivity extends ListarItensActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mainmenu_teatro);
    }

    @Override
    public ApiRequest createRequest() {
        return new ShowsRequest(this, AppUtils.getShoppingCookie(this));
    }

    @Override
    public ListAdapter createAdapter(List items) {
        return new ShowListAdapter(this, items);
    }

    @Override
    public void onItemSelected(Object item) {
        // The target is the runtime class of what the registry resolves for EspetaculoActivity, so
        // a registered subclass opens in its place.
        Intent intent = new Intent(getApplicationContext(), ActivityLauncher.registry.resolve(EspetaculoActivity.class).getClass());
        intent.putExtra("espetaculo", (Show) item);
        startActivity(intent);
    }
}
