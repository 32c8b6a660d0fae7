/*
 * Renders event rows for the highlights screen. It reuses the parent offers adapter's event list,
 * inflater, context and selection index, but supplies its own cell layout and its own date text.
 */
package app.highlights.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.highlights.HighlightsIdRes;
import app.highlights.HighlightsLayoutRes;
import app.highlights.StringResources;
import app.model2.Event;
import app.util.AppUtils;

import java.text.ParseException;
import java.util.List;

public class EventListAdapter extends
		app.offers.list.EventListAdapter {

	public EventListAdapter(Context context, List<Event> events) {
		
		super(context, events);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		EventViewHolder holder;

		// A recycled view with no holder tag is treated like no view and inflated again, so the
		// cast below never sees a null tag.
		if (convertView == null || convertView.getTag() == null) {

			convertView = inflater.inflate(HighlightsLayoutRes.lista_eventos_celula,
					null);
			holder = new EventViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (EventViewHolder) convertView.getTag();
		}

		Event event = events.get(position);

		holder.name.setText(event.nome);

		try {

			// A start-date text of "?" means only the end date is shown. Otherwise both formatted
			// dates fill the periodo string resource. Either result is lowercased.
			if (event.getStartDateText().equals("?")) {
				holder.date.setText(AppUtils
						.formatLongDate(event.endDate).toLowerCase());

			} else {
				holder.date.setText(context.getString(StringResources.periodo, AppUtils
						.formatLongDate(event.startDate), AppUtils
						.formatLongDate(event.endDate)).toLowerCase());
			}
			
		} catch (ParseException e) {}

		// Both branches run so a recycled row never keeps the highlight of the row it last showed.
		if (selectedPosition == position) {
			highlight(convertView);
		} else {
			removeHighlight(convertView);
		}

		return convertView;

	}

	public class EventViewHolder {

		public TextView name;
		public TextView date;

		public EventViewHolder(View v) {
			name = (TextView) v.findViewById(HighlightsIdRes.evento_lista_nome);
			date = (TextView) v.findViewById(HighlightsIdRes.evento_lista_data);
		}

	}

}
