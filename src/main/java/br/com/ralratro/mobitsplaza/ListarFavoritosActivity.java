/*
 * Checks the device's favourites on every resume and either shows the empty view or replaces the
 * list area with a fresh ListarFavoritosFragment, which reads the favourites again to build its
 * rows. A tapped favourite comes back through onFavoritoSelected, which logs a list-selection
 * analytics event and opens the store screen.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;

import br.com.ralratro.mobitsplaza.exceptions.ErroAoListarEntidadesException;

import app.model2.Store;
import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;
import app.ui2.BaseListActivity;
import app.ui2.ButtonStrings;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import mall.core.common.lib.favorite.FavoritesProvider;

/**
 * Lists the favourite stores kept on this device (marked in LojaFragment). The list is rebuilt on
 * every resume, so a store unmarked in its screen is gone on return.
 */
public class ListarFavoritosActivity extends BaseListActivity implements ListarFavoritosFragment.OnFavoritoSelectedListener {

    @Override
    public int getEmptyImage() {
        return ButtonStrings.ico_favorito;
    }

    @Override
    public int getEmptyMessage() {
        return R.string.sem_favoritos;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.lista_lojas);
        setTitle(AppStrings.mainmenu_favoritos);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean vazia;
        try {
            // A failure to read the favourites counts as an empty list, so the empty view is shown
            // instead of an error.
            vazia = new FavoritesProvider(this).listAll().isEmpty();
        } catch (ErroAoListarEntidadesException e) {
            vazia = true;
        }
        if (vazia) {
            showEmptyView(IdRes.lojas_wrapper_layout, null);
        } else {
            // Hides any status view left from an earlier resume before the fragment is swapped in.
            hideStatus(IdRes.lojas_wrapper_layout);
            ListarFavoritosFragment fragment = (ListarFavoritosFragment) ActivityLauncher.instance.createFragment(ListarFavoritosFragment.class);
            // Replacing rather than adding keeps a single fragment in the container across
            // repeated resumes.
            getSupportFragmentManager().beginTransaction().replace(IdRes.lojas_lista_frag, fragment).commit();
        }
    }

    @Override
    public void onFavoritoSelected(Store loja) {
        Bundle args = new Bundle();
        // Each value passes through getItem before logging; the category is the store label, and
        // the id and name are the store's own.
        args.putString("categoria", getItem(getString(AppStrings.ga_loja)));
        args.putString("item_id", getItem(String.valueOf(loja.id)));
        args.putString("item_nome", getItem(loja.name));
        getAnalytics().logEvent("selecionar_item_na_lista", args);
        // The target is the runtime class of the instance ActivityLauncher creates for
        // LojaActivity.
        Intent intent = new Intent(getApplicationContext(), ActivityLauncher.instance.newActivity(LojaActivity.class).getClass());
        intent.putExtra("loja", loja);
        startActivity(intent);
    }
}
