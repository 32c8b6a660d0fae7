package app.offers.list;

import app.ui2.DrawableRes;

/**
 * Sets the cell image background when the load succeeds, and clears it to transparent on failure.
 */
public class EventImageCallback implements d.e.a.e_2 {
    public final EventListAdapter.EventViewHolder holder;

    /**
     * The adapter argument is accepted but not kept.
     */
    public EventImageCallback(EventListAdapter adapter,
                              EventListAdapter.EventViewHolder holder) {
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
