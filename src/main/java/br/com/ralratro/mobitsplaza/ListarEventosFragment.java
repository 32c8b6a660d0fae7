/*
 * Builds an EventListAdapter over the events passed in its arguments and forwards each tapped
 * event to the host activity, which it takes as its listener when attached.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.model2.Event;
import app.offers.list.EventListAdapter;

import java.util.ArrayList;

/**
 * The events of the "eventos" argument in a list; a tapped event goes to the host activity.
 */
public class ListarEventosFragment extends RalratroPlazaListFragment {
    public EventListAdapter adapter;
    public OnEventoSelectedListener mListener;

    /**
     * Both this and getEventosAdapter feed the adapter built in onCreate; overriding either
     * changes the list's context or adapter.
     */
    public Context getAdapterContext() {
        return getActivity();
    }

    public EventListAdapter getEventosAdapter(ArrayList<Event> eventos) {
        return new EventListAdapter(getAdapterContext(), eventos);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnEventoSelectedListener, or this cast throws
        // ClassCastException.
        mListener = (OnEventoSelectedListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "eventos" argument must be set before the fragment is created, as
        // ListarEventosActivity.showItems does.
        ArrayList<Event> eventos = getArguments().getParcelableArrayList("eventos");
        adapter = getEventosAdapter(eventos);
        setListAdapter(adapter);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        mListener.onEventoSelected((Event) adapter.getItem(position));
    }

    public interface OnEventoSelectedListener {
        void onEventoSelected(Event evento);
    }
}
