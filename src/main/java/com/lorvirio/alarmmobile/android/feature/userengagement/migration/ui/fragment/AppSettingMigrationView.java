package com.lorvirio.alarmmobile.android.feature.userengagement.migration.ui.fragment;

import com.lorvirio.alarmmobile.android.feature.userengagement.migration.presenter.AppSettingMigrationPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;

/** The screen that moves the old app's push and location settings to this phone. */
public interface AppSettingMigrationView extends AlarmView<AppSettingMigrationPresenter> {

    /** The new user setup follows; when the settings were moved it leaves out its push step. */
    void showNewUserSetup(boolean settingsMoved);
}
