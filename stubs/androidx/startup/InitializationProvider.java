// Stand-in for androidx.startup.InitializationProvider: the manifest provider that runs the initializers listed in its meta-data.
package androidx.startup;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import support.startup.StartupInitializer;

public class InitializationProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        StartupInitializer.getInstance(getContext()).discoverAndInitialize();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
