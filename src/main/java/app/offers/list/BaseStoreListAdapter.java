package app.offers.list;

import android.content.Context;

import app.nav.menu.ListSection;

import common.shared.core.app.adapter.LojasAdapter;

import java.util.List;

/**
 * Base of the store adapters that draw their own rows; a LojasAdapter, so the list screens take
 * them.
 */
public class BaseStoreListAdapter extends LojasAdapter {
    public BaseStoreListAdapter(Context context, List<ListSection> sections) {
        // Sections go straight to LojasAdapter; this class holds no state of its own.
        super(context, sections);
    }
}
