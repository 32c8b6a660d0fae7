// Stand-in for androidx.core.content.FileProvider: content:// URIs for the app's files (path = the file's absolute path), opened with openFile.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class FileProvider extends NoRowsProvider {

    /**
     * Any file maps to its absolute path here; androidx maps only files under the roots named in
     * the provider's paths XML and throws IllegalArgumentException for others.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return getPathStrategy(context, authority).getUriForFile(file);
    }

    private static SimplePathStrategy getPathStrategy(Context context, String authority) {
        return new SimplePathStrategy(authority);
    }

    public static class SimplePathStrategy {
        public final String authority;

        public SimplePathStrategy(String authority) {
            this.authority = authority;
        }

        public Uri getUriForFile(File file) {
            return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        return true;
    }
}
