/*
 * Lists the app's settings in a RecyclerView, building the rows anew in onStart and after a
 * language change. Each row is a SettingItem: fragment rows, a push toggle that flips its state in
 * place, and dialog rows whose createDialog builds a single-choice dialog tagged with a request
 * code. onDialogFinished matches that code, stores the chosen time zone or locale, and then
 * refreshes either the one time-zone row by its stored position or the whole list. Some rows
 * appear only when the push manager, the customer permissions, the Android version or geo-services
 * support allow them.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.feature.geoservices.ui.fragment.LocationFragment;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.fragment.ShortcutsFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.feature.logininformation.permission.LoginInformationWebViewPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.usersmanagement.permission.UsersManagementWebViewPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.util.PushNotificationManager;
import com.lorvirio.alarmmobile.android.webservice.response.GetPushNotificationSettingsResponse;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.view.ListDividerDecorator;
import com.github.ajalt.reprint.core.Reprint;

import java.util.ArrayList;
import java.util.Locale;

public class AppSettingsFragment extends AlarmFragment
{
    /**
     * Request codes that tell the two dialogs' results apart in onDialogFinished.
     */
    private static final int DIALOG_REQUEST_CODE_TIMEZONE = 0;
    private static final int DIALOG_REQUEST_CODE_LANGUAGE = 1;
    /** The languages offered, as language and country, named by LANGUAGE_NAMES in the same order. */
    private static final String[][] LANGUAGES = { { "en", "US" }, { "en", "CA" } };
    /**
     * String resources parallel to LANGUAGES by index, used both for the row subtitle and for the
     * dialog choices.
     */
    private static final int[] LANGUAGE_NAMES = { R.string.settings_language_en_us, R.string.settings_language_en_ca };

    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;

    private AppSettingsItemsAdapter mAdapter;

    /**
     * Kept so onDialogFinished can change the time-zone row's subtitle and notify only that
     * position, without rebuilding the list.
     */
    private SettingItem mTimeZoneItem;
    private int mTimeZoneItemPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.app_settings_layout_fragment, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.settings_placeholder_id);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The list is shown straight away; the progress bar is only hidden here.
        mProgressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        // Rebuilt on every start, so rows reflect the current permissions, push state and
        // settings.
        setAdapterItems();
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        // This screen has no permission gate.
        return new NoPermissionsChecker();
    }

    @Override
    public boolean hasTitle()
    {
        return true;
    }

    @Override
    public int getTitleResource()
    {
        return R.string.settings;
    }

    @Override
    public int getMenuTitleResource()
    {
        return R.string.menu_app_settings;
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case DIALOG_REQUEST_CODE_TIMEZONE:
                // A resultCode of 1 is treated as confirmation; any other result leaves the
                // setting unchanged.
                if (resultCode == 1)
                {
                    // A missing extra falls back to 1, which getTimeZoneSubtitle shows as the
                    // system option, since only 0 means phone.
                    int selectedIdx = data.getIntExtra("selected_single_choice_item", 1);
                    AlarmMobile.getApplicationInstance().getSessionInfoAdapter().setTimeZoneSetting(selectedIdx);

                    // Refresh history so it shows times in the newly chosen time zone
                    getAlarmActivity().getFragmentById(R.id.fragment_history).doRefresh();

                    mTimeZoneItem.setSubtitle(getTimeZoneSubtitle());
                    // Only this row is redrawn, using the position recorded when the list was
                    // built.
                    mAdapter.notifyItemChanged(mTimeZoneItemPosition);
                }
                break;
            case DIALOG_REQUEST_CODE_LANGUAGE:
                if (resultCode == 1)
                {
                    // The -1 default fails the range check, so a missing or out-of-range choice
                    // changes nothing; e.g. index 1 sets en with CA.
                    int selected = data.getIntExtra("selected_single_choice_item", -1);
                    if (selected >= 0 && selected < LANGUAGES.length)
                    {
                        AlarmMobile.getApplicationInstance().setLocale(LANGUAGES[selected][0], LANGUAGES[selected][1]);
                        // The whole list is rebuilt, so the language row's subtitle is recomputed
                        // from getLanguageIndex.
                        setAdapterItems();
                    }
                }
                break;
        }
    }

    /** The index in LANGUAGES of the language shown, or -1 for none of them. */
    private static int getLanguageIndex()
    {
        // Language and country must both match; e.g. en-GB matches neither entry, yields -1 and is
        // shown with the phone-language label.
        Locale locale = Locale.getDefault();
        for (int i = 0; i < LANGUAGES.length; i++)
        {
            if (LANGUAGES[i][0].equals(locale.getLanguage()) && LANGUAGES[i][1].equals(locale.getCountry()))
            {
                return i;
            }
        }
        return -1;
    }

    private void initializeRecyclerView()
    {
        // Each call creates a new layout manager, divider decoration and adapter; setAdapterItems
        // calls this before handing over the list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new ListDividerDecorator(getAlarmActivity()));

        mAdapter = new AppSettingsItemsAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setAdapterItems()
    {
        ArrayList<SettingItem> settings = new ArrayList<>();

        // The order of the adds below is the order the rows are shown in.
        settings.add(new FragmentSettingItem(this, R.string.settings_edit_home_screen, new EditDashboardFragment()));

        // The title depends on whether Reprint reports fingerprint hardware.
        settings.add(new FragmentSettingItem(this, Reprint.isHardwarePresent()
                ? R.string.menu_passcode_and_fingerprint : R.string.menu_passcode, new PasscodeSettingsFragment()));

        // Push notifications to this phone: on when subscribed and not paused.
        final PushNotificationManager pushManager = AlarmMobile.getApplicationInstance().getPushManager();
        // The row appears only when the manager allows viewing; a click acts only when it also
        // allows changing.
        if (pushManager.canViewDeviceNotificationSettings())
        {
            settings.add(new SettingItem(R.string.settings_push_notifications, isPushOn(pushManager) ? R.string.on : R.string.off)
            {
                @Override
                public void performClick()
                {
                    if (pushManager.canChangeDeviceNotificationSettings())
                    {
                        // The manager keeps the state asked for, so the row shows it at once.
                        pushManager.togglePushNotifications(!isPushOn(pushManager));
                        setSubtitle(isPushOn(pushManager) ? R.string.on : R.string.off);
                        // The whole set is notified because this row's position is not recorded.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        // The service's users and login information pages, where the permissions allow them.
        final PermissionsManager permissions = getApplicationInstance().getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager();
        // Each web page row is added only when its own checker accepts the selected permissions
        // manager.
        if (new UsersManagementWebViewPermissionsChecker().hasSufficientPermissions(permissions))
        {
            settings.add(new FragmentSettingItem(this, R.string.settings_users_management,
                    EmberWebViewFragment.newInstance(WebViewItemEnum.USERS_MANAGEMENT, R.string.settings_users_management, true)));
        }
        if (new LoginInformationWebViewPermissionsChecker().hasSufficientPermissions(permissions))
        {
            settings.add(new FragmentSettingItem(this, R.string.settings_login_information,
                    EmberWebViewFragment.newInstance(WebViewItemEnum.LOGIN_INFORMATION, R.string.settings_login_information, true)));
        }

        // The shortcuts row appears only on API level 25 or higher.
        if (Build.VERSION.SDK_INT >= 25)
        {
            settings.add(new FragmentSettingItem(this, R.string.settings_shortcuts, new ShortcutsFragment()));
        }

        if (VersionUtils.supportsGeoServices())
        {
            settings.add(new FragmentSettingItem(this, R.string.settings_geo_services, new LocationFragment()));
        }

        mTimeZoneItem = new DialogSettingItem(R.string.settings_timezones_option, getTimeZoneSubtitle()) {
            @Override
            protected AlarmDialogFragmentNew createDialog()
            {
                AlarmDialogFragmentNew.Builder dialogBuilder =
                        new AlarmDialogFragmentNew.Builder(AppSettingsFragment.this, DIALOG_REQUEST_CODE_TIMEZONE)
                                .message(R.string.settings_timezones_dialog_message)
                                .singleChoiceItems(new String[] { getString(R.string.settings_timezones_option_phone), getString(R.string.settings_timezones_option_system) })
                                .setSelectedSingleChoiceItem(AlarmMobile.getApplicationInstance().getSessionInfoAdapter().getTimeZoneSetting())
                                .positiveButton(R.string.generic_dialog_dismiss)
                                .negativeButton(R.string.generic_dialog_cancel_button_negative);

                return dialogBuilder.build();
            }
        };

        settings.add(mTimeZoneItem);

        // Read right after the add, while the row is last; e.g. with five rows before it, size is
        // 6 and the row sits at 5.
        mTimeZoneItemPosition = settings.size() - 1;

        // Captured once per rebuild; both the subtitle and the dialog's preselected choice use it,
        // -1 included.
        final int language = getLanguageIndex();
        settings.add(new DialogSettingItem(R.string.settings_language, language < 0 ? R.string.settings_language_phone : LANGUAGE_NAMES[language]) {
            @Override
            protected AlarmDialogFragmentNew createDialog()
            {
                // Names are resolved when the dialog is created, in LANGUAGE_NAMES order, so the
                // chosen index lines up with LANGUAGES.
                String[] names = new String[LANGUAGE_NAMES.length];
                for (int i = 0; i < names.length; i++)
                {
                    names[i] = getString(LANGUAGE_NAMES[i]);
                }
                return new AlarmDialogFragmentNew.Builder(AppSettingsFragment.this, DIALOG_REQUEST_CODE_LANGUAGE)
                        .singleChoiceItems(names)
                        .setSelectedSingleChoiceItem(language)
                        .positiveButton(R.string.generic_dialog_dismiss)
                        .negativeButton(R.string.generic_dialog_cancel_button_negative)
                        .build();
            }
        });

        initializeRecyclerView();
        mAdapter.setSettingsList(settings);
    }

    private static boolean isPushOn(PushNotificationManager pushManager)
    {
        final GetPushNotificationSettingsResponse push = pushManager.getPushNotificationSettingsResponse();
        // A null settings response counts as off; on needs subscribed and not paused.
        return push != null && push.getSubscribedToPushNotifications() && !push.isPushNotificationsPaused();
    }

    private int getTimeZoneSubtitle()
    {
        // A setting of 0 shows the phone option; every other value shows the system option.
        return (AlarmMobile.getApplicationInstance().getSessionInfoAdapter().getTimeZoneSetting() == 0)
                ? R.string.settings_timezones_option_phone
                : R.string.settings_timezones_option_system;
    }

    /**
     * Rows that open a dialog on click; subclasses supply the dialog, and its result comes back
     * through onDialogFinished by request code.
     */
    private abstract class DialogSettingItem extends SettingItem
    {
        public DialogSettingItem(int title, int subtitle)
        {
            super(title, subtitle);
        }

        @Override
        public void performClick()
        {
            showFragmentDialog(createDialog());
        }

        protected abstract AlarmDialogFragmentNew createDialog();
    }
}
