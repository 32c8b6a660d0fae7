/*
 * Filters a CouponListAdapter's coupons by keyword, keeping each coupon whose title, category,
 * store name or public group name contains it, ignoring case. It reads the adapter's full items
 * and publishes the result into filteredItems. It then switches the list screen's empty state and
 * notifies the adapter's listener.
 */
package app.offers.list;

import android.app.Activity;
import android.widget.Filter;

import app.model2.Coupon;
import br.com.ralratro.mobitsplaza.ListarCuponsActivity;

import java.util.ArrayList;
import java.util.List;

// Filtragem de cupons pela palavra-chave passada por parâmetro.
public class CouponSearchFilter extends Filter {
    public final CouponListAdapter adapter;

    public CouponSearchFilter(CouponListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        if (constraint == null || constraint.length() == 0) {
            results.count = adapter.items.size();
            results.values = adapter.items;
        } else {
            final List<Coupon> filtered = new ArrayList<>();
            // The keyword is lowered once here, and each field is lowered before its contains
            // test.
            final String lowerConstraint = constraint.toString().toLowerCase();

            for (Coupon coupon : adapter.items) {
                // Recupera dados de comparação
                String title = (coupon.title != null) ? coupon.title : "";
                String category = (coupon.category != null) ? coupon.category : "";
                String store = (coupon.store == null) ? "" :
                        (coupon.store.name != null) ? coupon.store.name : "";
                // A non-public group contributes nothing, so its name is not searchable. The next
                // line covers a public group with a null name.
                String tag = (coupon.group != null && coupon.group.isPublic) ? coupon.group.name : "";
                tag = (tag != null) ? tag : "";

                // Compara
                boolean matches = title.toLowerCase().contains(lowerConstraint)
                    || category.toLowerCase().contains(lowerConstraint)
                    || store.toLowerCase().contains(lowerConstraint)
                    || tag.toLowerCase().contains(lowerConstraint);

                if (matches) {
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
        // From here on, getCount and getView read the new list.
        adapter.filteredItems = (ArrayList) results.values;

        adapter.notifyDataSetChanged();

        Activity activity = adapter.activity;
        if (activity instanceof ListarCuponsActivity) {
            // Only a ListarCuponsActivity host switches views here: zero matches shows the empty
            // state, and any match shows the list.
            if (results.count == 0) {
                ((ListarCuponsActivity) activity).showEmptyState();
            } else {
                ((ListarCuponsActivity) activity).showCouponList();
            }
        }

        if (adapter.activity instanceof CouponListAdapter.FilterListener) {
            adapter.listener.onFilterComplete();
        }
    }
}
