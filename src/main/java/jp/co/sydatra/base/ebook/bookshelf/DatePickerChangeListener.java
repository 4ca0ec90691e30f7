/*
 * Mirrors each date picker change into the shared calendar and the dialog fragment's arguments
 * bundle.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerChangeListener implements DatePicker.OnDateChangedListener {

	public final Calendar calendar;

	public final MessageDialogFragment owner;

	public DatePickerChangeListener(MessageDialogFragment owner, Calendar calendar) {
		this.owner = owner;
		this.calendar = calendar;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Only the date fields are set, so the calendar keeps its existing time of day.
		calendar.set(year, monthOfYear, dayOfMonth);

		Bundle bundle = owner.getArguments();
		bundle.putInt("year", year);
		// DatePicker months are zero-based, so January is stored as 0.
		bundle.putInt("month", monthOfYear);
		bundle.putInt("day", dayOfMonth);
		// Stored in whole seconds by truncating division, so 90,500 ms becomes 90.
		bundle.putLong("time", calendar.getTimeInMillis() / 1000);
	}

}
