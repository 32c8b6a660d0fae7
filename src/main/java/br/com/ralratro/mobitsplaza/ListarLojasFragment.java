/*
 * Builds the sectioned store list that the activities swap in. onCreate reads the arguments and
 * loads stores with buscarLojas, from LojaDatabase unless overridden. It then filters them by
 * name, groups them into ListSections for the sort code and sets a LojasAdapter. An optional
 * "loja" argument picks a starting row, which is scrolled to on the first onResume. Clicks go to
 * the host activity, which onAttach requires to implement OnLojaSelectedListener.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.ralratro.mobitsplaza.exceptions.ErroAoListarEntidadesException;

import app.ui2.IntegerIds;
import app.ui2.LayoutRes;
import common.shared.core.app.adapter.LojasAdapter;
import common.shared.core.app.database.LojaDatabase;
import app.model2.Store;
import app.nav.menu.ListSection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class ListarLojasFragment extends RalratroPlazaListFragment {
    public LojasAdapter adapter;
    public ArrayList<ListSection> secoes;
    public Store lojaInicial;
    /**
     * Flat adapter position that counts section headers as well as stores.
     */
    public int posicaoInicial;
    /**
     * Makes setSelection run only on the first resume, so later resumes keep the user's scroll.
     */
    public boolean primeiraVezResume;
    public ListarLojasFragment.OnLojaSelectedListener mListener;

    /**
     * Counts each header and each store in order. Example: sections A{a1,a2} and B{b1} looking for
     * b1 give A=0, a1=1, a2=2, B=3, b1=4, so 4 is returned. If the store is not found, 0 is
     * returned. A match also replaces lojaInicial with the equal instance from the list.
     */
    private int buscarPosicaoInicial() {
        int contador = -1;
        boolean encontrou = false;
        Iterator secaoIterator = this.secoes.iterator();

        while (secaoIterator.hasNext()) {
            ListSection loja = (ListSection) secaoIterator.next();
            ++contador;
            Iterator lojaIterator = loja.items.iterator();

            while (lojaIterator.hasNext()) {
                Store lojaAux = (Store) lojaIterator.next();
                ++contador;
                if (lojaAux.equals(this.lojaInicial)) {
                    this.lojaInicial = lojaAux;
                    encontrou = true;
                    break;
                }
            }

            if (encontrou) {
                return contador;
            }
        }

        return 0;
    }

    /**
     * Case-insensitive substring match on the name under the default locale; for example "mo"
     * keeps "Moda Center". A null busca returns the list unfiltered, and a filter is applied by
     * rewriting the same list in place.
     */
    private ArrayList<Store> filtrar(boolean isAlimentacao, String area, String busca) {
        ArrayList<Store> lojas = this.buscarLojas(isAlimentacao, area);

        if (busca != null) {
            ArrayList<Store> lojasFiltradas = new ArrayList<Store>();
            Iterator loja = lojas.iterator();

            while (loja.hasNext()) {
                Store loja1 = (Store) loja.next();
                if (loja1.name.toLowerCase(Locale.getDefault()).contains(busca.toLowerCase(Locale.getDefault()))) {
                    lojasFiltradas.add(loja1);
                }
            }

            lojas.clear();
            lojas.addAll(lojasFiltradas);
        }

        return lojas;
    }

    /**
     * Alphabetical and floor codes pick their own grouping; any other code groups by category.
     */
    private ArrayList<ListSection> ordenarLojas(ArrayList<Store> lojas, int ordenacao) {
        return ordenacao == this.getResources().getInteger(IntegerIds.tipo_ordenacao_alfabetica) ? ListSection.groupAlphabetically(lojas) : (ordenacao == this.getResources().getInteger(IntegerIds.tipo_ordenacao_piso) ? ListSection.groupByFloor(lojas) : ListSection.groupByCategory(lojas));
    }

    /**
     * Opens a new LojaDatabase on the application context for each call, reads every matching row
     * with readStore and closes the cursor before returning.
     */
    public ArrayList<Store> buscarLojas(boolean isAlimentacao, String area) {
        LojaDatabase database = new LojaDatabase(this.getActivity().getApplicationContext());

        try {
            if (false) {
                throw (ErroAoListarEntidadesException) null;
            }
            Cursor cursor = database.listStores(isAlimentacao, area);
            ArrayList<Store> lojas = new ArrayList<Store>();
            if (cursor.moveToFirst()) {
                do {
                    Store loja = database.readStore(cursor);
                    lojas.add(loja);
                } while (cursor.moveToNext());
            }

            cursor.close();
            return lojas;
        } catch (ErroAoListarEntidadesException e) {
            e.printStackTrace();
            return null;
        }
    }

    public LojasAdapter getAdapter() {
        return adapter;
    }

    public LojasAdapter getLojasAdapter(Context context, ArrayList<ListSection> secoes) {
        return new LojasAdapter(context, secoes);
    }

    public void listar() {
        this.setListAdapter(this.adapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement the listener fails at attach time with a
            // ClassCastException naming the activity.
            this.mListener = (ListarLojasFragment.OnLojaSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity + " deve implementar OnLojaSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            boolean isAlimentacao = args.getBoolean("alimentacao");
            String area = args.getString("area");
            int ordenacao = args.getInt("ordenacao");
            String busca = args.getString("busca");
            // Filtering happens before grouping, so the sections contain only the stores that
            // match.
            ArrayList<Store> lojas = this.filtrar(isAlimentacao, area, busca);
            this.secoes = this.ordenarLojas(lojas, ordenacao);
            this.adapter = this.getLojasAdapter(this.getActivity(), this.secoes);
            this.lojaInicial = (Store) args.getParcelable("loja");
            if (this.lojaInicial != null) {
                this.posicaoInicial = this.buscarPosicaoInicial();
            } else {
                // Without a "loja" argument, the first store of the first section becomes the
                // starting store and the position is 0.
                if (!this.secoes.isEmpty()) {
                    this.lojaInicial = ((ListSection) this.secoes.get(0)).items.get(0);
                }

                this.posicaoInicial = 0;
            }

            this.primeiraVezResume = true;
            this.listar();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.lista_lojas_frag, container, false);
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        // Turns off the list's scrolling cache on the inflated ListView.
        listView.setScrollingCacheEnabled(false);
        return view;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        // The clicked adapter item is cast to Store and passed with its position and the adapter
        // to the host.
        Store loja = (Store) this.adapter.getItem(position);
        this.mListener.onLojaSelected(loja, position, this.adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the list's choice mode on every resume, before applying the one-time initial
        // selection.
        this.getListView().setChoiceMode(1);
        if (this.primeiraVezResume) {
            this.primeiraVezResume = false;
            this.setSelection(this.posicaoInicial);
        }

    }

    /**
     * Implemented by the host activity; onAttach casts the activity to this type.
     */
    public interface OnLojaSelectedListener {
        void onLojaSelected(Store loja, int position, LojasAdapter adapter);
    }
}
