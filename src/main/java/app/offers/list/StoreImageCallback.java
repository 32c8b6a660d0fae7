/*
 * Picasso callback for a store cell's image. On success it paints the view's background with the
 * color that fundo_imagem resolves to through the adapter's context, and on failure it clears the
 * background to transparent.
 */
package app.offers.list;

import app.ui2.DrawableRes;

public class StoreImageCallback implements com.squareup.picasso.Callback {
    public final StoreListAdapter adapter;
    public final StoreListAdapter.StoreViewHolder holder;

    public StoreImageCallback(StoreListAdapter adapter, StoreListAdapter.StoreViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.imageView.setBackgroundColor(adapter.context.getResources().getColor(DrawableRes.fundo_imagem));
    }

    @Override
    public void onError(Exception exception) {
        holder.imageView.setBackgroundResource(android.R.color.transparent);
    }
}
