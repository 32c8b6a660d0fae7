/*
 * Subclasses the shared favourites fragment so that its grouped store sections are displayed
 * through a LojasGroupAdapter built with the given context.
 */
package br.com.ralratro.mobitsplaza.ancar;

import android.content.Context;

import app.highlights.adapter.LojasGroupAdapter;
import app.nav.menu.ListSection;

import java.util.ArrayList;

public class ListarFavoritosFragment extends br.com.ralratro.mobitsplaza.ListarFavoritosFragment {
    @Override
    public LojasGroupAdapter getFavoritosAdapter(Context context, ArrayList<ListSection> sections) {
        return new LojasGroupAdapter(context, sections);
    }
}
