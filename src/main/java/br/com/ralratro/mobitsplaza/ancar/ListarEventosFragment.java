/*
 * Subclasses the shared event list fragment so that it builds a plain EventListAdapter from the
 * fragment's adapter context and the given events.
 */
package br.com.ralratro.mobitsplaza.ancar;

import java.util.ArrayList;

import app.highlights.adapter.EventListAdapter;
import app.model2.Event;

public class ListarEventosFragment extends br.com.ralratro.mobitsplaza.ListarEventosFragment {
    @Override
    public EventListAdapter getEventosAdapter(ArrayList<Event> eventos) {
        return new EventListAdapter(getAdapterContext(), eventos);
    }
}
