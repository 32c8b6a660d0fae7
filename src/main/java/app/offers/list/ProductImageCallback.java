package app.offers.list;

import app.ui2.DrawableRes;

/**
 * OfferListAdapter's image callback: the cell image gets its background on success and a
 * transparent one on failure.
 */
public class ProductImageCallback implements com.squareup.picasso.Callback {
    public final OfferListAdapter.ViewHolder holder;

    /**
     * The adapter argument is not stored; only the holder is kept.
     */
    public ProductImageCallback(OfferListAdapter adapter, OfferListAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.image.setBackgroundResource(DrawableRes.fundo_imagem);
    }

    @Override
    public void onError(Exception exception) {
        // Transparent on error, so no frame shows around a missing image.
        holder.image.setBackgroundResource(android.R.color.transparent);
    }
}
