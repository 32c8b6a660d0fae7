/*
 * Renders store rows of a sectioned, expandable list: the store name plus a container of tags for
 * showcase or menu, promotion, coupon and table reservation. getChildView fetches the store from
 * its section, first decides whether the container shows, then sets each tag's visibility on its
 * own. isTagMeEnabled is the overridable switch for the reservation tag, and subclasses use it to
 * suppress that tag. hasTagMeText is final and also feeds the outer container test.
 */
package app.highlights.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.highlights.HighlightsIdRes;
import app.highlights.HighlightsLayoutRes;
import app.highlights.StringResources;
import app.model2.Store;
import app.nav.menu.ListSection;
import app.offers.list.BaseStoreListAdapter;
import app.ui2.ActivityLauncher;

import java.util.List;

public class LojasChildAdapter extends BaseStoreListAdapter {

	public LojasChildAdapter(Context context, List<ListSection> sections) {
		
		super(context, sections);
		
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {

		LojasChildViewHolder holder;

		if (convertView == null || convertView.getTag() == null) {

			convertView = inflater.inflate(HighlightsLayoutRes.lista_lojas_celula, null);
			holder = new LojasChildViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (LojasChildViewHolder) convertView.getTag();
		}

		Store store = sections.get(groupPosition).stores.get(childPosition);
		holder.name.setText(store.name);

		// Mostrar tags apenas se houver pelo menos uma tag visível e configurar.
		if (store.hasShowcase || store.hasPromotion || store.hasCoupon || hasTagMeText(store) ||
				store.showcaseUrl != null) {

			// Example: a store that is not a restaurant, has provider "TagMe" and has no other
			// flags passes the outer test, but isTagMeEnabled is false, so the container shows
			// with all four tags hidden.
			holder.tagsContainer.setVisibility(View.VISIBLE);

			// A showcase URL alone is enough to show this tag. Restaurants label it with the menu
			// string instead of the showcase string.
			if (store.hasShowcase || store.showcaseUrl != null) {

				holder.vitrineTag.setVisibility(View.VISIBLE);

				if (sections.get(groupPosition).stores.get(childPosition).isRestaurant) {
					holder.vitrineTag.setText(StringResources.tag_cardapio);
				} else {
					holder.vitrineTag.setText(StringResources.tag_vitrine);
				}

			} else {
				holder.vitrineTag.setVisibility(View.GONE);
			}

			if (store.hasPromotion) {
				holder.promocaoTag.setVisibility(View.VISIBLE);
			} else {
				holder.promocaoTag.setVisibility(View.GONE);
			}

			// A coupon tag needs both the store's flag and the app-wide coupon switch.
			if (store.hasCoupon && ActivityLauncher.areCouponsEnabled()) {
				holder.cupomTag.setVisibility(View.VISIBLE);
			} else {
				holder.cupomTag.setVisibility(View.GONE);
			}

			if (isTagMeEnabled(store)) {
				holder.reservaTag.setVisibility(View.VISIBLE);
			} else {
				holder.reservaTag.setVisibility(View.GONE);
			}

		} else {
			holder.tagsContainer.setVisibility(View.GONE);
		}

		// Selection is matched with Store.equals against selectedStore rather than by row index,
		// and both branches run so recycled rows lose a stale highlight.
		if (selectedStore != null && selectedStore.equals(store)) {
			highlight(convertView);
		} else {
			removeHighlight(convertView);
		}

		return convertView;

	}

	/**
	 * True only for a restaurant whose provider is TagMe; subclasses override it to turn the
	 * reservation tag off.
	 */
	public boolean isTagMeEnabled(Store store) {
		
		return store.isRestaurant && hasTagMeText(store);
		
	}

	/**
	 * Case-insensitive comparison with "tagme", so "TagMe" gives true; a null provider gives false
	 * without throwing.
	 */
	public final boolean hasTagMeText(Store store) {

		return store.reservationProvider != null ? store.reservationProvider.toLowerCase().equals("tagme") : false;

	}

	public class LojasChildViewHolder {

		public TextView name;
		
		public View tagsContainer;
		public TextView vitrineTag;
		public TextView promocaoTag;
		public TextView cupomTag;
		public TextView reservaTag;

		public LojasChildViewHolder(View v) {
			// The name is looked up by the platform text1 id, so the cell layout must give its
			// name TextView that id.
			name = (TextView) v.findViewById(android.R.id.text1);
			tagsContainer = v.findViewById(HighlightsIdRes.lista_lojas_tags);
			vitrineTag = (TextView) v.findViewById(HighlightsIdRes.lista_lojas_tag_vitrine);
			promocaoTag = (TextView) v.findViewById(HighlightsIdRes.lista_lojas_tag_promocao);
			cupomTag = (TextView) v.findViewById(HighlightsIdRes.lista_lojas_tag_cupom);
			reservaTag = (TextView) v.findViewById(HighlightsIdRes.lista_lojas_tag_reserva_mesa);
		}

	}

}
