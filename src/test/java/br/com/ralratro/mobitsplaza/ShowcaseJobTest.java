package br.com.ralratro.mobitsplaza;

import static br.com.ralratro.mobitsplaza.JobScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import app.model2.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ShowcaseJobTest {
    @Before
    public void startServer() {
        TestServer.start();
    }

    static ListarOfertasActivity showcase(int storeId) throws Exception {
        Store store = new Store();
        store.id = storeId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListarOfertasActivity.class)
                .putExtra("loja", store).putExtra("titulo", "Vitrine").putExtra("veioDaLoja", true);
        ListarOfertasActivity offers = Robolectric.buildActivity(ListarOfertasActivity.class, intent).setup().get();
        await(() -> offers.items != null);
        return offers;
    }

    @Test
    public void listsAStoresOffersAndZoomsAPhoto() throws Exception {
        ListarOfertasActivity offers = showcase(3);
        assertEquals("Vitrine", offers.getTitle().toString());
        ListView list = (ListView) offers.findViewById(android.R.id.list);
        assertEquals(2, list.getCount());
        list.performItemClick(null, 0, 0);

        GaleriaFotosOfertaActivity gallery = Robolectric.buildActivity(GaleriaFotosOfertaActivity.class, shadowOf(offers).getNextStartedActivity()).setup().get();
        assertEquals("Fone sem fio Pulse", ((TextView) gallery.findViewById(R.id.oferta_nome_produto)).getText().toString());
        assertTrue(((TextView) gallery.findViewById(R.id.oferta_preco_produto)).getText().toString().contains("199,90"));
        Gallery photos = (Gallery) gallery.findViewById(R.id.oferta_galeria);
        assertEquals(2, photos.getCount());
        photos.performItemClick(null, 1, 1);

        FotoVitrineZoomActivity zoom = Robolectric.buildActivity(FotoVitrineZoomActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        assertTrue(shadowOf((WebView) zoom.findViewById(R.id.webview_simples_zoom)).getLastLoadDataWithBaseURL().data
                .contains("http://127.0.0.1:8089/imagens/ofertas/1b.png"));

        // A store without offers shows the empty view.
        ListarOfertasActivity none = showcase(1);
        assertEquals(View.VISIBLE, none.statusView.getVisibility());
        assertEquals(none.getString(R.string.lista_vazia), none.statusView.getText().toString());
    }
}
