/*
 * Keeps only the CouponListAdapter coupons whose category equals the constraint, ignoring case.
 * performFiltering builds the result from the adapter's full items list. publishResults then swaps
 * that result into filteredItems, refreshes the list and notifies the listener.
 */
package app.offers.list;

import android.widget.Filter;

import app.model2.Coupon;

import java.util.ArrayList;
import java.util.List;

// Filtragem de cupons pela categoria passada por parâmetro.
public class CouponFilter extends Filter {
    /**
     * Filtering always starts from adapter.items, so a new filter replaces the previous result
     * instead of narrowing it further.
     */
    public final CouponListAdapter adapter;

    public CouponFilter(CouponListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        // A null or empty constraint brings back the whole list.
        if (constraint == null || constraint.length() == 0) {
            results.count = adapter.items.size();
            results.values = adapter.items;
        } else {
            final List<Coupon> filtered = new ArrayList<>();

            for (int i = 0; i < adapter.items.size(); i++) {
                final Coupon coupon = adapter.items.get(i);
                final String lowerConstraint = constraint.toString().toLowerCase();
                final String category = coupon.category != null ? coupon.category.toLowerCase() : "";

                // Both sides are lowered before an exact comparison. Constraint 'Food' keeps
                // category 'food' but not 'fast food'. A null category becomes '' and never
                // matches a non-empty constraint.
                if (category.equals(lowerConstraint)) {
                    filtered.add(coupon);
                }
            }

            results.count = filtered.size();
            results.values = filtered;
        }

        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {

        // The Filter base class runs this on the UI thread after performFiltering has run on a
        // worker thread.
        adapter.filteredItems = (List) results.values;

        adapter.notifyDataSetChanged();

        if (adapter.activity instanceof CouponListAdapter.FilterListener) {
            adapter.listener.onFilterComplete();
        }
    }
}
