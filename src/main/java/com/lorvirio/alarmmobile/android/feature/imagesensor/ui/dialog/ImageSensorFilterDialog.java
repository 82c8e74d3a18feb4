package com.lorvirio.alarmmobile.android.feature.imagesensor.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.TimeFrameFilterEnum;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;

/**
 * Lets the user choose which images the image sensor gallery shows, by time frame (last 25 or 50
 * images, today, yesterday, the prior week). The choice is stored as the gallery's time frame
 * preference, which ImageSensorUtils.getTimeFrameTypeFromSharedPref reads, and also comes back in
 * "extra_args" under "time_frame_type".
 */
public class ImageSensorFilterDialog extends AlarmDialogFragmentNew {

    /**
     * Number of time frames offered; indexes 0 to 4 double as the time frame types passed in and
     * stored.
     */
    private static final int NUM_TIME_FRAMES = 5;

    public static ImageSensorFilterDialog newInstance(int timeFrameType, String tag, int requestCode) {
        Context context = AlarmMobile.getApplicationInstance();
        String[] timeFrames = new String[NUM_TIME_FRAMES];
        for (int i = 0; i < NUM_TIME_FRAMES; i++) {
            // Item i describes time frame type i, so the list order must follow the type
            // numbering.
            timeFrames[i] = context.getString(TimeFrameFilterEnum.getTimeFrameFilterDescriptionResId(i));
        }

        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putInt("request_code", requestCode);
        args.putInt("branding_color", AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        args.putInt("title_resource_id", R.string.image_sensor_filter_dialog_title);
        args.putStringArray("single_choice_items", timeFrames);
        // A type outside 0 to 4, such as -1 or 5, preselects the first item (index 0).
        args.putInt("selected_single_choice_item", timeFrameType >= 0 && timeFrameType < NUM_TIME_FRAMES ? timeFrameType : 0);
        args.putInt("positive_button_resource_id", R.string.filters_apply);
        args.putInt("negative_button_resource_id", R.string.cancel);
        args.putBoolean("cancelable", true);
        // Starts empty; positiveButtonClicked puts the chosen type in it, so the lookup there
        // finds this bundle.
        args.putBundle("extra_args", new Bundle());

        ImageSensorFilterDialog dialog = new ImageSensorFilterDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void positiveButtonClicked() {
        super.positiveButtonClicked();

        // The base class stored the chosen index before this hook runs.
        Bundle args = getArguments();
        int timeFrameType = args.getInt("selected_single_choice_item", 0);
        // A negative index falls back to the first time frame, type 0.
        if (timeFrameType < 0) {
            timeFrameType = 0;
        }
        // Saved as a string, for example type 2 as "2", not as an int preference.
        PreferenceManager.getDefaultSharedPreferences(getApplicationInstance()).edit()
                .putString("gallery_time_frame_filter", Integer.toString(timeFrameType))
                .apply();
        args.getBundle("extra_args").putInt("time_frame_type", timeFrameType);
    }
}
