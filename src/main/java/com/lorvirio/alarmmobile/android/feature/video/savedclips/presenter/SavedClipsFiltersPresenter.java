/*
 * Declares the events the saved clips filter screen forwards to its presenter: check box, radio,
 * time frame, text and protect changes, date picks, apply and back. It also covers saving and
 * restoring state through a Bundle and exposes the cameras the screen lists.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.video.savedclips.view.SavedClipsFiltersView;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;

import java.util.Date;
import java.util.List;

public interface SavedClipsFiltersPresenter extends AlarmPresenter<SavedClipsFiltersView, AlarmNoClient> {
    void onApplyClicked();

    void onStartDateClicked();

    void onEndDateClicked();

    List<CameraListItem> getCameras();

    void onCheckChanged(boolean isChecked, int filterOptionId);

    void onCameraRadioCheckedChange(boolean isChecked, String selectedMacAddress);

    void setStartDate(Date startDate);

    void setEndDate(Date endDate);

    void onRecommendedCheckClicked();

    void onTimeFrameCheckChanged(int timeFrame, boolean isChecked);

    /**
     * Returns a boolean so the screen can tell whether back was handled.
     */
    boolean onBackPressed();

    void afterTextChanged(String editable);

    void onProtectCheckedChanged(boolean isChecked);

    void onSaveInstanceState(Bundle bundle);

    void onViewStateRestored(Bundle savedInstanceState);
}
