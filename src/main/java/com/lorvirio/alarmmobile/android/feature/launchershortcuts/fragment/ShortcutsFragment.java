/*
 * Each time the fragment starts, it rebuilds the shortcut list from the cached dashboard and
 * security responses and shows one row per shortcut. Tapping a row builds that shortcut's
 * ShortcutInfo, gives it to ShortcutManager and reports the result in a toast. The type codes
 * passed to the detail classes are 1 security, 2 video, 3 lock, 4 garage door and 5 lights. Each
 * shortcut's position is its index in the list, so the launcher rank follows the order in which
 * the list is built.
 */
package com.lorvirio.alarmmobile.android.feature.launchershortcuts.fragment;

import android.annotation.TargetApi;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.BaseShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.GarageDoorShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.LightShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.LockShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.SecurityShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.VideoShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithValidArmingOptions;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the launcher shortcuts the selected system offers (each arming state a partition may take,
 * lights, each lock and garage door in both directions, each camera), built from the last
 * dashboard; a tap adds the shortcut to the
 * launcher. Launcher shortcuts exist from API 25.
 */
@TargetApi(Build.VERSION_CODES.N_MR1)
public class ShortcutsFragment extends AlarmFragment
{
    /**
     * Set in onCreateView and filled by showShortcuts, so showShortcuts must not run before the
     * view exists.
     */
    private LinearLayout mShortcutList;
    private TextView mNoShortcutsText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // The generic device list layout is reused; its empty-state text is replaced with a
        // shortcut-specific message.
        View view = inflater.inflate(R.layout.device_list_fragment, container, false);
        mShortcutList = (LinearLayout) view.findViewById(R.id.device_list_layout);
        mNoShortcutsText = (TextView) view.findViewById(R.id.device_list_empty_text);
        mNoShortcutsText.setText(R.string.shortcuts_none_available);

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The list is built in onStart rather than onCreateView, so each return to the screen
        // reads the cache again.
        showShortcuts(getAvailableShortcuts());
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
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
        return R.string.settings_shortcuts;
    }

    @Override
    public boolean showBackArrow()
    {
        return true;
    }

    private ArrayList<BaseShortcutDetails> getAvailableShortcuts()
    {
        ArrayList<BaseShortcutDetails> shortcuts = new ArrayList<>();

        // Without a cached dashboard nothing is listed, even when security data is cached.
        GetDashboardResponse dashboard = getCachedResponse(GetDashboardResponse.class);
        if (dashboard == null)
        {
            return shortcuts;
        }

        // Every shortcut id starts with this customer id; restoreShortcuts in
        // ShortcutPreferencesAdapter parses that prefix back.
        int customerId = getSelectedCustomerId();
        // Every shortcut built here gets an empty system name.
        String systemName = "";

        GetSecuritySystemListResponse securitySystems = getCachedResponse(GetSecuritySystemListResponse.class);
        if (securitySystems != null && securitySystems.getArmingStateItems() != null)
        {
            for (ArmingStateItem partition : securitySystems.getArmingStateItems())
            {
                for (ArmingStateWithValidArmingOptions state : partition.getArmingStatesWithValidOptions())
                {
                    // One shortcut is added for each valid arming state of each partition;
                    // shortcuts.size() is read before the add, so for example the third shortcut
                    // gets position 2.
                    shortcuts.add(new SecurityShortcutDetails(getContext(), 1, customerId, shortcuts.size(), systemName, partition.getDeviceId(),
                            state, partition.getArmingStateWithInvalidOptions(state.getArmingState())));
                }
            }
        }

        if (dashboard.getLightItems() != null && !dashboard.getLightItems().isEmpty())
        {
            // Only one lights shortcut is added, and only when at least one light exists.
            shortcuts.add(new LightShortcutDetails(getContext(), 5, customerId, shortcuts.size(), systemName));
        }

        if (dashboard.getLockItems() != null)
        {
            for (LockItem lock : dashboard.getLockItems())
            {
                // Desired state 2 locks, 3 unlocks.
                shortcuts.add(new LockShortcutDetails(getContext(), 3, customerId, shortcuts.size(), systemName, lock, 2));
                // Each lock adds two shortcuts, so the position advances by two for every lock.
                shortcuts.add(new LockShortcutDetails(getContext(), 3, customerId, shortcuts.size(), systemName, lock, 3));
            }
        }

        if (dashboard.getGarageDoorItems() != null)
        {
            for (GarageDoorItem garageDoor : dashboard.getGarageDoorItems())
            {
                // Desired state 3 opens, 2 closes.
                shortcuts.add(new GarageDoorShortcutDetails(getContext(), 4, customerId, shortcuts.size(), systemName, garageDoor, 3));
                // Garage doors add the open shortcut first and then the close one, the reverse of
                // the lock order.
                shortcuts.add(new GarageDoorShortcutDetails(getContext(), 4, customerId, shortcuts.size(), systemName, garageDoor, 2));
            }
        }

        if (dashboard.getCameraItems() != null)
        {
            for (CameraListItem camera : dashboard.getCameraItems())
            {
                // One shortcut is added per camera; its id contains the camera's MAC address.
                shortcuts.add(new VideoShortcutDetails(getContext(), 2, customerId, shortcuts.size(), systemName, camera));
            }
        }

        return shortcuts;
    }

    private void showShortcuts(ArrayList<BaseShortcutDetails> shortcuts)
    {
        // The list is cleared first because onStart calls this again on each return; without this,
        // rows would be duplicated.
        mShortcutList.removeAllViews();

        for (final BaseShortcutDetails shortcut : shortcuts)
        {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.shortcut_item, mShortcutList, false);
            ((ImageView) row.findViewById(R.id.shortcut_glyph)).setImageResource(shortcut.getIconResId(false));
            ((TextView) row.findViewById(R.id.shortcut_name)).setText(shortcut.getName());
            row.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // shortcut is declared final so the anonymous listener can capture it.
                    addToLauncher(shortcut);
                }
            });

            mShortcutList.addView(row);
            // A divider follows every row, including the last one.
            mShortcutList.addView(createDivider());
        }

        // The empty-state text shows only when no shortcut was built, for example when there is no
        // cached dashboard.
        mNoShortcutsText.setVisibility(shortcuts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks the launcher to pin the shortcut from API 26; on API 25 it becomes a dynamic shortcut.
     */
    private void addToLauncher(BaseShortcutDetails shortcut)
    {
        ShortcutManager shortcutManager = getContext().getSystemService(ShortcutManager.class);
        // Without a ShortcutManager the method returns quietly, with no toast.
        if (shortcutManager == null)
        {
            return;
        }

        ShortcutInfo shortcutInfo = shortcut.getShortcutInfo(getContext());
        boolean added;
        try
        {
            // Pinning needs API 26 and a launcher that supports it; otherwise the shortcut falls
            // back to a dynamic one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && shortcutManager.isRequestPinShortcutSupported())
            {
                added = shortcutManager.requestPinShortcut(shortcutInfo, null);
            }
            else
            {
                // A dynamic shortcut appears in the app icon's long-press menu, not on the home
                // screen.
                added = shortcutManager.addDynamicShortcuts(Collections.singletonList(shortcutInfo));
            }
        }
        catch (IllegalArgumentException e)
        {
            // Thrown for a pinned shortcut that is disabled, or past the per-activity dynamic
            // shortcut limit.
            added = false;
        }

        // added shows only whether the request was accepted; when pinning, the user can still
        // decline in the launcher's confirmation dialog.
        Toast.makeText(getContext(), added ? R.string.shortcuts_added : R.string.shortcuts_not_added, Toast.LENGTH_SHORT).show();
    }
}
