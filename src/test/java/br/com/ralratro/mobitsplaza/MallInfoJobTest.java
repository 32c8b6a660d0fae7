/*
 * Checks the mall information screens one after another: the mall's details and phone, the list of
 * services, a store's floor map, the QR reader, about and directions. Most screens come from
 * fromDrawer, which opens a drawer host screen, picks an item and returns the intent it started;
 * the test then opens that intent itself. Data comes from the test server, so each screen is
 * checked only after a field or adapter shows its load has finished.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import app.model2.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mall, its services, the floor map, the QR reader, about and directions. */
@RunWith(RobolectricTestRunner.class)
public class MallInfoJobTest extends JobScreens {
    @Test
    public void showsTheMallServicesFloorMapQrReaderAboutAndDirections() throws Exception {
        ShoppingActivity shopping = open(ShoppingActivity.class, fromDrawer(SobreActivity.class, R.id.menu_shopping));
        // The mall field stays null until the server's answer is in.
        await(() -> shopping.shopping != null);
        assertEquals("Ralratro Plaza Shopping", text(shopping, R.id.shopping_nome));
        assertTrue(text(shopping, R.id.shopping_horarios).contains("das 10h às 22h"));
        shopping.findViewById(R.id.shopping_telefone).performClick();
        // The phone button starts an intent carrying a tel: URI built from the mall's number.
        assertEquals("tel:30034000", shadowOf(shopping).getNextStartedActivity().getDataString());

        ListarServicosDoShoppingActivity servicos = open(ListarServicosDoShoppingActivity.class, fromDrawer(SobreActivity.class, R.id.menu_servicos_shopping));
        ListView lista = (ListView) servicos.findViewById(android.R.id.list);
        await(() -> lista.getAdapter() != null);
        // Rows are built straight from the adapter rather than looked up among laid-out children;
        // row 1 is a plain service and row 2 has a contact button.
        View achados = lista.getAdapter().getView(1, null, lista);
        assertEquals("Achados e perdidos", text(achados, R.id.titulo_servico_shopping));
        View telefone = lista.getAdapter().getView(2, null, lista);
        assertEquals("(21) 3003-4000", text(telefone, R.id.botao_contato_servico));
        telefone.findViewById(R.id.botao_contato_servico).performClick();
        // The contact button dials, so the action is ACTION_DIAL rather than a call.
        assertEquals(Intent.ACTION_DIAL, shadowOf(servicos).getNextStartedActivity().getAction());

        // The store screen opens the map of its floor, with the store marked.
        Store moda = new Store();
        moda.id = 2;
        LojaActivity loja = open(LojaActivity.class, new Intent(servicos, LojaActivity.class).putExtra("loja", moda));
        await(() -> loja.fragment != null);
        loja.findViewById(R.id.bt_ir_planta_loja).performClick();
        PlantaActivity planta = open(PlantaActivity.class, shadowOf(loja).getNextStartedActivity());
        // The floor field is set once the map has loaded the store's floor.
        await(() -> planta.piso != null);
        assertEquals("Moda Carioca · 1º Piso", text(planta, R.id.planta_legenda));
        assertEquals("1º Piso", ((Spinner) planta.findViewById(R.id.planta_pisos)).getSelectedItem());
        ListView lojasDoPiso = (ListView) planta.findViewById(R.id.planta_lojas);
        assertEquals("Moda Carioca", lojasDoPiso.getAdapter().getItem(0));
        // Picking a store on the floor list opens it with veioDaPlanta set.
        lojasDoPiso.performItemClick(null, 0, 0);
        assertTrue(shadowOf(planta).getNextStartedActivity().getBooleanExtra("veioDaPlanta", false));

        // The QR reader decodes a camera frame; a document link opens in the viewer, a phone number is called.
        QRCodeActivity qr = open(QRCodeActivity.class, fromDrawer(SobreActivity.class, R.id.menu_qrcode));
        // scan() grants the camera, registers a rear camera, opens the reader the QR screen
        // started, feeds it the frame and hands its result back.
        scan(qr, qr("http://127.0.0.1:8089/docs/regulamento.pdf"));
        assertEquals("http://127.0.0.1:8089/docs/regulamento.pdf", text(qr, R.id.qrcode_texto));
        qr.findViewById(R.id.qrcode_bt_abrir).performClick();
        Intent site = shadowOf(qr).getNextStartedActivity();
        assertEquals(ExibirSiteActivity.class.getName(), site.getComponent().getClassName());
        // A PDF link is not opened as is: the viewer gets it wrapped as the url parameter of a
        // document viewer address.
        assertEquals("http://docs.google.com/gview?embedded=true&url=http://127.0.0.1:8089/docs/regulamento.pdf", site.getStringExtra("url"));
        // Reading again starts a fresh scanner, which the next scan() picks up through next().
        qr.findViewById(R.id.qrcode_bt_ler).performClick();
        scan(qr, qr("tel:30034000"));
        // A phone code hides the open button, leaving only the call action.
        assertEquals(View.GONE, qr.findViewById(R.id.qrcode_bt_abrir).getVisibility());
        qr.findViewById(R.id.qrcode_bt_ligar).performClick();
        assertEquals("tel:30034000", shadowOf(qr).getNextStartedActivity().getDataString());

        SobreActivity sobre = open(SobreActivity.class, fromDrawer(SobreActivity.class, R.id.menu_sobre));
        assertEquals("Versão 1.0", text(sobre, R.id.sobre_versao));

        // Directions start no app screen; the intent is a geo: view with coordinates and a label.
        Intent rota = fromDrawer(SobreActivity.class, R.id.menu_como_chegar);
        assertEquals(Intent.ACTION_VIEW, rota.getAction());
        assertEquals("geo:0,0?q=-22.9, -43.2(Ancar Plaza Shopping)", rota.getDataString());
    }
}
