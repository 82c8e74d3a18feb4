/*
 * Shows a DatePicker limited to a min and max date and starting on a given date, all of which
 * newInstance stores in "extra_args". A date-changed listener copies the picker's year, month and
 * day back into that same bundle on every change. The selected date therefore sits in the
 * arguments for whoever reads them after the dialog closes.
 */
package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog extends AlarmDialogFragmentNew {

    /**
     * Assigned in getCustomView; the listener reads the date from this field rather than from its
     * parameters.
     */
    private DatePicker mmDatePicker;

    /**
     * currentDate must be non-null; minDate and maxDate are epoch milliseconds, as setMinDate and
     * setMaxDate expect.
     */
    public static DatePickerDialog newInstance(DialogListener listener, int requestCode, long minDate, long maxDate, Date currentDate) {
        Bundle mDialogArgs = new Bundle();
        Bundle extraArgs = new Bundle();
        extraArgs.putLong("min_date", minDate);
        extraArgs.putLong("max_date", maxDate);
        // Stored as epoch milliseconds and turned back into a Calendar in getCustomView.
        extraArgs.putLong("current_date", currentDate.getTime());

        mDialogArgs.putString("tag", listener.getListenerTag());
        mDialogArgs.putInt("request_code", requestCode);
        mDialogArgs.putInt("branding_color", AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        mDialogArgs.putInt("positive_button_resource_id", R.string.generic_dialog_dismiss);
        mDialogArgs.putInt("negative_button_resource_id", R.string.cancel);
        mDialogArgs.putBundle("extra_args", extraArgs);

        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.setArguments(mDialogArgs);

        return datePickerDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Not null-checked; getCustomView also reads "extra_args" from it.
        Bundle bundleArgs = getArguments();

        MaterialDialog.Builder materialDialogBuilder = new MaterialDialog.Builder(getActivity());

        // false means the picker is not wrapped in a scroll view.
        materialDialogBuilder.customView(getCustomView(), false);
        initButtons(bundleArgs, materialDialogBuilder);

        return materialDialogBuilder.build();
    }

    protected View getCustomView() {

        DatePicker.OnDateChangedListener dateSetListener = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {

                // Each write fetches "extra_args" again; the month is zero-based as DatePicker
                // returns it, so March is stored as 2.
                getArguments().getBundle("extra_args").putInt("date_picker_year", mmDatePicker.getYear());
                getArguments().getBundle("extra_args").putInt("date_picker_month", mmDatePicker.getMonth());
                getArguments().getBundle("extra_args").putInt("date_picker_day", mmDatePicker.getDayOfMonth());
            }
        };

        mmDatePicker = (DatePicker) LayoutInflater.from(
                getActivity()).inflate(R.layout.alarm_date_picker_view, null);

        // Registers the listener; the real starting date is applied by updateDate below.
        mmDatePicker.init(0, 0, 0, dateSetListener);
        // The bounds are set before the starting date is applied.
        mmDatePicker.setMinDate(getArguments().getBundle("extra_args").getLong("min_date"));
        mmDatePicker.setMaxDate(getArguments().getBundle("extra_args").getLong("max_date"));

        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which matches what updateDate expects.
        c.setTimeInMillis(getArguments().getBundle("extra_args").getLong("current_date"));
        // The listener is also called directly after updateDate, so the initial date is stored in
        // "extra_args" even if the user changes nothing.
        mmDatePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dateSetListener.onDateChanged(mmDatePicker, mmDatePicker.getYear(), mmDatePicker.getMonth(), mmDatePicker.getDayOfMonth());

        return mmDatePicker;
    }
}
