package app.offers.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.nav.menu.ListPosition;

/**
 * Flattens sections into one list: each section contributes one header row followed by its child
 * rows, so sections of sizes 2 and 0 give four rows (H, C, C, H).
 */
public abstract class SectionedBaseAdapter extends SelectableBaseAdapter {
    private static final int TYPE_SECTION_HEADER = 0;
    private static final int TYPE_CHILD = 1;

    public SectionedBaseAdapter(Context context) {
        super(context);
    }

    @Override
    public final int getCount() {
        // A section of size zero still counts one row for its header; with no sections the count
        // is zero.
        int total = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            total++; // Section header
            total += getSectionSize(i); // Section items
        }
        return total;
    }

    /**
     * Retorna a quantidade de seções da lista.
     * @return quantidade de seções.
     */
    public abstract int getSectionCount();

    /**
     * Retorna a quantidade de itens filhos em uma seção da lista.
     * @param section index da seção.
     * @return quantidade de itens na seção.
     */
    public abstract int getSectionSize(int section);

    /**
     * Retorna o objeto referente a um item filho.
     * @param section index da seção.
     * @param child index do item.
     * @return objeto do item filho.
     */
    public abstract Object getChild(int section, int child);

    @Override
    public final Object getItem(int position) {
        // Headers and out-of-range positions both yield null here, so callers cannot tell them
        // apart through this method.
        ListPosition lp = resolvePosition(position);
        if (lp != null && lp.isChild()) {
            return getChild(lp.section, lp.child);
        } else {
            return null;
        }
    }

    /**
     * Retorna o código identificador de um item filho.
     * @param section index da seção.
     * @param child index do filho.
     * @return identificador do objeto.
     */
    public abstract long getChildId(int section, int child);

    @Override
    public final long getItemId(int position) {
        ListPosition lp = resolvePosition(position);
        if (lp != null && lp.isChild()) {
            return getChildId(lp.section, lp.child);
        } else {
            // Headers and unresolved positions share id 0, so ids are not unique across rows.
            return 0;
        }
    }

    @Override
    public final int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return besides
        // IGNORE_ITEM_VIEW_TYPE, or recycled views may be handed to the wrong builder.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        ListPosition lp = resolvePosition(position);

        if (lp != null) {
            if (lp.isSection()) {
                return TYPE_SECTION_HEADER;
            } else if (lp.isChild()) {
                return TYPE_CHILD;
            }
        }

        // Tells the list not to recycle this row; reached only when the position does not resolve.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    /**
     * Retorna a view correspondente a uma seção da lista.
     * @param section index da seção.
     * @param convertView view reutilizável.
     * @param parent grupo pai.
     * @return view da seção.
     */
    public abstract View getSectionView(int section, View convertView, ViewGroup parent);

    /**
     * Retorna a view correspondente a um item filho.
     * @param section index da seção.
     * @param child index do item filho.
     * @param convertView view reutilizável.
     * @param parent grupo pai.
     * @return view do item filho.
     */
    public abstract View getChildView(int section, int child, View convertView, ViewGroup parent);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ListPosition lp = resolvePosition(position);

        if (lp != null) {
            if (lp.isSection()) {
                return getSectionView(lp.section, convertView, parent);
            } else if (lp.isChild()) {
                return getChildView(lp.section, lp.child, convertView, parent);
            }
        }

        // Returning null for an unresolved position lets the list fail on it, so getCount and
        // resolvePosition must stay consistent.
        return null;
    }

    // Resolve posições
    public final ListPosition resolvePosition(int position) {
        // Negative positions are not rejected here; they pass this check and fall through the loop
        // to the final null.
        if (position >= getCount()) {
            return null;
        }

        int pos = 0;
        int sections = getSectionCount();

        // Monta posição de acordo com a quantidade de itens na lista
        for (int i = 0; i < sections; i++) {
            // pos is incremented after the comparison, so it now points at the first child of
            // section i.
            if (position == pos++) {
                return new ListPosition(i);
            }

            int size = getSectionSize(i);
            // end is one past the last child row, so a position in [pos, end) belongs to this
            // section.
            int end = pos + size;

            if (position < end) {
                // The inner loop finds the child index one step at a time; position - pos would
                // give the same j directly.
                for (int j = 0; j < size; j++) {
                    if (position == pos++) {
                        return new ListPosition(i, j);
                    }
                }
            } else {
                // Skips the whole section in one jump when the position lies beyond it.
                pos = end;
            }
        }

        return null;
    }

    @Override
    public boolean isEnabled(int position) {
        // Section headers are not clickable; child rows are.
        ListPosition lp = resolvePosition(position);
        if (lp != null) {
            if (lp.isSection()) {
                return false;
            } else if (lp.isChild()) {
                return true;
            }
        }

        // Reached only for positions that do not resolve.
        return super.isEnabled(position);
    }
}
