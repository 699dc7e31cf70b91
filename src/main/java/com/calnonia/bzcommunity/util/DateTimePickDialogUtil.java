/*
 * Builds and shows a dialog with a date picker above a 24-hour time picker, both starting at
 * initDateTime or at the current time. The positive button writes the picked moment into the given
 * EditText through the same format that parsed the start value.
 */
package com.calnonia.bzcommunity.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time picker dialog that writes the chosen moment into an EditText as
 * "yyyy-MM-dd HH:mm".
 */
public class DateTimePickDialogUtil {

    /**
     * One pattern both parses initDateTime and formats the result, so text the dialog wrote can
     * seed it again.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Activity activity;
    private final String initDateTime;

    /**
     * @param initDateTime the moment the pickers start at, as "yyyy-MM-dd HH:mm"; null or another
     *                     format starts at the current time
     */
    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public AlertDialog dateTimePicKDialog(final EditText inputDate) {
        final Calendar calendar = Calendar.getInstance();
        if (initDateTime != null) {
            try {
                // A parse failure leaves the calendar at the current time.
                calendar.setTime(format.parse(initDateTime));
            } catch (ParseException ignored) {
            }
        }

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(activity);
        final TimePicker timePicker = new TimePicker(activity);
        layout.addView(datePicker);
        layout.addView(timePicker);
        // The ScrollView lets both pickers be reached when together they are taller than the
        // dialog.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(layout);

        // Calendar months are zero-based like DatePicker's, so the value passes straight through.
        // No change listener is needed because the pickers are read only when the positive button
        // is pressed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setIs24HourView(true);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("选择日期和时间")
                .setView(scrollView)
                .setPositiveButton("设置", (d, which) -> {
                    // Seconds and milliseconds stay from when the dialog was built, but the format
                    // drops them.
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getHour(), timePicker.getMinute());
                    inputDate.setText(format.format(calendar.getTime()));
                })
                .setNegativeButton("取消", null)
                .show();
        return dialog;
    }
}
