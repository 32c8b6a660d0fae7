/*
 * Reads and writes favourite stores in the "favoritos" table through the handle of a new
 * LojaDatabase. Every read goes through query, which maps rows to Favorite objects sorted by name.
 * The public methods wrap SQLException in the matching checked exception. The table key is the
 * store id, so a Favorite's id and storeId are equal once it has been read or inserted.
 */
package mall.core.common.lib.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralratro.mobitsplaza.exceptions.ErroAoBuscarEntidadeException;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoExcluirEntidadeException;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoListarEntidadesException;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoSalvarEntidadeException;

import common.shared.core.app.database.LojaDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite stores, table "favoritos" of LojaDatabase. A favourite's id is its store's id, so
 * a store is a favourite at most once.
 */
public class FavoritesProvider {
    public SQLiteDatabase db;

    public FavoritesProvider(Context context) {
        db = new LojaDatabase(context).db;
    }

    /** Null when the store is not a favourite. */
    public Favorite findByStoreId(int storeId) throws ErroAoBuscarEntidadeException {
        try {
            List<Favorite> found = query("id=?", new String[]{String.valueOf(storeId)});
            // The store id is the primary key, so the list holds at most one entry.
            return found.isEmpty() ? null : found.get(0);
        } catch (SQLException e) {
            throw new ErroAoBuscarEntidadeException(e);
        }
    }

    public void delete(int id) throws ErroAoExcluirEntidadeException {
        try {
            // Deleting an id that has no row changes nothing.
            db.delete("favoritos", "id=?", new String[]{String.valueOf(id)});
        } catch (SQLException e) {
            throw new ErroAoExcluirEntidadeException(e);
        }
    }

    public void insert(Favorite favorite) throws ErroAoSalvarEntidadeException {
        ContentValues values = new ContentValues();
        values.put("id", favorite.storeId);
        values.put("nome", favorite.name);
        values.put("tipo", favorite.type);
        values.put("imagem", favorite.imagePath);
        try {
            // CONFLICT_REPLACE overwrites the existing row when the store is already a favourite,
            // updating its name, type and image instead of adding a second row.
            db.insertWithOnConflict("favoritos", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // Copies the table key into id, so the caller's object matches what query would return
            // for it.
            favorite.id = favorite.storeId;
        } catch (SQLException e) {
            throw new ErroAoSalvarEntidadeException(e);
        }
    }

    /** By name. */
    public List<Favorite> listAll() throws ErroAoListarEntidadesException {
        try {
            return query(null, null);
        } catch (SQLException e) {
            throw new ErroAoListarEntidadesException(e);
        }
    }

    public List<Favorite> query(String selection, String[] args) {
        List<Favorite> favorites = new ArrayList<>();
        // try-with-resources closes the cursor even if mapping a row throws. Column indexes 0 to 3
        // follow the order of the projection.
        try (Cursor cursor = db.query("favoritos", new String[]{"id", "nome", "tipo", "imagem"}, selection, args, null, null, "nome")) {
            while (cursor.moveToNext()) {
                Favorite favorite = new Favorite();
                favorite.id = favorite.storeId = cursor.getInt(0);
                favorite.name = cursor.getString(1);
                favorite.type = cursor.getInt(2);
                favorite.setImagePath(cursor.getString(3));
                favorites.add(favorite);
            }
        }
        return favorites;
    }
}
