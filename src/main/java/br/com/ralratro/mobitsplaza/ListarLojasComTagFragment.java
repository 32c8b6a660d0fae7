package br.com.ralratro.mobitsplaza;

import app.model2.Store;

import java.util.ArrayList;

/**
 * Usa a lista de lojas recebida nos argumentos ("lojas") em vez do cache local.
 */
public class ListarLojasComTagFragment extends ListarLojasFragment {
    @Override
    public ArrayList<Store> buscarLojas(boolean isAlimentacao, String area) {
        // Clones the list so filtering, which clears and refills it, does not change the list held
        // in the arguments.
        return (ArrayList<Store>) (getArguments().getParcelableArrayList("lojas") != null ? getArguments().getParcelableArrayList("lojas").clone() : new ArrayList<Store>());
    }
}
