/*
 * Declares what the panel settings presenter can ask of its screen. That covers showing and
 * filling the title, description, warning and last-updated lines, replacing the list of rows,
 * showing progress, error and save-result messages, and moving to a group screen, a setting screen
 * or a dropdown dialog.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings;

import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.feature.devicesettings.adapters.presentables.SettingPresentable;
import com.lorvirio.alarmmobile.android.feature.devicesettings.dropdownsetting.DropdownSettingItemRow;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;

import java.util.ArrayList;

/**
 * A screen showing one panel setting group or one stand-alone setting.
 */
public interface PanelSettingsView extends AlarmView<PanelSettingsPresenter> {
    /**
     * The presenter passes true only while there are unsaved changes.
     */
    void enableSaveButton(boolean isVisible);

    void setWarningVisibility(boolean isVisible);

    void setWarningText(String warningText);

    void setDescriptionVisibility(boolean isVisible);

    void setDescriptionText(String descriptionText);

    void setUpdatedAtVisibility(boolean isVisible);

    void setUpdatedAtTodayText(String todayTime);

    /**
     * The presenter passes a short time and a medium-length date, both formatted in the view's
     * locale.
     */
    void setUpdatedAtOtherThanTodayText(String time, String date);

    void showDiscardLocalChangesDialog();

    void showSettingChangedSuccess();

    void showSettingChangedFailure();

    void animateLoadingAtTop();

    /**
     * The presenter builds a new list on each redraw and calls notifyDataSetChanged right after
     * this.
     */
    void setAdapter(ArrayList<SettingPresentable> settingsList);

    void showStandAloneSetting(int settingId);

    void showWebViewSetting(WebViewItemEnum webViewItemEnum, String title);

    void showGroupSettings(int groupId);

    void notifyDataSetChanged();

    /**
     * The key is the row's own key. The presenter's comment says the change is made when the user
     * confirms.
     */
    void launchDropdownDialog(DropdownSettingItemRow dropdownSettingItemRow, int settingId, String dropdownSettingItemRowKey);

    void showErrorText();

    void showProgressBar(boolean shouldShowProgressBar);

    void setupFragmentTitle(String title);
}
