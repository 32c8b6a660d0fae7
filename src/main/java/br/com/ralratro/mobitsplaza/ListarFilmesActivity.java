/*
 * Loads /filmes.json through ListarItensActivity, shows each movie's title in a one-line list, and
 * opens the movie screen for a tapped row.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import app.api.request.ApiRequest;
import app.api.request.ItemListRequest;
import app.model2.MovieItem;
import app.ui2.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the movies showing at the mall's cinema by title; a tapped movie opens FilmeActivity.
 */
public class ListarFilmesActivity extends ListarItensActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mainmenu_cinema);
    }

    @Override
    public ApiRequest createRequest() {
        return new ItemListRequest(this, "/filmes.json");
    }

    @Override
    public ListAdapter createAdapter(List items) {
        // Titles are added in the same order as items, so row n matches items.get(n), which the
        // base class passes to onItemSelected.
        ArrayList<String> titles = new ArrayList<>();
        for (Object filme : items) {
            titles.add(((MovieItem) filme).title);
        }
        return new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
    }

    @Override
    public void onItemSelected(Object item) {
        // The target is the runtime class of what the registry resolves for FilmeActivity.
        Intent intent = new Intent(getApplicationContext(), ActivityLauncher.registry.resolve(FilmeActivity.class).getClass());
        intent.putExtra("filme", (MovieItem) item);
        startActivity(intent);
    }
}
