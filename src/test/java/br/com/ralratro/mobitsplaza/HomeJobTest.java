package br.com.ralratro.mobitsplaza;

import static br.com.ralratro.mobitsplaza.JobScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.model2.Event;
import app.model2.Record;
import app.model2.SectionData;
import app.model2.Store;
import app.ui2.ActivityLauncher;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.TestServer;

/** Issue 11: the home shows the server's highlights, a card opens its item, the smart search finds a store. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {
    @Before
    public void startServer() {
        TestServer.start();
    }

    @Test
    public void highlightsCardsAndSmartSearch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(R.string.shared_pref_prefix), 0).edit().putBoolean("primeiroAcesso", false).commit();
        assertEquals(br.com.ralratro.mobitsplaza.ancar.DestaquesActivity.class, ActivityLauncher.registry.resolve(DestaquesActivity.class).getClass());
        br.com.ralratro.mobitsplaza.ancar.DestaquesActivity home = Robolectric.buildActivity(br.com.ralratro.mobitsplaza.ancar.DestaquesActivity.class).setup().get();

        await(() -> home.layoutEvento.getVisibility() == View.VISIBLE && home.layoutPromo.getVisibility() == View.VISIBLE);
        assertEquals("Festival de Inverno", ((TextView) home.findViewById(R.id.destaque_evento_titulo)).getText().toString());
        assertEquals("Compre e Ganhe Plaza", ((TextView) home.findViewById(R.id.destaque_promo_titulo)).getText().toString());
        assertEquals(View.VISIBLE, home.layoutNoticia.getVisibility());
        ImageView foto = home.findViewById(R.id.destaque_evento_imagem);
        await(() -> foto.getDrawable() != null);

        while (shadowOf(home).getNextStartedActivity() != null) ;
        home.findViewById(R.id.destaque_bt_evento).performClick();
        Intent evento = shadowOf(home).getNextStartedActivity();
        assertEquals(EventoActivity.class.getName(), evento.getComponent().getClassName());
        assertEquals(1, ((Event) evento.getParcelableExtra("evento")).id);

        await(() -> home.menuBusca != null);
        home.menuBusca.expandActionView();
        home.campoBusca.setQuery("sa", false);
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.avisoPesquisa.getVisibility());
        assertNull(home.buscaTarefa);

        home.campoBusca.setQuery("Saber", false);
        await(() -> home.resultadosAdapter != null && home.progressoBusca.getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.secao_lojas), ((SectionData) home.resultados.get(0)).title);
        Record livraria = (Record) home.resultadosAdapter.getItem(1);
        assertEquals("Livraria Saber", livraria.value);
        home.listaResultados.performItemClick(null, 1, 0);
        Intent loja = shadowOf(home).getNextStartedActivity();
        assertEquals(LojaActivity.class.getName(), loja.getComponent().getClassName());
        assertEquals(1, ((Store) loja.getParcelableExtra("loja")).id);
        LojaActivity telaLoja = Robolectric.buildActivity(LojaActivity.class, loja).setup().get();
        await(() -> telaLoja.findViewById(R.id.nome_loja) != null);
        assertEquals("Livraria Saber", ((TextView) telaLoja.findViewById(R.id.nome_loja)).getText().toString());

        home.campoBusca.setQuery("xyzxyz", false);
        await(() -> "xyzxyz".equals(home.termoBusca) && home.textoSemResultado.getVisibility() == View.VISIBLE
                && home.progressoBusca.getVisibility() == View.GONE);
        assertEquals(0, home.resultados.size());
    }
}
