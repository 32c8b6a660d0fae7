/*
 * Exercises the store lists end to end in one test. It covers the area list, floor sorting, the
 * store detail and favouriting with its sync to the server copy. It also covers the tag list and
 * the table-booking list, plus the offline list and its search. list finds the ListView inside the
 * fragment container, names reduces the adapter's Store rows to a sorted set, and shown opens a
 * list screen and waits until it has rows. The device token is saved first, so favourites are
 * written under that device's record, which read fetches back from the server.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.model2.Store;
import app.nav.menu.ListSection;
import app.ui2.ActivityLauncher;
import app.ui2.BaseListActivity;
import br.com.ralratro.mobitsplaza.ancar.ListarLojasComReservaMesaActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** Store lists by area, tag and table booking, floor sort, detail, favourites, offline cache, search. */
@RunWith(RobolectricTestRunner.class)
public class StoresJobTest extends JobScreens {
    /**
     * Returns null until the fragment's view exists, which is why callers polling it check for
     * null first.
     */
    static ListView list(BaseListActivity activity) {
        View view = activity.findViewById(R.id.lojas_lista_frag);
        return view == null ? null : view.findViewById(android.R.id.list);
    }

    /**
     * A TreeSet makes the comparison ignore order and duplicates; rows that are not a Store are
     * skipped.
     */
    static Set<String> names(BaseListActivity activity) {
        Set<String> names = new TreeSet<>();
        ListAdapter adapter = list(activity).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Store) names.add(((Store) adapter.getItem(i)).name);
        }
        return names;
    }

    static <T extends BaseListActivity> T shown(Class<T> screen, Intent intent) {
        T activity = open(screen, intent);
        await(() -> list(activity) != null && list(activity).getAdapter() != null && list(activity).getAdapter().getCount() > 0);
        return activity;
    }

    @Test
    public void listsSortsOpensFavouritesAndWorksOffline() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Favourites sync under this token; the check on the server's aparelho-lojas record below
        // depends on it.
        ActivityLauncher.saveDeviceToken("aparelho-lojas");
        ListarLojasActivity lojas = shown(ListarLojasActivity.class, fromDrawer(ListarFavoritosActivity.class, R.id.menu_lojas));
        Set<String> daArea = new TreeSet<>(Arrays.asList("Livraria Saber", "Moda Carioca", "Tech Center"));
        assertEquals(daArea, names(lojas));

        // The filter item opens a dialog; item 2 regroups the list by floor, which shows once the
        // first section's title equals its first store's floor.
        lojas.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bt_filtrar));
        pickDialogItem(2);
        await(() -> {
            ListSection primeira = ((ListarLojasFragment) lojas.getSupportFragmentManager().findFragmentById(R.id.lojas_lista_frag)).secoes.get(0);
            return primeira.title.equals(primeira.items.get(0).getFloor());
        });
        Set<String> pisos = new HashSet<>();
        for (ListSection secao : ((ListarLojasFragment) lojas.getSupportFragmentManager().findFragmentById(R.id.lojas_lista_frag)).secoes) {
            // Every store in a section must sit on that section's floor.
            for (Store loja : secao.items) assertEquals(loja.getFloor(), secao.title);
            pisos.add(secao.title);
        }
        assertTrue(pisos.contains("Térreo"));

        // Row 1 is opened, whichever store it is, and its parcel becomes the reference for the
        // detail checks.
        list(lojas).performItemClick(null, 1, 0);
        Intent aberta = shadowOf(lojas).getNextStartedActivity();
        assertEquals(LojaActivity.class.getName(), aberta.getComponent().getClassName());
        Store escolhida = aberta.getParcelableExtra("loja");
        LojaActivity lojaTela = open(LojaActivity.class, aberta);
        await(() -> lojaTela.findViewById(R.id.nome_loja) != null);
        assertEquals(escolhida.name, text(lojaTela, R.id.nome_loja));
        assertEquals(escolhida.description, text(lojaTela, R.id.descricao_loja));

        lojaTela.findViewById(R.id.bt_favoritar_loja).performClick();
        // Built with its own controller so the favourites screen can be paused and resumed below
        // to reload its list.
        ActivityController<ListarFavoritosActivity> favoritos = Robolectric.buildActivity(ListarFavoritosActivity.class, fromDrawer(ListarFavoritosActivity.class, R.id.menu_favoritos)).setup();
        await(() -> list(favoritos.get()) != null && list(favoritos.get()).getAdapter() != null);
        assertEquals(new TreeSet<>(Arrays.asList(escolhida.name)), names(favoritos.get()));
        ListView favoritas = list(favoritos.get());
        for (int i = 0; i < favoritas.getCount(); i++) {
            if (favoritas.getAdapter().getItem(i) instanceof Store) {
                // The tags view is hidden on every store row in the favourites list.
                assertEquals(View.GONE, favoritas.getAdapter().getView(i, null, favoritas).findViewById(R.id.lista_lojas_tags).getVisibility());
            }
        }
        // The server's copy of the device record must list exactly this store's id as favourite;
        // until it does, read returns other text and the wait continues.
        await(() -> read("/aparelhos/aparelho-lojas.json").contains("\"favoritas\":[" + escolhida.id + "]"));

        lojaTela.findViewById(R.id.bt_favoritar_loja).performClick();
        // The second click removes the favourite; pause and resume reload the list, which is now
        // empty and shows the sem_favoritos text.
        favoritos.pause().resume();
        assertEquals(View.VISIBLE, favoritos.get().statusView.getVisibility());
        assertEquals(app.getString(R.string.sem_favoritos), favoritos.get().statusView.getText().toString());

        Intent comTag = new Intent(app, ListarLojasComTagActivity.class).putExtra("tag", "reserva-de-mesa");
        ListarLojasComTagActivity tag = shown(ListarLojasComTagActivity.class, comTag);
        Set<String> comReserva = new TreeSet<>(Arrays.asList("Sabor da Serra", "Sushi Nori"));
        assertEquals(comReserva, names(tag));
        assertEquals(app.getString(R.string.actionbar_reserva_de_mesa), tag.getTitle().toString());
        // The dedicated table-booking screen yields the same stores as the reserva-de-mesa tag.
        assertEquals(comReserva, names(shown(ListarLojasComReservaMesaActivity.class, new Intent(app, ListarLojasComReservaMesaActivity.class))));

        // With no active network the list still shows the area's three stores, so they come from
        // the earlier cached answer.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ListarLojasActivity offline = shown(ListarLojasActivity.class, new Intent(app, ListarLojasActivity.class));
        assertEquals(daArea, names(offline));
        await(() -> offline.searchView != null);
        // Submitting a query that matches nothing empties the adapter, and the fragment's empty
        // view becomes visible.
        offline.searchView.setQuery("nada parecido", true);
        await(() -> list(offline).getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.lojas_lista_frag).findViewById(android.R.id.empty).getVisibility());
    }

    /**
     * Fetches a path under the base_url resource; any failure returns "", so a caller's wait keeps
     * polling instead of throwing.
     */
    static String read(String path) {
        try (InputStream in = new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url) + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
