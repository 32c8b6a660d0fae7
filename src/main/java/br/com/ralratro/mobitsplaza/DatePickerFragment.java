/*
 * Shows a date picker dialog whose start date and allowed range come from the host activity
 * through BirthDatePicker. The chosen date goes back as a day/month/year string with a two-digit
 * day and month. onAttach stores the host as the listener, onCreateDialog builds a themed
 * PatchedDatePickerDialog from it, and onDateSet formats the picked date and forwards it only if
 * the host accepts it.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import app.nav.menu.BirthDatePicker;
import app.ui2.PatchedDatePickerDialog;
import app.ui2.StyleIds;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
		implements DatePickerDialog.OnDateSetListener {

	public BirthDatePicker mListener;

	public DatePickerFragment() { }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement BirthDatePicker; any other activity fails here with a
			// ClassCastException.
			mListener = (BirthDatePicker) activity;
		} catch (ClassCastException cce) {
			throw new ClassCastException(activity.toString()
					+ " deve implementar FuncoesEstacionamento");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Keeps the current date when the host's initial date throws ParseException.
		Calendar cal = Calendar.getInstance();

		try {
			cal = mListener.getInitialDate();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);

		ContextThemeWrapper ctw = new ContextThemeWrapper(getContext(), StyleIds.DatePickerStyle);
		DatePickerDialog datePickerDialog = new PatchedDatePickerDialog(ctw, this, year, month, day);

		// The host's minimum and maximum dates, in milliseconds, bound the selectable range.
		datePickerDialog.getDatePicker().setMinDate(mListener.getMinDate().getTime());
		datePickerDialog.getDatePicker().setMaxDate(mListener.getMaxDate().getTime());
		return datePickerDialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// DatePicker months are zero-based, hence month + 1; day 5 with month index 2 gives text
		// starting "05/03/", followed by the year.
		DecimalFormat formatterDay = new DecimalFormat("00");
		String data = formatterDay.format(day) + "/"
				+ formatterDay.format(month + 1) + "/" + String.valueOf(year);
		// A date the host rejects is dropped with no message, and nothing is sent back.
		if (mListener.isValidDate(data)) mListener.onDateSelected(data);
	}
}
