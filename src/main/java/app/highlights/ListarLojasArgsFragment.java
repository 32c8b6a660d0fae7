/*
 * Store-list fragment that takes its stores from its arguments bundle instead of fetching them,
 * and shows them with an adapter that never displays the reservation tag.
 */
package app.highlights;

import android.content.Context;

import app.highlights.adapter.LojasChildAdapter;
import app.highlights.adapter.LojasPlainAdapter;
import app.model2.Store;
import app.nav.menu.ListSection;

import br.com.ralratro.mobitsplaza.ancar.ListarLojasFragment;

import java.util.ArrayList;

public class ListarLojasArgsFragment extends ListarLojasFragment {

	@Override
	public LojasChildAdapter getLojasAdapter(Context context, ArrayList<ListSection> groupData) {
		return new LojasPlainAdapter(context, groupData);
	}

	@Override
	public ArrayList<Store> buscarLojas(boolean evenCache, String version) {
		// Both parameters are ignored, and the "lojas" list is shallow-cloned so later changes to
		// the returned list leave the argument list untouched. Missing arguments or no list under
		// that key throws NullPointerException.
		return (ArrayList<Store>)getArguments().getParcelableArrayList("lojas").clone();
	}

}
