/*
 * Fills an event's date header. It shows only the lowercased long end date when getStartDateText()
 * is "?", otherwise the lowercased start–end period. On a ParseException the date text is left
 * unchanged.
 */
package br.com.ralratro.mobitsplaza.ancar;

import android.view.View;
import android.widget.TextView;

import app.util.AppUtils;

import app.highlights.StringResources;
import app.plaza.shared.core.highlights.ViewIds;

import java.text.ParseException;

public class EventoFragment extends br.com.ralratro.mobitsplaza.EventoFragment {

	@Override
	public void preencherCabecalho(View v) {
		TextView textoData = (TextView) v.findViewById(ViewIds.evento_data);
		try {
			if (evento.getStartDateText().equals("?")) {
				textoData.setText(AppUtils.formatLongDate(evento.endDate).toLowerCase());
			} else {
				textoData.setText(getString(StringResources.periodo, AppUtils.formatLongDate(evento.startDate), AppUtils.formatLongDate(evento.endDate)).toLowerCase());
			}
		} catch (ParseException e) {
			return;
		}
	}

}
