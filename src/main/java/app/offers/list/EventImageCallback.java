/*
 * Picasso completion callback for an event cell's image. On success it gives the image view the
 * frame background, and on failure it clears the background to transparent.
 */
package app.offers.list;

import app.ui2.DrawableRes;

public class EventImageCallback implements com.squareup.picasso.Callback {
    public final EventListAdapter.EventViewHolder holder;

    public EventImageCallback(EventListAdapter adapter,
                              EventListAdapter.EventViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.image.setBackgroundResource(DrawableRes.fundo_imagem);
    }

    @Override
    public void onError(Exception exception) {
        holder.image.setBackgroundResource(android.R.color.transparent);
    }
}
