/*
 * Renders store rows that show only the name and the selection highlight. It uses the same cell
 * layout as LojasChildAdapter but is built on StoreListAdapter. Tag views in that layout keep
 * whatever state the inflated layout gives them.
 */
package app.highlights.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.highlights.HighlightsIdRes;
import app.highlights.HighlightsLayoutRes;
import app.model2.Store;
import app.nav.menu.ListSection;
import app.offers.list.StoreListAdapter;

import java.util.List;

public class LojasGroupAdapter extends StoreListAdapter {

	public LojasGroupAdapter(Context context, List<ListSection> sections) {
		
		super(context, sections);
		
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {

		LojasGroupViewHolder holder;

		// A view without a holder tag is inflated again instead of being cast, so the holder is
		// never null.
		if (convertView == null || convertView.getTag() == null) {

			convertView = inflater.inflate(HighlightsLayoutRes.lista_lojas_celula, null);
			holder = new LojasGroupViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (LojasGroupViewHolder) convertView.getTag();
		}

		Store store = sections.get(groupPosition).stores.get(childPosition);
		holder.name.setText(store.name);

		// The highlight is chosen by Store.equals against selectedStore; clearing it in the else
		// branch stops a reused row from staying highlighted.
		if (selectedStore != null && selectedStore.equals(store)) {
			highlight(convertView);
		} else {
			removeHighlight(convertView);
		}

		return convertView;

	}

	public class LojasGroupViewHolder {

		public TextView name;

		public LojasGroupViewHolder(View v) {
			
			name = (TextView) v.findViewById(android.R.id.text1);
			
			v.findViewById(HighlightsIdRes.lista_lojas_tags);
			TextView vitrineTag = (TextView) v.findViewById(HighlightsIdRes.lista_lojas_tag_vitrine);
			TextView promocaoTag = (TextView) v.findViewById(HighlightsIdRes.lista_lojas_tag_promocao);
			TextView cupomTag = (TextView) v.findViewById(HighlightsIdRes.lista_lojas_tag_cupom);
			
		}

	}

}
