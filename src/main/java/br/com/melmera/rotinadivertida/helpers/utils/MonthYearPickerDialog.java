/*
 * Builds a dialog with two number pickers for choosing a month and a year, and hands the choice to
 * a registered listener. The constructor only stores the bounds. build inflates the layout, sets
 * the ranges, starts both pickers at today's month and year, and wires the buttons. A year-change
 * handler narrows the month range while the current year is selected. Callers register the
 * listener with setListener before the user confirms, then show the returned dialog.
 */
package br.com.melmera.rotinadivertida.helpers.utils;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import br.com.melmera.rotinadivertida.R;

import java.util.Calendar;

public class MonthYearPickerDialog {
    private static final String TAG = MonthYearPickerDialog.class.getName();
    private static final int MAX_YEAR = 2099;
    private Activity mActivity;
    private int minMonth;
    private int minYear;
    private int maxMonth;
    private int maxYear;
    private OnDateSetListener listener;
    private AlertDialog dialog;

    /**
     * Receives the picker values as shown, so monthOfYear is 1-based.
     */
    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear);
    }

    /**
     * The listener used to indicate the user has finished selecting a date.
     */
    public void setListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    /**
     * @param activity context.
     * @param minYear the minimum year that the picker will go to.
     * @param maxYear the maximum year that the picker will go to.
     */
    public MonthYearPickerDialog(Activity activity, int minYear, int minMonth, int maxYear, int maxMonth) {
        Log.d(TAG, "==> MonthYearPickerDialog");
        this.mActivity = activity;
        this.minYear = minYear;
        this.minMonth = minMonth;
        this.maxYear = maxYear;
        this.maxMonth = maxMonth;
    }

    /**
     * Each call inflates a fresh view and creates a new dialog, replacing the one kept in the
     * dialog field.
     */
    public AlertDialog build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        final Calendar cal = Calendar.getInstance();

        final View dialogView = inflater.inflate(R.layout.date_picker_dialog, null);
        final NumberPicker monthPicker = dialogView.findViewById(R.id.picker_month);
        final NumberPicker yearPicker = dialogView.findViewById(R.id.picker_year);

        monthPicker.setMinValue(minMonth);
        monthPicker.setMaxValue(maxMonth + 1);
        // Calendar.MONTH counts from 0, so the +1 shows today's month as 1 to 12; in March the
        // picker starts at 3.
        monthPicker.setValue(cal.get(Calendar.MONTH) + 1);

        int year = cal.get(Calendar.YEAR);
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setValue(year);

        yearPicker.setOnValueChangedListener((picker, oldValue, newValue) -> {
            // When the current year is chosen, the month cap becomes today's month (for example 3
            // in March); any other year allows up to 12.
            if (picker.getValue() == cal.get(Calendar.YEAR)) {
                int calMonth = cal.get(Calendar.MONTH);
                calMonth++;
                monthPicker.setMaxValue(calMonth);
            } else {
                monthPicker.setMaxValue(12);
            }
        });

        // OK calls the listener directly with the year and month, so setListener must have been
        // called before the user confirms; Cancel only cancels the dialog.
        builder.setView(dialogView)
                // Add action buttons
                .setPositiveButton(R.string.btn_ok, (dialogInterface, id) -> listener.onDateSet(yearPicker.getValue(), monthPicker.getValue()))
                .setNegativeButton(R.string.btn_cancel, (dialogInterface, id) -> dialogInterface.cancel());

        return this.dialog = builder.create();
    }
}
