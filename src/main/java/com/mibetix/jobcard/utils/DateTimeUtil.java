package com.mibetix.jobcard.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time pickers for the delivery estimate, and display conversions of server dates.
 * Dates are given as MM/dd/yyyy. A picked time is given twice: "hh:mm a" to show and 24-hour
 * "HH:mm:ss" to send after the date.
 */
public class DateTimeUtil {

    public interface IDateAndTimeListener {
        void selectedDate(String date, int requestCode);

        void selectedTime(String displayTime, String serverTime, int requestCode);
    }

    private static final String DATE_FORMAT = "MM/dd/yyyy";
    private static final String DISPLAY_TIME_FORMAT = "hh:mm a";
    private static final String SERVER_TIME_FORMAT = "HH:mm:ss";

    private final Context context;
    private final IDateAndTimeListener listener;

    public DateTimeUtil(Context context, IDateAndTimeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Opens a date picker starting at today; earlier days cannot be picked.
     */
    public void pickDate(final int requestCode) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                listener.selectedDate(format(DATE_FORMAT, picked.getTime()), requestCode);
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(now.getTimeInMillis() - 1000);
        dialog.show();
    }

    public void pickTime(int requestCode) {
        showTimePicker(requestCode, false);
    }

    /**
     * For a delivery estimate on today's date: a time earlier than now is refused with a toast.
     */
    public void pickTimeWithFuture(int requestCode) {
        showTimePicker(requestCode, true);
    }

    private void showTimePicker(final int requestCode, final boolean futureOnly) {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar picked = Calendar.getInstance();
                picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                picked.set(Calendar.MINUTE, minute);
                picked.set(Calendar.SECOND, 0);
                picked.set(Calendar.MILLISECOND, 0);
                if (futureOnly && picked.before(currentMinute())) {
                    Utilities.showToast(context, "Please select a future time");
                    return;
                }
                listener.selectedTime(format(DISPLAY_TIME_FORMAT, picked.getTime()),
                        format(SERVER_TIME_FORMAT, picked.getTime()), requestCode);
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false).show();
    }

    private static Calendar currentMinute() {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        return now;
    }

    /**
     * "date HH:mm[:ss]" becomes "date hh:mm a", e.g. "05/01/2024 15:30:00" gives
     * "05/01/2024 03:30 PM". A value without a parseable time is returned unchanged.
     */
    public static String convert24Time12(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        String value = dateTime.trim();
        int space = value.lastIndexOf(' ');
        if (space < 0) {
            return dateTime;
        }
        String time = value.substring(space + 1);
        Date parsed = parse(time.length() > 5 ? SERVER_TIME_FORMAT : "HH:mm", time);
        if (parsed == null) {
            return dateTime;
        }
        return value.substring(0, space) + " " + format(DISPLAY_TIME_FORMAT, parsed);
    }

    /**
     * A date given as yyyy-MM-dd or MM/dd/yyyy (any time after it is ignored) becomes dd-MM-yyyy,
     * e.g. "2020-01-31" gives "31-01-2020". Anything else is returned unchanged.
     */
    public static String convertDateFormat(String date) {
        if (date == null) {
            return null;
        }
        Date parsed = parse("yyyy-MM-dd", date.trim());
        if (parsed == null) {
            parsed = parse(DATE_FORMAT, date.trim());
        }
        return parsed == null ? date : format("dd-MM-yyyy", parsed);
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    private static Date parse(String pattern, String value) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        dateFormat.setLenient(false);
        try {
            return dateFormat.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
