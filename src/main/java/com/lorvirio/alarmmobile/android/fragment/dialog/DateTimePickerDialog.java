/*
 * Shows a calendar layout for picking a date, with the title and done/cancel buttons set through
 * the MaterialDialog builder. newInstance stores the optional starting date and the dialog
 * settings. getCustomView starts the calendar at that date with a second date about five years
 * back, and hides the layout's own done button. On the positive button, the picked date is written
 * into "extra_args" under "RESULT_SELECTED_DATE".
 */
package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.video.svr.view.SVRCalendarLayout;
import com.lorvirio.alarmmobile.android.util.AlarmDateUtils;

import java.util.Date;

/**
 * Dialog for date/time selection
 */
public class DateTimePickerDialog extends AlarmDialogFragmentNew {

    /**
     * Assigned in getCustomView and read in positiveButtonClicked.
     */
    private SVRCalendarLayout mSVRCalendarLayout;

    public static DateTimePickerDialog newInstance(Date initalDate, int title, int brandingColor, String tag, int requestCode) {
        DateTimePickerDialog dialog = new DateTimePickerDialog();

        Bundle args = new Bundle();
        if(initalDate != null){
            // The same key is reused for the result in "extra_args"; when initalDate is null
            // nothing is stored, and getCustomView passes null to the calendar.
            args.putSerializable("RESULT_SELECTED_DATE", initalDate);
        }

        args.putString("tag", tag);
        args.putInt("branding_color", brandingColor);
        args.putInt("title_resource_id", title);
        args.putInt("request_code", requestCode);

        args.putInt("positive_button_resource_id", R.string.done);
        args.putInt("negative_button_resource_id", R.string.cancel);

        dialog.setArguments(args);

        return dialog;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        MaterialDialog.Builder materialDialogBuilder = new MaterialDialog.Builder(getActivity());

        Bundle bundleArgs = getArguments();
        if (bundleArgs != null) {
            // Without arguments, the dialog has no custom view and no buttons.
            materialDialogBuilder.customView(getCustomView(bundleArgs), false);
            initButtons(bundleArgs, materialDialogBuilder);
        }

        return materialDialogBuilder.build();
    }

    @Override
    protected View getCustomView(Bundle args) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.saved_clips_filter_date, null);
        mSVRCalendarLayout = (SVRCalendarLayout) v.findViewById(R.id.saved_clips_date_dialog_calendar);

        // 5*365 gives 1825 days back as the second date, with leap days not counted.
        mSVRCalendarLayout.setCurrentSelectedDate((Date)args.getSerializable("RESULT_SELECTED_DATE"), AlarmDateUtils.getDateFromDaysBack(5*365));

        TextView title = (TextView) v.findViewById(R.id.svr_calendar_title);
        title.setText(getString(args.getInt("title_resource_id")));

        // Hidden because the dialog's positive button already fills this role.
        v.findViewById(R.id.svr_calendar_done_button).setVisibility(View.GONE);
        return v;
    }

    @Override
    protected void positiveButtonClicked(){
        // The superclass handling runs first, and then the picked date is stored.
        super.positiveButtonClicked();

        Date selectedDate = mSVRCalendarLayout.getDateFromPickers();

        // Reuses an existing "extra_args" bundle so its other entries are kept.
        Bundle extraArguments = getArguments().getBundle("extra_args");
        if(extraArguments==null){
            extraArguments = new Bundle();
        }

        extraArguments.putSerializable("RESULT_SELECTED_DATE", selectedDate);
        // Putting the bundle back is needed when it was newly created above.
        getArguments().putBundle("extra_args", extraArguments);
    }

    @Override
    protected void negativeButtonClicked(){
        // Only delegates to the superclass.
        super.negativeButtonClicked();
    }
}
