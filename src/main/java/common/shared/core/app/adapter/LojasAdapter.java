package common.shared.core.app.adapter;

import android.content.Context;

import app.nav.menu.ListSection;
import app.offers.list.StoreListAdapter;

import java.util.List;

/**
 * The store list's adapter: StoreListAdapter under the name the list screens use.
 */
public class LojasAdapter extends StoreListAdapter {
    /**
     * Adds nothing; the sections are handed to StoreListAdapter as they are.
     */
    public LojasAdapter(Context context, List<ListSection> sections) {
        super(context, sections);
    }
}
