package app.ui2.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import app.model2.Store;

import br.com.ralratro.mobitsplaza.exceptions.ErroAoBuscarEntidadeException;

import common.shared.core.app.database.LojaDatabase;

/**
 * A single store out of the store-list cache, by id.
 */
public class LojaRepository extends LojaDatabase {

    public LojaRepository(Context context) {
        super(context);
    }

    /** Null when no cached list holds the store. */
    public Store find(int id) throws ErroAoBuscarEntidadeException {
        // The "1" limit stops at the first matching row. The id is bound through "?" rather than
        // joined into the SQL.
        try (Cursor cursor = db.query("lojas", null, "id=?", new String[]{String.valueOf(id)}, null, null, null, "1")) {
            // An empty cursor gives null rather than an exception.
            return cursor.moveToFirst() ? readStore(cursor) : null;
        } catch (SQLException e) {
            // SQL failures are wrapped so callers handle one checked type.
            throw new ErroAoBuscarEntidadeException(e);
        }
    }

    /** Rewrites the cached rows of the store. */
    public void save(Store store) {
        ContentValues values = new ContentValues();
        values.put("dados", marshall(store));
        // This only updates. A store with no cached row is not inserted, and every row with this
        // id gets the same data.
        db.update("lojas", values, "id=?", new String[]{String.valueOf(store.id)});
    }
}
