/*
 * Loads /eventos.json through the ListarItensActivity flow but shows the results in a
 * ListarEventosFragment instead of the base ListView. Clicks come back from the fragment through
 * OnEventoSelectedListener into onEventoSelected, which starts the event screen.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;

import app.api.request.ApiRequest;
import app.api.request.ItemListRequest;
import app.model2.Event;
import app.ui2.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the mall's events in the flavour's ListarEventosFragment; a tapped event opens EventoActivity.
 */
public class ListarEventosActivity extends ListarItensActivity implements ListarEventosFragment.OnEventoSelectedListener {

    @Override
    public int getLayout() {
        return R.layout.lista_eventos;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mainmenu_eventos);
    }

    @Override
    public ApiRequest createRequest() {
        return new ItemListRequest(this, "/eventos.json");
    }

    @Override
    public ListAdapter createAdapter(List items) {
        // No adapter is built here: showItems is overridden and never calls this.
        return null;
    }

    @Override
    public void showItems(List items) {
        ListarEventosFragment fragment = (ListarEventosFragment) ActivityLauncher.registry.create(ListarEventosFragment.class);
        Bundle args = new Bundle();
        // The cast requires the request result to be an ArrayList; the fragment reads it back
        // under the "eventos" key.
        args.putParcelableArrayList("eventos", (ArrayList) items);
        fragment.setArguments(args);
        // Allowing state loss lets a response that arrives after the activity saved its state
        // still commit instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.lista_wrapper_layout, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onItemSelected(Object item) {
        // Routes base-class selections into the same path the fragment uses.
        onEventoSelected((Event) item);
    }

    @Override
    public void onEventoSelected(Event evento) {
        Intent intent = new Intent(getApplicationContext(), ActivityLauncher.registry.resolve(EventoActivity.class).getClass());
        intent.putExtra("evento", evento);
        startActivity(intent);
    }
}
