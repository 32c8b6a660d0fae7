/*
 * Loads /noticias.json through ListarItensActivity, lists each news item by title, and opens the
 * news screen for a tapped row.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import app.api.request.ApiRequest;
import app.api.request.ItemListRequest;
import app.model2.News;
import app.ui2.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the mall's news by title; a tapped item opens NoticiaActivity.
 */
public class ListarNoticiasActivity extends ListarItensActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mainmenu_noticias);
    }

    @Override
    public ApiRequest createRequest() {
        return new ItemListRequest(this, "/noticias.json");
    }

    @Override
    public ListAdapter createAdapter(List items) {
        // Titles keep the order of items, so the base class's position lookup returns the News
        // item behind the tapped title.
        ArrayList<String> titles = new ArrayList<>();
        for (Object noticia : items) {
            titles.add(((News) noticia).title);
        }
        return new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
    }

    @Override
    public void onItemSelected(Object item) {
        // The target is the runtime class of what the registry resolves for NoticiaActivity.
        Intent intent = new Intent(getApplicationContext(), ActivityLauncher.registry.resolve(NoticiaActivity.class).getClass());
        intent.putExtra("noticia", (News) item);
        startActivity(intent);
    }
}
