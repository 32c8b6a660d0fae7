/*
 * Reads the store from the intent, loads its offers with a StoreOffersRequest using the shopping
 * cookie, and shows them with OfferListAdapter. A tapped offer opens the gallery, flagged as
 * coming from this list.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;

import app.api.request.ApiRequest;
import app.api.request.StoreOffersRequest;
import app.model2.Product;
import app.model2.Store;
import app.offers.list.OfferListAdapter;
import app.ui2.ActivityLauncher;
import app.util.AppUtils;

import java.util.List;

/**
 * The showcase of the store in the "loja" extra, titled by "titulo"; a tapped offer opens its
 * photo gallery.
 */
public class ListarOfertasActivity extends ListarItensActivity {
    public Store loja;

    @Override
    public int getLayout() {
        return R.layout.lista_ofertas;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so loading has already started when the title is set.
        setTitle(getIntent().getStringExtra("titulo"));
    }

    @Override
    public ApiRequest createRequest() {
        // Read here rather than in onCreate, because the base class calls createRequest from
        // inside super.onCreate, before this class's onCreate body runs. loja is then also set
        // when createAdapter needs it.
        loja = getIntent().getParcelableExtra("loja");
        return new StoreOffersRequest(this, loja, AppUtils.getShoppingCookie(this));
    }

    @Override
    public ListAdapter createAdapter(List items) {
        // The gallery goes back to this store's showcase through the offer's store.
        for (Object oferta : items) {
            if (((Product) oferta).store == null) {
                ((Product) oferta).store = loja;
            }
        }
        return new OfferListAdapter(this, items);
    }

    @Override
    public void onItemSelected(Object item) {
        Intent intent = new Intent(getApplicationContext(), ActivityLauncher.registry.resolve(GaleriaFotosOfertaActivity.class).getClass());
        intent.putExtra("oferta", (Product) item);
        // veioDaListaOfertas tells the gallery that it was opened from this list.
        intent.putExtra("veioDaListaOfertas", true);
        startActivity(intent);
    }
}
