/*
 * One Robolectric test covers the table-booking gate on a restaurant's store screen. Signed out,
 * the gate redirects to sign-up. Signed in with no consent saved, the first attempt is cancelled,
 * the second is authorised and opens the partner site, and the third skips the gate. The partners
 * list then shows one authorised row and one that is not. Last, an installed ordering app makes
 * the drawer item use its deep link.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import app.model2.Client;
import app.model2.Store;
import br.com.ralratro.mobitsplaza.ancar.IntervencaoTagmeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The table-booking gate (cancel, authorise, then no gate), the sign-up redirect, the partners screen, the ordering app. */
@RunWith(RobolectricTestRunner.class)
public class PartnersJobTest extends JobScreens {
    @Test
    public void tableBookingGateAndPartnersScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Without a signed-in user the gate starts sign-up with index_tela 111.
        IntervencaoTagmeActivity semConta = open(IntervencaoTagmeActivity.class, null);
        Intent cadastro = next(semConta);
        assertEquals(CadastrarContaActivity.class.getName(), cadastro.getComponent().getClassName());
        assertEquals(111, cadastro.getIntExtra("index_tela", 0));

        // Signed in, with no table-booking consent on file yet.
        logIn("maria@example.com", "plaza123");
        Client cliente = new Client(app);
        // The stored identity key is set to JSONObject.NULL and saved, so the gate treats the
        // client as having no consent yet.
        cliente.json.put("identidade_tagme", JSONObject.NULL);
        cliente.save(app);

        // The store is built locally with id 4 and food set to true; the await below makes sure
        // its booking button is shown.
        Store restaurante = new Store();
        restaurante.id = 4;
        restaurante.food = true;
        LojaActivity loja = open(LojaActivity.class, new Intent(app, LojaActivity.class).putExtra("loja", restaurante));
        await(() -> loja.findViewById(R.id.bt_reserva_mesa) != null && loja.findViewById(R.id.bt_reserva_mesa).isShown());

        loja.findViewById(R.id.bt_reserva_mesa).performClick();
        Intent portao = next(loja);
        assertEquals(IntervencaoTagmeActivity.class.getName(), portao.getComponent().getClassName());
        IntervencaoTagmeActivity cancelada = open(IntervencaoTagmeActivity.class, portao);
        // Cancelling finishes the gate, and after back the store screen starts nothing.
        cancelada.onClickCancelar(null);
        assertTrue(cancelada.isFinishing());
        back(cancelada, loja, portao);
        assertNull(shadowOf(loja).getNextStartedActivity());

        loja.findViewById(R.id.bt_reserva_mesa).performClick();
        portao = next(loja);
        IntervencaoTagmeActivity aceite = open(IntervencaoTagmeActivity.class, portao);
        // Authorise stays disabled until the terms box is ticked.
        assertFalse(aceite.findViewById(R.id.intervencao_autorizar).isEnabled());
        aceite.findViewById(R.id.intervencao_termo_check).performClick();
        aceite.findViewById(R.id.intervencao_autorizar).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(aceite).getResultCode());
        back(aceite, loja, portao);
        Intent parceiro = next(loja);
        assertEquals(ExibirSiteActivity.class.getName(), parceiro.getComponent().getClassName());
        // The partner URL carries client 1 and store 4.
        assertTrue(parceiro.getStringExtra("url").endsWith("/parceiros/tagme/acesso?cliente=1&loja=4"));

        // With consent now given, a third click goes straight to the site without the gate.
        loja.findViewById(R.id.bt_reserva_mesa).performClick();
        assertEquals(ExibirSiteActivity.class.getName(), next(loja).getComponent().getClassName());

        ParceirosActivity parceiros = open(ParceirosActivity.class, null);
        ListView lista = parceiros.findViewById(R.id.lista_parceiros);
        // Row 0 shows the authorised label and row 1 the not-authorised label.
        assertEquals(app.getString(R.string.parceiro_autorizado), text(lista.getAdapter().getView(0, null, lista), android.R.id.text2));
        assertEquals(app.getString(R.string.parceiro_nao_autorizado), text(lista.getAdapter().getView(1, null, lista), android.R.id.text2));

        // With the ordering app installed, the drawer's item opens the app's own deep link.
        PackageInfo onyo = new PackageInfo();
        // A package with this name is installed in the shadow package manager so the app counts as
        // present.
        onyo.packageName = app.getString(R.string.onyo_package);
        shadowOf(app.getPackageManager()).installPackage(onyo);
        // The drawer item's intent data is the app's URL resource followed by 1.
        assertEquals(app.getString(R.string.url_onyo_app) + "1", fromDrawer(ListarNoticiasActivity.class, R.id.menu_onyo).getDataString());
    }
}
