package app.offers.list;

import app.ui2.DrawableRes;

/**
 * OfferListAdapter's image callback: the cell image gets its background on success and a
 * transparent one on failure.
 */
public class ProductImageCallback implements d.e.a.e_2 {
    public final OfferListAdapter.ViewHolder holder;

    public ProductImageCallback(OfferListAdapter adapter, OfferListAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void a() {
        holder.image.setBackgroundResource(DrawableRes.fundo_imagem);
    }

    @Override
    public void a(Exception exception) {
        holder.image.setBackgroundResource(android.R.color.transparent);
    }
}
