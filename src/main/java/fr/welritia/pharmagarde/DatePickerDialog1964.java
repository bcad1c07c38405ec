/*
 * A DatePickerDialog with no date listener and a fixed minimum date; in its constructor the
 * calendar is briefly moved and then reset so it redraws with that minimum.
 */
package fr.welritia.pharmagarde;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.widget.CalendarView;
import android.widget.DatePicker;

import java.util.Date;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DatePickerDialog1964 extends DatePickerDialog {
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	DatePickerDialog1964(Context c) {
		super(c, null, 2013,4,21);
		Date min = new Date(113,4,21);
		DatePicker p = getDatePicker();
		CalendarView cv = p.getCalendarView();
		long cur = cv.getDate();
		int d = cv.getFirstDayOfWeek();
		p.setMinDate(min.getTime());
		// on deplace temporairement le calendrier pour forcer son rafraichissement
		cv.setDate(cur + 40L*24*60*60*1000);
		// Changing the first day of the week and then putting back the saved value adds a second
		// forced redraw.
		cv.setFirstDayOfWeek((d + 1) % 7);
		cv.setDate(cur);
		cv.setFirstDayOfWeek(d);
	}
}
