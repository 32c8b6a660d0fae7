package app.plaza.base.core.favorites;

import android.content.Context;

import mall.core.common.lib.favorite.FavoritesProvider;

/**
 * The favourite stores under the name the push service uses.
 */
public class FavoritesRepository extends FavoritesProvider {
    public FavoritesRepository(Context context) {
        // Adds nothing; all favourite handling is in FavoritesProvider.
        super(context);
    }
}
