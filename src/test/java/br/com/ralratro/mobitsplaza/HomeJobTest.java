/*
 * One Robolectric test walks the home screen through its location-offers consent dialog, its
 * highlight blocks, an event card and the search box. SharedPreferences outlive each home
 * instance, so the test answers the dialog on three separate homes and resets the stored flags
 * between them to make it show again. Search is checked with a two-letter term that starts no
 * search, then a matching term, then one with no results.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.model2.Event;
import app.model2.Record;
import app.model2.SectionData;
import app.model2.Store;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home shows the server's highlights, a card opens its item, the smart search finds a store. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest extends JobScreens {
    @Test
    public void highlightsCardsAndSmartSearch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Written with commit so the flag is already stored before the home is created.
        app.getSharedPreferences(app.getString(R.string.shared_pref_prefix), 0).edit().putBoolean("primeiroAcesso", false).commit();
        br.com.ralratro.mobitsplaza.ancar.DestaquesActivity home = open(br.com.ralratro.mobitsplaza.ancar.DestaquesActivity.class, null);
        // The home offers the offers-by-location consent; each button stores the choice.
        SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.shared_pref_prefix), 0);
        // The first button accepts: offers are switched on, the dialog is marked as not to be
        // shown again, and location is requested.
        consent(home, R.id.fulllab_botao_proximo);
        assertTrue(prefs.getBoolean("aceitarOfertasGerais", false));
        assertFalse(prefs.getBoolean("MOSTRAR_ALERTA_FULLLAB", true));
        // Accepting asks for location at once, even on a first run with no rationale due.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // Waits until both the event and the promotion blocks have become visible.
        await(() -> home.layoutEvento.getVisibility() == View.VISIBLE && home.layoutPromo.getVisibility() == View.VISIBLE);
        assertEquals("Festival de Inverno", text(home, R.id.destaque_evento_titulo));
        assertEquals("Compre e Ganhe Plaza", text(home, R.id.destaque_promo_titulo));
        assertEquals(View.VISIBLE, home.layoutNoticia.getVisibility());
        ImageView foto = home.findViewById(R.id.destaque_evento_imagem);
        // The event image loads asynchronously, so its drawable is awaited.
        await(() -> foto.getDrawable() != null);

        home.findViewById(R.id.destaque_bt_evento).performClick();
        Intent evento = shadowOf(home).getNextStartedActivity();
        assertEquals(EventoActivity.class.getName(), evento.getComponent().getClassName());
        // The card passes the event as a parcelable with id 1.
        assertEquals(1, ((Event) evento.getParcelableExtra("evento")).id);

        // menuBusca exists only after the options menu has been built.
        await(() -> home.menuBusca != null);
        home.menuBusca.expandActionView();
        home.campoBusca.setQuery("sa", false);
        // Sleeps 700 ms of wall time, then runs the main looper so any work posted for the
        // two-letter query has run.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.avisoPesquisa.getVisibility());
        // No search task exists for the two-letter query; only the notice is shown.
        assertNull(home.buscaTarefa);

        home.campoBusca.setQuery("Saber", false);
        await(() -> home.resultadosAdapter != null && home.progressoBusca.getVisibility() == View.GONE);
        // Results start with a section header at index 0, so the first store is at index 1.
        assertEquals(app.getString(R.string.secao_lojas), ((SectionData) home.resultados.get(0)).title);
        Record livraria = (Record) home.resultadosAdapter.getItem(1);
        assertEquals("Livraria Saber", livraria.value);
        // Clicking position 1 opens the store with id 1.
        home.listaResultados.performItemClick(null, 1, 0);
        Intent loja = shadowOf(home).getNextStartedActivity();
        assertEquals(LojaActivity.class.getName(), loja.getComponent().getClassName());
        assertEquals(1, ((Store) loja.getParcelableExtra("loja")).id);
        LojaActivity telaLoja = open(LojaActivity.class, loja);
        await(() -> telaLoja.findViewById(R.id.nome_loja) != null);
        assertEquals("Livraria Saber", text(telaLoja, R.id.nome_loja));

        home.campoBusca.setQuery("xyzxyz", false);
        // termoBusca is checked too, so the wait cannot pass on the state left by the previous
        // query.
        await(() -> "xyzxyz".equals(home.termoBusca) && home.textoSemResultado.getVisibility() == View.VISIBLE
                && home.progressoBusca.getVisibility() == View.GONE);
        assertEquals(0, home.resultados.size());

        // The flag is set back to true so the next home shows the dialog again.
        prefs.edit().putBoolean("MOSTRAR_ALERTA_FULLLAB", true).commit();
        consent(open(br.com.ralratro.mobitsplaza.ancar.DestaquesActivity.class, null), R.id.fulllab_botao_mais_tarde);
        // The later answer stores today's date in the default date format and keeps the dialog
        // enabled.
        assertEquals(SimpleDateFormat.getDateInstance().format(new Date()), prefs.getString("MAIS_TARDE_ALERTA", ""));
        assertTrue(prefs.getBoolean("MOSTRAR_ALERTA_FULLLAB", false));
        // The stored date is removed before the third home opens, because the consent call below
        // needs the dialog to be present.
        prefs.edit().remove("MAIS_TARDE_ALERTA").commit();
        consent(open(br.com.ralratro.mobitsplaza.ancar.DestaquesActivity.class, null), R.id.fulllab_botao_nao);
        // The no answer switches offers off and stops the dialog from showing.
        assertFalse(prefs.getBoolean("aceitarOfertasGerais", true));
        assertFalse(prefs.getBoolean("MOSTRAR_ALERTA_FULLLAB", true));
    }

    static void consent(DestaquesActivity home, int button) {
        // The dialog fragment is looked up by tag; the looper is idled after the click so that its
        // dismissal has run before the assertion.
        DialogFragment alerta = (DialogFragment) home.getFragmentManager().findFragmentByTag("ALERTA_FULLLAB_TAG");
        alerta.getDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alerta.getDialog() != null && alerta.getDialog().isShowing());
    }
}
