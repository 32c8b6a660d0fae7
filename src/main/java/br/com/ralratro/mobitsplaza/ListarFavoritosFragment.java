/*
 * Turns the stored favourites into Store rows, grouped alphabetically into sections for a
 * StoreListAdapter, and reports tapped stores to the host activity. buscarFavoritos runs once in
 * onCreate, so the rows show the favourites as they were at creation; the host replaces the
 * fragment to refresh them.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.ralratro.mobitsplaza.exceptions.ErroAoBuscarEntidadeException;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoListarEntidadesException;

import app.model2.Store;
import app.nav.menu.ListSection;
import app.offers.list.StoreListAdapter;
import app.ui2.LayoutRes;
import app.ui2.dao.LojaRepository;
import mall.core.common.lib.favorite.Favorite;
import mall.core.common.lib.favorite.FavoritesProvider;

import java.util.ArrayList;

/**
 * The favourite stores in alphabetical sections; a store the list cache holds is shown complete,
 * any other is built from its favourite record.
 */
public class ListarFavoritosFragment extends RalratroPlazaListFragment {
    public StoreListAdapter adapter;
    public ListarFavoritosFragment.OnFavoritoSelectedListener mListener;

    public StoreListAdapter getFavoritosAdapter(Context context, ArrayList<ListSection> secoes) {
        return new StoreListAdapter(context, secoes);
    }

    /**
     * Each favourite is looked up by store id in the LojaRepository cache. On a miss, a Store is
     * filled from the favourite's id, name and image path, with food true only when its type is 1.
     * If listing or a lookup fails, the trace is printed and the stores gathered so far are
     * returned, possibly none.
     */
    public ArrayList<Store> buscarFavoritos() {
        ArrayList<Store> lojas = new ArrayList<Store>();
        try {
            LojaRepository cache = new LojaRepository(getActivity().getApplicationContext());
            for (Favorite favorito : new FavoritesProvider(getActivity().getApplicationContext()).listAll()) {
                Store loja = cache.find(favorito.storeId);
                if (loja == null) {
                    loja = new Store();
                    loja.id = favorito.storeId;
                    loja.name = favorito.name;
                    loja.imagePath = favorito.imagePath;
                    loja.food = favorito.type == 1;
                }
                lojas.add(loja);
            }
        } catch (ErroAoListarEntidadesException | ErroAoBuscarEntidadeException e) {
            e.printStackTrace();
        }
        return lojas;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnFavoritoSelectedListener, or this cast throws.
        mListener = (ListarFavoritosFragment.OnFavoritoSelectedListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Grouping happens before the adapter sees the stores, so adapter positions include the
        // section rows.
        adapter = getFavoritosAdapter(getActivity(), ListSection.groupAlphabetically(buscarFavoritos()));
        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A ListFragment with its own layout needs a ListView with id android.R.id.list in it for
        // setListAdapter to bind.
        return inflater.inflate(LayoutRes.lista_lojas_frag, container, false);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // Section headers give null and open nothing.
        Store loja = (Store) adapter.getItem(position);
        if (loja != null) {
            mListener.onFavoritoSelected(loja);
        }
    }

    public interface OnFavoritoSelectedListener {
        void onFavoritoSelected(Store loja);
    }
}
