package br.com.ralratro.mobitsplaza;

import static br.com.ralratro.mobitsplaza.JobScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import app.model2.Store;
import app.util.AppUtils;
import br.com.ralratro.mobitsplaza.ancar.IntervencaoTagmeActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import testing.TestServer;

/** Issue 13: the table-booking gate (cancel, authorise, then no gate), the sign-up redirect, the partners screen. */
@RunWith(RobolectricTestRunner.class)
public class PartnersJobTest {
    @Before
    public void startServer() {
        TestServer.start();
    }

    @Test
    public void tableBookingGateAndPartnersScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        IntervencaoTagmeActivity semConta = Robolectric.buildActivity(IntervencaoTagmeActivity.class).setup().get();
        ShadowActivity.IntentForResult cadastro = shadowOf(semConta).getNextStartedActivityForResult();
        assertEquals(CadastrarContaActivity.class.getName(), cadastro.intent.getComponent().getClassName());
        assertEquals(111, cadastro.intent.getIntExtra("index_tela", 0));

        // Signed in, with no table-booking consent on file yet.
        HttpURLConnection login = (HttpURLConnection) new URL(app.getString(R.string.base_url) + "/conta/login.json").openConnection();
        login.setDoOutput(true);
        try (OutputStream out = login.getOutputStream()) {
            out.write("email=maria%40example.com&senha=plaza123".getBytes(StandardCharsets.UTF_8));
        }
        JSONObject cliente = new JSONObject(new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("cliente");
        cliente.put("identidade_tagme", JSONObject.NULL);
        app.getSharedPreferences("cliente", 0).edit().putString("cliente_objeto", cliente.toString()).commit();
        app.getSharedPreferences("conta_shopping", 0).edit().putString("cookie_conta_shopping", login.getHeaderField("Set-Cookie")).commit();
        assertTrue(AppUtils.getShoppingCookie(app).startsWith("_plaza_session="));

        Store restaurante = new Store();
        restaurante.id = 4;
        restaurante.food = true;
        LojaActivity loja = Robolectric.buildActivity(LojaActivity.class, new Intent(app, LojaActivity.class).putExtra("loja", restaurante)).setup().get();
        await(() -> loja.findViewById(R.id.bt_reserva_mesa) != null && loja.findViewById(R.id.bt_reserva_mesa).isShown());

        loja.findViewById(R.id.bt_reserva_mesa).performClick();
        ShadowActivity.IntentForResult portao = shadowOf(loja).getNextStartedActivityForResult();
        assertEquals(IntervencaoTagmeActivity.class.getName(), portao.intent.getComponent().getClassName());
        while (shadowOf(loja).getNextStartedActivity() != null) ;
        IntervencaoTagmeActivity cancelada = Robolectric.buildActivity(IntervencaoTagmeActivity.class, portao.intent).setup().get();
        cancelada.onClickCancelar(null);
        assertTrue(cancelada.isFinishing());
        shadowOf(loja).receiveResult(portao.intent, shadowOf(cancelada).getResultCode(), shadowOf(cancelada).getResultIntent());
        await(() -> true);
        assertNull(shadowOf(loja).getNextStartedActivity());

        loja.findViewById(R.id.bt_reserva_mesa).performClick();
        portao = shadowOf(loja).getNextStartedActivityForResult();
        while (shadowOf(loja).getNextStartedActivity() != null) ;
        IntervencaoTagmeActivity aceite = Robolectric.buildActivity(IntervencaoTagmeActivity.class, portao.intent).setup().get();
        assertTrue(!aceite.findViewById(R.id.intervencao_autorizar).isEnabled());
        aceite.findViewById(R.id.intervencao_termo_check).performClick();
        aceite.findViewById(R.id.intervencao_autorizar).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(aceite).getResultCode());
        shadowOf(loja).receiveResult(portao.intent, Activity.RESULT_OK, shadowOf(aceite).getResultIntent());
        await(() -> shadowOf(loja).peekNextStartedActivity() != null);
        Intent parceiro = shadowOf(loja).getNextStartedActivity();
        assertEquals(ExibirSiteActivity.class.getName(), parceiro.getComponent().getClassName());
        assertTrue(parceiro.getStringExtra("url").endsWith("/parceiros/tagme/acesso?cliente=1&loja=4"));

        loja.findViewById(R.id.bt_reserva_mesa).performClick();
        await(() -> shadowOf(loja).peekNextStartedActivity() != null);
        assertEquals(ExibirSiteActivity.class.getName(), shadowOf(loja).getNextStartedActivity().getComponent().getClassName());

        ParceirosActivity parceiros = Robolectric.buildActivity(ParceirosActivity.class).setup().get();
        ListView lista = parceiros.findViewById(R.id.lista_parceiros);
        TextView tagme = (TextView) lista.getAdapter().getView(0, null, lista).findViewById(android.R.id.text2);
        TextView foodstop = (TextView) lista.getAdapter().getView(1, null, lista).findViewById(android.R.id.text2);
        assertEquals(app.getString(R.string.parceiro_autorizado), tagme.getText().toString());
        assertEquals(app.getString(R.string.parceiro_nao_autorizado), foodstop.getText().toString());
    }
}
