package br.com.melmera.rotinadivertida.helpers.utils;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;

import br.com.melmera.rotinadivertida.R;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

/**
 * The type Date picker util.
 */
public class DatePickerUtil {

    private final static String TAG = "DatePickerUtil";

    /**
     * Shows date picker dialog.
     *
     * @param fragmentManager    the fragment manager
     * @param selection          the selection
     * @param positiveBtnClicked the positive btn clicked
     */
    public static void showDatePickerDialog(FragmentManager fragmentManager, Long selection, MaterialPickerOnPositiveButtonClickListener<Long> positiveBtnClicked) {
        // No month bounds and no validator; only the initial selection is passed on.
        showDatePickerDialog(fragmentManager, null, null, selection, positiveBtnClicked);
    }

    /**
     * Shows date picker dialog.
     *
     * @param fragmentManager    the fragment manager
     * @param start              the start
     * @param end                the end
     * @param selection          the selection
     * @param positiveBtnClicked the positive btn clicked
     * @return the date picker dialog
     */
    public static MaterialDatePicker<Long> showDatePickerDialog(FragmentManager fragmentManager, Long start, Long end, Long selection, MaterialPickerOnPositiveButtonClickListener<Long> positiveBtnClicked) {
        // Stays null if building or showing throws. The exception is logged and not rethrown, so
        // callers must check for null.
        MaterialDatePicker<Long> datePicker = null;
        try {
            MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
            builder.setTheme(R.style.CustomThemeOverlay_MaterialCalendar_Fullscreen);
            CalendarConstraints.Builder constraints = new CalendarConstraints.Builder();
            if (start != null) {
                constraints.setStart(start);
                // The validator is based on the current time, not on start; any date from now
                // onward can be picked within the shown months.
                constraints.setValidator(DateValidatorPointForward.from(System.currentTimeMillis()));
            }
            if (end != null) {
                constraints.setEnd(end);
                // CalendarConstraints keeps a single validator, so when both start and end are
                // given this one replaces the forward one and only dates before now can be picked.
                constraints.setValidator(DateValidatorPointBackward.before(System.currentTimeMillis()));
            }
            if (selection != null) {
                // selection is epoch milliseconds; it also decides which month the calendar opens
                // on.
                constraints.setOpenAt(selection);
            }
            builder.setCalendarConstraints(constraints.build());
            if (selection != null) {
                builder.setSelection(selection);
            }
            datePicker = builder.build();
            datePicker.show(fragmentManager, "MaterialDatePicker");
            // The listener is attached right after show(), which only schedules the fragment, so
            // it is in place before the user can press OK.
            datePicker.addOnPositiveButtonClickListener(positiveBtnClicked);
        }catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return datePicker;
    }

    /**
     * Shows date picker range dialog.
     *
     * @param fragmentManager    the fragment manager
     * @param selectionStart     the selection start
     * @param selectionEnd       the selection end
     * @param positiveBtnClicked the positive btn clicked
     */
    public static void showDatePickerRangeDialog(FragmentManager fragmentManager, Long selectionStart, Long selectionEnd, MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>> positiveBtnClicked) {
        // Same as the full variant, with no month bounds.
        showDatePickerRangeDialog(fragmentManager, null, null, selectionStart, selectionEnd, positiveBtnClicked);
    }

    /**
     * Shows date picker range dialog.
     *
     * @param fragmentManager    the fragment manager
     * @param start              the start
     * @param end                the end
     * @param selectionStart     the selection start
     * @param selectionEnd       the selection end
     * @param positiveBtnClicked the positive btn clicked
     * @return the date picker range dialog
     */
    public static MaterialDatePicker<Pair<Long, Long>> showDatePickerRangeDialog(FragmentManager fragmentManager, Long start, Long end, Long selectionStart, Long selectionEnd, MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>> positiveBtnClicked) {
        MaterialDatePicker<Pair<Long, Long>> dateRangePicker = null;
        try {
            MaterialDatePicker.Builder<Pair<Long, Long>> rangePickerBuilder = MaterialDatePicker.Builder.dateRangePicker();
            rangePickerBuilder.setTheme(R.style.CustomThemeOverlay_MaterialCalendar_Fullscreen);
            CalendarConstraints.Builder constraints = new CalendarConstraints.Builder();
            if (start != null) {
                // The range picker sets no validator, so start and end only limit which months are
                // displayed.
                constraints.setStart(start);
            }
            if (end != null) {
                constraints.setEnd(end);
            }
            if (selectionStart != null) {
                constraints.setOpenAt(selectionStart);
            }
            rangePickerBuilder.setCalendarConstraints(constraints.build());
            // A selection is applied only when both ends are given; a single end only positions
            // the calendar.
            if (selectionStart != null && selectionEnd != null) {
                rangePickerBuilder.setSelection(new Pair<>(selectionStart, selectionEnd));
            }
            dateRangePicker = rangePickerBuilder.build();
            dateRangePicker.show(fragmentManager, "MaterialDateRangePicker");
            dateRangePicker.addOnPositiveButtonClickListener(positiveBtnClicked);
        }catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return dateRangePicker;
    }
}
