package com.lorvirio.alarmmobile.android.fragment;

import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * The home screen: hosts the dashboard cards (AlarmCardFragment), which count as active while it
 * is the activity's content.
 */
public class DashboardFragment extends AlarmFragment {

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new NoPermissionsChecker();
    }
}
