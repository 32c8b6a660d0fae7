/*
 * Follows a store's showcase from the store screen to its offers list, then to an offer's photo
 * gallery, and on to the zoomed photo. Each next screen is opened from the intent the previous one
 * recorded as started. The showcase helper opens the offers list directly for a bare store id and
 * waits for its items, which lets the test reach the empty case for a store without offers.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ListView;

import app.model2.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowcaseJobTest extends JobScreens {
    /**
     * Builds a Store with only its id set and opens the offers list titled "Vitrine", marked as
     * reached from the store.
     */
    static ListarOfertasActivity showcase(int storeId) throws Exception {
        Store store = new Store();
        store.id = storeId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListarOfertasActivity.class)
                .putExtra("loja", store).putExtra("titulo", "Vitrine").putExtra("veioDaLoja", true);
        ListarOfertasActivity offers = open(ListarOfertasActivity.class, intent);
        // items is set once the offers answer arrives, even when the answer is empty, so
        // showcase(1) returns with the empty view ready.
        await(() -> offers.items != null);
        return offers;
    }

    @Test
    public void listsAStoresOffersAndZoomsAPhoto() throws Exception {
        // The store with offers and no showcase page opens its offers list.
        Store tech = new Store();
        tech.id = 3;
        LojaActivity loja = open(LojaActivity.class, new Intent(RuntimeEnvironment.getApplication(), LojaActivity.class).putExtra("loja", tech));
        // The showcase button only exists after the store's details have loaded, so the click
        // waits for it.
        await(() -> loja.findViewById(R.id.bt_ir_vitrine_loja) != null);
        loja.findViewById(R.id.bt_ir_vitrine_loja).performClick();
        ListarOfertasActivity offers = open(ListarOfertasActivity.class, shadowOf(loja).getNextStartedActivity());
        await(() -> offers.items != null);
        assertEquals("Vitrine", offers.getTitle().toString());
        ListView list = (ListView) offers.findViewById(android.R.id.list);
        assertEquals(2, list.getCount());
        // Row 0 starts the gallery for the first offer, which is reopened below from the recorded
        // intent.
        list.performItemClick(null, 0, 0);

        GaleriaFotosOfertaActivity gallery = open(GaleriaFotosOfertaActivity.class, shadowOf(offers).getNextStartedActivity());
        assertEquals("Fone sem fio Pulse", text(gallery, R.id.oferta_nome_produto));
        assertTrue(text(gallery, R.id.oferta_preco_produto).contains("199,90"));
        Gallery photos = (Gallery) gallery.findViewById(R.id.oferta_galeria);
        assertEquals(2, photos.getCount());
        // Position 1 is the second photo; the zoom screen embeds its URL in the HTML it loads.
        photos.performItemClick(null, 1, 1);

        FotoVitrineZoomActivity zoom = open(FotoVitrineZoomActivity.class, shadowOf(gallery).getNextStartedActivity());
        assertTrue(shadowOf((WebView) zoom.findViewById(R.id.webview_simples_zoom)).getLastLoadDataWithBaseURL().data
                .contains("http://127.0.0.1:8089/imagens/ofertas/1b.png"));

        // A store without offers shows the empty view.
        ListarOfertasActivity none = showcase(1);
        assertEquals(View.VISIBLE, none.statusView.getVisibility());
        assertEquals(none.getString(R.string.lista_vazia), none.statusView.getText().toString());
    }
}
