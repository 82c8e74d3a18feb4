/*
 * Fullscreen variant of CloudRecordingFragment. It reuses the parent's view, then sets a black
 * background, swaps the maximize icon for the minimize one, and narrows the bottom sheet margins
 * to 8 dp on each side. Members that only apply to the regular layout, namely the camera list,
 * settings view and settings button, become no-ops, and hasSpinner and isLandscapeFullscreen
 * return fixed values. Going live attaches the fullscreen live camera fragment labelled
 * "Continuous Cloud", and minimizing finishes the hosting activity.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.FullscreenLiveCameraFragment;
import com.lorvirio.alarmmobile.android.util.ScreenUtils;

import java.util.List;

/**
 * A fullscreen continuous cloud recording fragment
 */
public class FullscreenCloudRecordingFragment extends CloudRecordingFragment {

    /** Start and end margin of the bottom sheets in fullscreen, in dp */
    private static int FULLSCREEN_BOTTOM_SHEETS_START_AND_END_MARGIN = 8;

    /**
     * The Bundle becomes the fragment's arguments as given, with no keys added or checked here.
     */
    public static FullscreenCloudRecordingFragment newInstance(final Bundle bundle) {
        final FullscreenCloudRecordingFragment fragment = new FullscreenCloudRecordingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // These views come from the layout built by super.onCreateView, so that call has to run
        // first.
        final View layoutContainer = view.findViewById(R.id.svr_frame_layout);
        layoutContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));

        // Light text on the black background
        mSVRMessageText.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));

        ((ImageView) mMaximizeMinimizeScreenButton.findViewById(R.id.ccr_maximize_minimize_screen_button_icon)).setImageDrawable(
            ContextCompat.getDrawable(getContext(), R.drawable.icn_video_minimize));

        //Override the margins
        final View bottomSheetParent = view.findViewById(R.id.bottom_sheet_parent);
        // Only the horizontal margins get 8 dp. Top and bottom are set to 0, replacing whatever
        // values the layout gave them.
        setLayoutMarginParams(bottomSheetParent, FULLSCREEN_BOTTOM_SHEETS_START_AND_END_MARGIN, 0, FULLSCREEN_BOTTOM_SHEETS_START_AND_END_MARGIN, 0);

        return view;
    }

    /**
     * Does nothing unless the view's layout params support margins. setMargins takes left, top,
     * right, bottom, so startDp and endDp become the left and right margins. Each dp value passes
     * through ScreenUtils.dpToPixels, and the (int) cast drops any fraction of a pixel.
     */
    private void setLayoutMarginParams(View view, int startDp, int topDp, int endDp, int bottomDp) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins((int) ScreenUtils.dpToPixels(startDp), (int) ScreenUtils.dpToPixels(topDp), (int) ScreenUtils.dpToPixels(endDp), (int) ScreenUtils.dpToPixels(bottomDp));
            // Changing the params object alone does not lay the view out again, so a layout pass
            // is requested.
            view.requestLayout();
        }
    }

    @Override
    public void setCameraList(List<String> cameraList, int currentPosition) {
        // No camera spinner in the fullscreen mode
    }

    @Override
    public boolean hasSpinner() {
        return false;
    }

    @Override
    public boolean isLandscapeFullscreen() {
        return true;
    }

    @Override
    public void goToLiveLandscapeFullscreen() {
        final FullscreenLiveCameraFragment liveCameraFullscreen = FullscreenLiveCameraFragment.newInstance("Continuous Cloud");
        getAlarmActivity().attachFragment(liveCameraFullscreen, false, true);
    }

    @Override
    public void minimizeView() {
        // need to check if activity is still up otherwise it will crash with null pointer exception
        final Activity currentActivity = getAlarmActivity();
        if (currentActivity != null){
            getAlarmActivity().finish();
        }
    }

    @Override
    public void startCameraSettingsView() {
        // not applicable to fullscreen mode
    }

    @Override
    public void disableSettingsButton() {
        // not applicable to fullscreen mode
    }
}
