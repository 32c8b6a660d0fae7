/*
 * Binds Product offers to rows showing an image, the name, an optional price and a two-line
 * description. getView recycles rows through a ViewHolder tag and starts a Picasso load whose
 * ProductImageCallback receives the holder. It then applies or clears the highlight according to
 * selectedPosition. Callers change the offers or the selection directly through the public fields,
 * and -1 means no row is selected.
 */
package app.offers.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.request.ApiRequest;
import app.model2.Product;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.util.AppUtils;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter responsável pela exibição das promoções no ListView.
 */
public class OfferListAdapter extends SelectableBaseAdapter {

	public List<Product> offers;

	public LayoutInflater inflater;

	public int selectedPosition;

	public OfferListAdapter(Context context, List<Product> offers) {
		super(context);
		this.offers = offers;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.selectedPosition = -1;
	}

	@Override
	public int getCount() {
		return offers.size();
	}

	@Override
	public Object getItem(int position) {
		return offers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index serves as the id, so ids move when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null || convertView.getTag() == null) {

			convertView = inflater.inflate(LayoutRes.lista_ofertas_celula, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Product offer = offers.get(position);

		// The background is cleared before every load so a recycled row starts without the
		// previous image's background while the new image loads.
		holder.image.setBackgroundResource(android.R.color.transparent);
		// Uses the thumbnail when present and falls back to photo1 when it is null; either path is
		// appended to the API base URL.
		Picasso.get().load(ApiRequest.getBaseUrl() + (offer.thumbnail == null? offer.photo1 : offer.thumbnail)).into(holder.image,
				new ProductImageCallback(this, holder));

		holder.name.setText(offer.name);

		// A null price hides the price view entirely; otherwise its float value is formatted as
		// currency and the view is made visible again for recycled rows.
		if (offer.price != null) {
			holder.price.setText(AppUtils.formatCurrency(offer.price.floatValue()));
			holder.price.setVisibility(View.VISIBLE);
		} else {
			holder.price.setVisibility(View.GONE);
		}

		holder.description.setText(offer.description);

		holder.description.setMaxLines(2);

		if (selectedPosition == position) {
			highlight(convertView);
		} else {
			removeHighlight(convertView);
		}

		return convertView;

	}

	public class ViewHolder {

		public ImageView image;
		public TextView name;
		public TextView price;
		public TextView description;

		public ViewHolder(View v) {
			image = (ImageView) v.findViewById(IdRes.oferta_lista_imagem);
			name = (TextView) v.findViewById(IdRes.oferta_lista_nome);
			price = (TextView) v.findViewById(IdRes.oferta_lista_preco);
			description = (TextView) v
					.findViewById(IdRes.oferta_lista_descricao);
		}

	}

}
