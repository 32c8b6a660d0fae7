/*
 * Subclasses the shared tagged-store list fragment so that its sections are displayed through a
 * LojasChildAdapter built with the given context.
 */
package br.com.ralratro.mobitsplaza.ancar;

import android.content.Context;

import app.highlights.adapter.LojasChildAdapter;
import app.nav.menu.ListSection;

import java.util.ArrayList;

public class ListarLojasComTagFragment extends br.com.ralratro.mobitsplaza.ListarLojasComTagFragment {
    @Override
    public LojasChildAdapter getLojasAdapter(Context context, ArrayList<ListSection> sections) {
        return new LojasChildAdapter(context, sections);
    }
}
