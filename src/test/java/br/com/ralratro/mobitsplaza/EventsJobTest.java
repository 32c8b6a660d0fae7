/*
 * Covers the event screens on Robolectric against the local server. It checks the list of two
 * events inside its fragment, an event's detail, sharing through a chooser, and adding to the
 * calendar with write permission granted. It also checks the error toast for an event id the
 * server does not know. Calendar writes go to Robolectric's content resolver, whose recorded
 * inserts are inspected.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import app.model2.Event;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventsJobTest extends JobScreens {
    @Test
    public void listsOpensSharesAndAddsAnEventToTheCalendar() throws Exception {
        Intent intent = fromDrawer(ListarNoticiasActivity.class, R.id.menu_eventos);
        ListarEventosActivity list = open(ListarEventosActivity.class, intent);
        await(() -> list.getFragmentManager().findFragmentById(R.id.lista_wrapper_layout) != null);
        // The list lives in a fragment added to lista_wrapper_layout; its ListView is reached once
        // the fragment exists.
        ListView events = ((ListarEventosFragment) list.getFragmentManager().findFragmentById(R.id.lista_wrapper_layout)).getListView();
        assertEquals(2, events.getCount());
        View cell = events.getAdapter().getView(0, null, events);
        assertEquals("Festival de Inverno", text(cell, R.id.evento_lista_nome));
        // The first event's connector view is hidden in the list row and again on the detail
        // screen.
        assertEquals(View.GONE, cell.findViewById(R.id.evento_lista_conector).getVisibility());

        events.performItemClick(cell, 0, 0);
        EventoActivity detail = open(EventoActivity.class, shadowOf(list).getNextStartedActivity());
        // Waits until the detail screen has set the event image.
        await(() -> ((ImageView) detail.findViewById(R.id.evento_imagem)).getDrawable() != null);
        assertEquals("Festival de Inverno", text(detail, R.id.evento_nome));
        assertTrue(text(detail, R.id.evento_descricao).startsWith("Música ao vivo"));
        assertEquals(View.GONE, detail.findViewById(R.id.evento_lista_conector).getVisibility());

        detail.findViewById(R.id.evento_bt_compartilhar).performClick();
        // The share button opens a dialog; its second item starts a chooser whose EXTRA_INTENT is
        // the ACTION_SEND intent checked below.
        pickDialogItem(1);
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Festival de Inverno"));

        // WRITE_CALENDAR is granted first so the calendar button can insert the event.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        detail.findViewById(R.id.evento_bt_calendario).performClick();
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
        // Only the last recorded insert is checked, since the resolver's list also holds earlier
        // ones.
        assertEquals("Festival de Inverno", inserts.get(inserts.size() - 1).getContentValues().getAsString(CalendarContract.Events.TITLE));
        // A toast with evento_criado confirms the insert.
        assertEquals(detail.getString(R.string.evento_criado), ShadowToast.getTextOfLatestToast());

        // An event the server does not know: the detail screen shows its error.
        Event unknown = new Event();
        // The server has no event with id 99, so the detail screen's fetch fails.
        unknown.id = 99;
        unknown.nome = "Evento antigo";
        open(EventoActivity.class, new Intent(list, EventoActivity.class).putExtra("evento", unknown));
        // The failure appears as the erro_ao_buscar_evento toast.
        await(() -> detail.getString(R.string.erro_ao_buscar_evento).equals(ShadowToast.getTextOfLatestToast()));
    }
}
