// Stand-in for androidx.appcompat.widget.SearchView: android.widget.SearchView; its listener answers to both spellings.
package androidx.appcompat.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {

    public SearchView(Context context) {
        super(context);
    }

    /** isIconified */
    public boolean j() {
        return isIconified();
    }

    /** The readable callbacks forward to the shrunk ones (a = submit, b = change). */
    public interface OnQueryTextListener extends android.widget.SearchView.OnQueryTextListener {
        default boolean onQueryTextSubmit(String query) {
            return a(query);
        }

        default boolean onQueryTextChange(String text) {
            return b(text);
        }

        default boolean a(String query) {
            return false;
        }

        default boolean b(String text) {
            return false;
        }
    }

    public interface l extends OnQueryTextListener {
    }
}
