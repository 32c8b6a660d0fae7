// Stand-in for androidx.core.content.FileProvider: content:// URIs for the app's files (path = the file's absolute path), opened with openFile.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class FileProvider extends NoRowsProvider {

    /** getPathStrategy */
    public static b_2 a(Context context, String authority) {
        return new b_2(authority);
    }

    /** SimplePathStrategy */
    public static class b_2 {
        public final String authority;

        public b_2(String authority) {
            this.authority = authority;
        }

        /** getUriForFile */
        public Uri a(File file) {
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
