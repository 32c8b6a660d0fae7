/*
 * Opens the app's SQLite file at version 1 and keeps one writable handle in db, which
 * FavoritesProvider also uses. insertStore caches each store as a marshalled Parcel blob next to
 * its id, food flag and area. listStores returns a cursor for one food flag and area, and
 * readStore turns each row back into a Store.
 */
package common.shared.core.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;

import app.model2.Store;

import br.com.ralratro.mobitsplaza.exceptions.ErroAoListarEntidadesException;

/**
 * The app's SQLite file: table "lojas" caches the store lists (one row per store and list, the
 * store kept as a parcel), table "favoritos" holds the favourite stores.
 */
public class LojaDatabase extends SQLiteOpenHelper {
    public SQLiteDatabase db;

    public LojaDatabase(Context context) {
        super(context, "mobitsplaza.db", null, 1);
        // Opening the database here runs onCreate on first use, so the tables exist before any
        // caller touches db.
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The lojas table has no key, so inserting the same store twice leaves two rows.
        db.execSQL("CREATE TABLE lojas (id INTEGER, is_alimentacao INTEGER, area TEXT, dados BLOB)");
        db.execSQL("CREATE TABLE favoritos (id INTEGER PRIMARY KEY, nome TEXT, tipo INTEGER, imagem TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertStore(Store store) {
        ContentValues values = new ContentValues();
        values.put("id", store.id);
        values.put("is_alimentacao", store.food ? 1 : 0);
        values.put("area", store.area);
        values.put("dados", marshall(store));
        db.insert("lojas", null, values);
    }

    public Cursor listStores(boolean alimentacao, String area) throws ErroAoListarEntidadesException {
        try {
            // The caller owns the returned cursor and must close it. The flag is matched as "1" or
            // "0", the same values insertStore writes.
            return db.query("lojas", null, "is_alimentacao=? AND area=?", new String[]{alimentacao ? "1" : "0", area}, null, null, null);
        } catch (SQLException | IllegalArgumentException e) {
            throw new ErroAoListarEntidadesException(e);
        }
    }

    public Store readStore(Cursor cursor) {
        byte[] data = cursor.getBlob(cursor.getColumnIndexOrThrow("dados"));
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        // Rewinds after unmarshall so readParcelable starts at the first byte written by marshall.
        parcel.setDataPosition(0);
        Store store = parcel.readParcelable(Store.class.getClassLoader());
        parcel.recycle();
        return store;
    }

    public static byte[] marshall(Store store) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(store, 0);
        byte[] data = parcel.marshall();
        parcel.recycle();
        return data;
    }
}
