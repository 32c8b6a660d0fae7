/*
 * Picasso callback for coupon rows that sets the fade overlay and the image backdrop once a load
 * finishes, using the Coupon captured when the request was made. On success the overlay follows
 * offer.faded alone. On failure the overlay also needs a non-empty fadeText.
 */
package app.offers.list;

import android.view.View;

import app.ui2.DrawableRes;
import app.model2.Coupon;
import com.squareup.picasso.Callback;

public class OfferImageCallback implements Callback {

    public final Coupon offer;
    public final CouponListAdapter.CouponViewHolder holder;

    public OfferImageCallback(CouponListAdapter couponListAdapter, Coupon offer, CouponListAdapter.CouponViewHolder holder) {
        this.offer = offer;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        if (offer.faded) {
            holder.fadeLayer.setVisibility(View.VISIBLE);
        } else {
            holder.fadeLayer.setVisibility(View.GONE);
        }
        holder.image.setBackgroundResource(DrawableRes.fundo_imagem);
    }

    @Override
    public void onError(Exception e) {
        // fadeText must not be null here, since isEmpty is called on it before faded is checked.
        if (offer.fadeText.isEmpty() || !offer.faded) {
            holder.fadeLayer.setVisibility(View.GONE);
        } else {
            holder.fadeLayer.setVisibility(View.VISIBLE);
        }
        holder.image.setBackgroundResource(android.R.color.transparent);
    }

}
