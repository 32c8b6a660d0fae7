/*
 * Picasso callback for promotion rows that sets the holder's image background to the fundo_imagem
 * drawable on success and clears it to transparent on failure.
 */
package app.offers.list;

import app.ui2.DrawableRes;

import com.squareup.picasso.Callback;

public class PromotionImageCallback implements Callback {

	public final PromotionAdapter.PromotionHolder holder;

	public PromotionImageCallback(PromotionAdapter promotionAdapter,
			PromotionAdapter.PromotionHolder holder) {

		this.holder = holder;

	}

	@Override
	public void onSuccess() {
		holder.image.setBackgroundResource(DrawableRes.fundo_imagem);
	}

	@Override
	public void onError(Exception e) {
		holder.image.setBackgroundResource(android.R.color.transparent);
	}

}
