/*
 * Binds coupons to list cells and lets the screen narrow them by category or by free-text search.
 * The full list is kept in items and the visible list in filteredItems, and both start as the same
 * list. A CouponFilter or CouponSearchFilter reads items and publishes a new filteredItems, and
 * getCount, getItem and getView all read filteredItems. Images load asynchronously through
 * Picasso, and OfferImageCallback finishes each cell.
 */
package app.offers.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.request.ApiRequest;
import app.model2.Coupon;
import app.ui2.AppStrings;
import app.ui2.IdRes;
import app.ui2.LayoutRes;

import java.util.List;

public class CouponListAdapter extends SelectableBaseAdapter implements Filterable {

    /**
     * When true, getView hides the store name and the group tag.
     */
    public boolean hidePrice;
    public List<Coupon> items;
    public List<Coupon> filteredItems;
    public LayoutInflater inflater;
    public Activity activity;
    /**
     * Set only when the owning activity implements FilterListener, otherwise null. The filters
     * check the activity type before calling it.
     */
    public FilterListener listener;
    public boolean isCampaignScreen;

    /**
     * Index into filteredItems to highlight. -1 means no selection, since positions start at 0.
     */
    public int selectedPosition;

    /**
     * Chooses the filter used by filterBy: CATEGORIA matches the category exactly, BUSCA searches
     * for a substring across several fields.
     */
    public enum FilterMode{
        CATEGORIA,
        BUSCA;
    }

    public interface FilterListener {
        public void onFilterComplete();
    }

    public class CouponViewHolder {
        public TextView titleView;
        public TextView storeView;
        public TextView tagView;
        public TextView pointsView;
        public ImageView soldOutImage;
        public ImageView image;
        public FrameLayout fadeLayer;

        public CouponViewHolder(View view) {
            image = (ImageView) view.findViewById(IdRes.imagem);
            ImageView backgroundImage = (ImageView) view.findViewById(IdRes.imagem_fundo);
            titleView = (TextView) view.findViewById(IdRes.titulo);
            storeView = (TextView) view.findViewById(IdRes.loja);
            pointsView = (TextView) view.findViewById(IdRes.pontos);
            tagView = (TextView) view.findViewById(IdRes.tag);
            soldOutImage = (ImageView) view.findViewById(IdRes.imagem_esgotado);
            fadeLayer = (FrameLayout) view.findViewById(IdRes.fundo_esmaecido);
        }
    }

    public CouponListAdapter(Activity context, List<Coupon> items, boolean hidePrice) {
        super(context);
        this.hidePrice = hidePrice;
        this.items = items;
        this.filteredItems = items;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = context;
        selectedPosition = -1;
        if (activity instanceof FilterListener) {
            this.listener = (FilterListener) activity;
        }

        String className = context.getComponentName().getClassName();
        // True only when the host activity is one specific campaign list screen. On that screen
        // getView never shows the group tag.
        isCampaignScreen = className.equals("br.com.ralratro.mobitsplaza.ListarCuponsCampanhaActivity");
    }

    /**
     * Each call creates a new filter object and starts it asynchronously. The list changes only
     * when its publishResults runs.
     */
    public void filterBy(CharSequence keyword, FilterMode mode) {
        switch (mode) {
            case CATEGORIA:
                Filter filter = new CouponFilter(this);
                filter.filter(keyword);
                break;

            case BUSCA:
                Filter searchFilter = new CouponSearchFilter(this);
                searchFilter.filter(keyword);
                break;

            default:
                break;
        }
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        // The Filterable contract hands out the category filter, not the search filter.
        return new CouponFilter(this);
    }

    @Override
    public Object getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the filtered list, so they change when the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;

        // Reuses the holder stored as the view's tag. A view without a tag is inflated afresh.
        if (convertView != null && convertView.getTag() != null) {
            holder = (CouponViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(LayoutRes.lista_cupons_celula, null);
            holder = new CouponViewHolder(convertView);
            convertView.setTag(holder);
        }

        Coupon coupon = filteredItems.get(position);

        // Clears any background left by a recycled cell before the new image arrives.
        // OfferImageCallback decides the final look.
        holder.image.setBackgroundResource(android.R.color.transparent);

        // Reset on every binding so a recycled cell does not keep another coupon's state.
        holder.fadeLayer.setVisibility(View.GONE);

        // Seta a imagem
        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.get().load(ApiRequest.imageBaseUrl() + coupon.imagePath);
        request.into(holder.image, new OfferImageCallback(this, coupon, holder));

        holder.titleView.setText(coupon.title);

        if (hidePrice) {
            holder.storeView.setVisibility(View.GONE);
        } else {
            if (coupon.store != null) {
                holder.storeView.setText(coupon.store.name);
                holder.storeView.setVisibility(View.VISIBLE);
            } else {
                holder.storeView.setVisibility(View.GONE);
            }
        }

        if (coupon.title != null) {
            holder.titleView.setText(coupon.title);
        }

        // Exibe a tag (se pública)
        if (coupon.group == null || coupon.group.name.isEmpty() || !coupon.group.isPublic || isCampaignScreen || hidePrice) {
            holder.tagView.setVisibility(View.GONE);
        } else {
            holder.tagView.setText(coupon.group.name);
            holder.tagView.setVisibility(View.VISIBLE);
        }

        // Mostra os pontos do cupom se houver
        if (coupon.hasPoints()) {
            // The points value is passed to the localized pattern as its format argument.
            holder.pointsView.setText(String.format(context.getString(AppStrings.pontos_fidelidade), coupon.getPoints()));
            holder.pointsView.setVisibility(View.VISIBLE);
        } else {
            holder.pointsView.setVisibility(View.GONE);
        }

        // Verifica se o cupom está esgotado
        if (coupon.soldOut) {
            holder.soldOutImage.setVisibility(View.VISIBLE);
        } else {
            holder.soldOutImage.setVisibility(View.GONE);
        }

        // Both branches are needed because a recycled view may still carry the highlight of
        // another position.
        if (position == selectedPosition) {
            highlight(convertView);
        } else {
            removeHighlight(convertView);
        }

        return convertView;
    }
}
