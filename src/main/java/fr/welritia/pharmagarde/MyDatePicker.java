/*
 * Subclasses DatePicker with only a context-only constructor.
 */
package fr.welritia.pharmagarde;

import android.content.Context;
import android.widget.DatePicker;

public class MyDatePicker extends DatePicker {

    public MyDatePicker(Context context) {
        super(context);
    }
}
