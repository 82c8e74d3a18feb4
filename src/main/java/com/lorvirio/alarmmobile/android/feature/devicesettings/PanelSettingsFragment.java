/*
 * Screen for viewing and editing panel device settings, showing either one settings group or one
 * stand-alone setting, as the view half of an MVP pair. Factory methods pack a group id, a setting
 * id and a fetch flag into the arguments, and onCreateView hands them to the presenter. The
 * presenter then drives the screen through the view callbacks for progress, list, error, warning
 * and updated-at text. Child entries open new fragments, dropdown choices return as dialog
 * results, and save and back defer to the presenter.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.MobileSettingCategoryEnum;
import com.lorvirio.alarmmobile.android.businessobject.MobileSettingIdEnum;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.feature.devicesettings.adapters.SettingItemsAdapter;
import com.lorvirio.alarmmobile.android.feature.devicesettings.adapters.presentables.SettingPresentable;
import com.lorvirio.alarmmobile.android.feature.devicesettings.dropdownsetting.DropdownSettingItemRow;
import com.lorvirio.alarmmobile.android.feature.devicesettings.permissions.GetPanelDeviceSettingsPermissionsChecker;
import com.lorvirio.alarmmobile.android.fragment.AlarmMvpFragment;
import com.lorvirio.alarmmobile.android.fragment.EmberWebViewFragment;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.DialogFactory;
import com.lorvirio.alarmmobile.android.view.ListDividerDecorator;

import java.util.ArrayList;

public class PanelSettingsFragment extends AlarmMvpFragment<PanelSettingsClient, PanelSettingsView,
        PanelSettingsPresenter>
        implements PanelSettingsView {

    private TextView mWarningText;
    private LinearLayout mWarningLayout;
    private TextView mDateUpdatedAt;
    private MenuItem mSaveButton;
    private SettingItemsAdapter mSettingsAdapter;
    private LinearLayout mMainContent;
    private TextView mDescription;
    private TextView mErrorTextView;
    private ProgressBar mProgressBar;

    /**
     * The setting id slot is filled with MobileSettingIdEnum.UNKNOWN's value; newSettingInstance
     * does the reverse, filling the group slot with MobileSettingCategoryEnum.NOT_SET's value.
     */
    public static PanelSettingsFragment newGroupInstance(int groupId, boolean shouldRequestDataFromBackend) {
        return newInstance(groupId, MobileSettingIdEnum.UNKNOWN.getValue(), shouldRequestDataFromBackend);
    }

    public static PanelSettingsFragment newSettingInstance(int settingId, boolean shouldRequestDataFromBackend) {
        return newInstance(MobileSettingCategoryEnum.NOT_SET.getValue(), settingId, shouldRequestDataFromBackend);
    }

    /**
     * These key strings are read back in onCreateView and getPresenterKey, so renaming one without
     * the others makes getInt fall back to 0 and getBoolean to false.
     */
    private static PanelSettingsFragment newInstance(int groupId, int settingId, boolean shouldRequestDataFromBackend) {
        Bundle bundle = new Bundle();
        bundle.putInt("GROUP_ID", groupId);
        bundle.putInt("SETTING_ID", settingId);
        bundle.putBoolean("SHOULD_REQUEST_DATA_FROM_BACKEND", shouldRequestDataFromBackend);
        PanelSettingsFragment frag = new PanelSettingsFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.device_settings_layout, container, false);
        mMainContent = view.findViewById(R.id.main_content);
        mWarningLayout = view.findViewById(R.id.warning_layout);
        mWarningText = view.findViewById(R.id.warning_text);
        mDateUpdatedAt = view.findViewById(R.id.date_updated);
        mDescription = view.findViewById(R.id.setting_description);
        RecyclerView settingsRecyclerView= view.findViewById(R.id.settings_placeholder_id);
        settingsRecyclerView.setLayoutManager(new LinearLayoutManager(getAlarmActivity()));
        settingsRecyclerView.addItemDecoration(new ListDividerDecorator(getAlarmActivity()));
        // The adapter is given the presenter itself, while the rows it shows arrive later through
        // setAdapter.
        mSettingsAdapter = new SettingItemsAdapter(getPresenter());
        settingsRecyclerView.setAdapter(mSettingsAdapter);
        mErrorTextView = view.findViewById(R.id.error);
        mProgressBar = view.findViewById(R.id.progress_bar);

        // A fragment built by the factory methods always has arguments; without them the presenter
        // is never told what to show.
        if (getArguments() != null) {
            // The setting id is passed before the group id here, the reverse of newInstance's
            // parameter order.
            getPresenter().onCreateViewCalled(getArguments().getInt("SETTING_ID"), getArguments().getInt("GROUP_ID"),
                    getArguments().getBoolean("SHOULD_REQUEST_DATA_FROM_BACKEND"));
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getPresenter().onStartCalled();
    }

    @Override
    public PanelSettingsPresenter createPresenter() {
        return new PanelSettingsPresenterImpl(getAlarmApplication());
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new GetPanelDeviceSettingsPermissionsChecker();
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public String getTitleString() {
        return "";
    }

    @Override
    public boolean showBackArrow() {
        return true;
    }

    @Override
    public boolean showHistory() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The customer id is read when save is tapped, not when the menu is built, so it follows
        // the customer selected at that moment.
        mSaveButton = initializeMenuGlyphButton(menu, 1, R.string.save, R.string.settings,
                R.drawable.icn_check, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().saveClicked(getSelectedCustomerId());
                    }
                });
        // This call runs only after mSaveButton is assigned, so any enableSaveButton call made
        // from it finds the menu item.
        getPresenter().onCreateOptionsMenu();
    }

    @Override
    public void enableSaveButton(boolean isVisible) {
        // A call that arrives before the options menu exists is skipped, because the item has not
        // been created yet.
        if (mSaveButton != null) {
            mSaveButton.setVisible(isVisible);
        }
    }

    @Override
    public void setWarningVisibility(boolean isVisible) {
        mWarningLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setWarningText(String warningText) {
        mWarningText.setText(warningText);
    }

    @Override
    public void setDescriptionVisibility(boolean isVisible) {
        mDescription.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDescriptionText(String descriptionText) {
        mDescription.setText(descriptionText);
    }

    @Override
    public void setUpdatedAtVisibility(boolean isVisible) {
        mDateUpdatedAt.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUpdatedAtTodayText(String todayTime) {
        // String.format fills the resource's placeholders in argument order: only the time here,
        // and the time then the date in the next method.
        mDateUpdatedAt.setText(String.format(getString(R.string.setting_updated_at_no_date), todayTime));
    }

    @Override
    public void setUpdatedAtOtherThanTodayText(String time, String date) {
        mDateUpdatedAt.setText(String.format(getString(R.string.setting_updated_at_with_date), time, date));
    }

    /**
     * The warning dialog's result returns to onDialogFinished under request code 2, where
     * resultCode 1 closes this screen.
     */
    @Override
    public void showDiscardLocalChangesDialog() {
        // request code 2: discard settings changes
        showFragmentDialog(DialogFactory.createWarningDialog(this, 2));
    }

    /**
     * Success and failure both show a toast and then close this screen, so the user leaves the
     * settings screen either way.
     */
    @Override
    public void showSettingChangedSuccess() {
        showToastFromBackground(getResources().getString(R.string.setting_changed_success));
        finishFragment();
    }

    @Override
    public void showSettingChangedFailure() {
        showToastFromBackground(getResources().getString(R.string.setting_changed_failure));
        finishFragment();
    }

    @Override
    public void animateLoadingAtTop() {
        showProgressIndicator(false);
    }

    /**
     * Showing the list also hides the error text, but the progress bar is left as showProgressBar
     * last set it.
     */
    @Override
    public void setAdapter(ArrayList<SettingPresentable> settingsList) {
        mMainContent.setVisibility(View.VISIBLE);
        mErrorTextView.setVisibility(View.GONE);
        mSettingsAdapter.setSettingsList(settingsList);
    }

    @Override
    public void showStandAloneSetting(int settingId) {
        // Child screens, including the group screen below, are created with the
        // request-from-backend argument false, whatever this screen was given.
        startNewFragment(newSettingInstance(settingId, false), true);
    }

    @Override
    public void showWebViewSetting(WebViewItemEnum webViewItemEnum, String title) {
        startNewFragment(EmberWebViewFragment.newInstance(webViewItemEnum, title, true), true);
    }


    @Override
    public void showGroupSettings(int groupId) {
        startNewFragment(newGroupInstance(groupId, false), true);
    }

    /**
     * The back arrow and the hardware back button share one rule: the presenter's
     * shouldShowDiscardDialog answer is returned as the handled result.
     */
    @Override
    public boolean handleBackArrow() {
        return getPresenter().shouldShowDiscardDialog();
    }

    @Override
    public boolean handleBackButton() {
       return getPresenter().shouldShowDiscardDialog();
    }

    /**
     * The request codes match the dialogs launched here: 0 is the dropdown from
     * launchDropdownDialog and 2 is the discard warning. In both, only resultCode 1 acts, and any
     * other code or result is ignored.
     */
    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (resultCode == 1) {
                    // This expects data to carry the extra_args bundle sent with the dropdown. A
                    // missing row key reads as the empty string, and a missing setting id reads as
                    // 0.
                    String dropdownKey = data.getBundleExtra("extra_args").getString("DROPDOWN_SETTING_ITEM_ROW_KEY", "");
                    int settingId = data.getBundleExtra("extra_args").getInt("DROPDOWN_SETTING_ID");
                    getPresenter().settingValueChanged(settingId, dropdownKey);
                }
                break;
            case 2:
                if (resultCode == 1) {
                    finishFragment();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        mSettingsAdapter.notifyDataSetChanged();
    }

    @Override
    public void launchDropdownDialog(DropdownSettingItemRow dropdownSettingItemRow, int settingId, String dropdownSettingItemRowKey) {
        // The row key and setting id travel in this bundle and come back in the request-code-0
        // branch of onDialogFinished.
        Bundle selectionKeyBundle = new Bundle();
        selectionKeyBundle.putString("DROPDOWN_SETTING_ITEM_ROW_KEY", dropdownSettingItemRowKey);
        selectionKeyBundle.putInt("DROPDOWN_SETTING_ID", settingId);

        // request code 0: dropdown setting selection
        showFragmentDialog(DialogFactory.createDropdownDialog(PanelSettingsFragment.this,
                0,
                selectionKeyBundle,
                dropdownSettingItemRow.getDropdownSettingDialogInfo().getTitle(),
                dropdownSettingItemRow.getDropdownSettingDialogInfo().getDescription(),
                dropdownSettingItemRow.getDropdownSettingDialogInfo().getButtonText()
        ));
    }

    @Override
    public void showErrorText() {
        // The error state hides both the content and the progress bar, so only the error text
        // remains.
        mMainContent.setVisibility(View.GONE);
        mErrorTextView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgressBar(boolean shouldShowProgressBar) {
        // The progress bar and the main content are shown alternately, and either way any error
        // text is cleared.
        mProgressBar.setVisibility(shouldShowProgressBar ? View.VISIBLE : View.GONE);
        mMainContent.setVisibility(shouldShowProgressBar ? View.GONE : View.VISIBLE);
        mErrorTextView.setVisibility(View.GONE);
    }

    @Override
    public void setupFragmentTitle(String title) {
        setActionBarText(title);
    }

    @Override
    public String getPresenterKey() {
        // The key joins the class name, the group id and the setting id, so group 5 with setting
        // 12 gives "PanelSettingsFragment 5 12". Screens for different group and setting pairs
        // therefore get different keys. The arguments must be set before this is called.
        return String.format("%1$s %2$s %3$s", this.getClass().getSimpleName(), getArguments().getInt("GROUP_ID"), getArguments().getInt("SETTING_ID"));
    }

}
