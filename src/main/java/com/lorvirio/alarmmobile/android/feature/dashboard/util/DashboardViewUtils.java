package com.lorvirio.alarmmobile.android.feature.dashboard.util;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.fragment.AlarmCardFragment;

/**
 * Utility class for the Dashboard view.
 */
public class DashboardViewUtils {

    /**
     * Checks that the tile has sufficient permissions for this logged in user's permission and then
     * uses the card to inflate and add view into the layout of the dashboard.
     * @param tile AlarmCardFragment that created to be added
     * @param currentLoggedInUserPermissions Permission information of the user who is logged in.
     * @param inflater  A layout inflater
     * @param linearLayout  The layout to be added to
     * @param fragmentManager The fragment manager.
     * @return Whether the view was added or not.
     */
    public static boolean addCardToLayoutIfShould(AlarmCardFragment tile, PermissionsManager currentLoggedInUserPermissions,
                                                  LayoutInflater inflater, ViewGroup linearLayout, FragmentManager fragmentManager){
        // A null tile or one lacking permission adds nothing and returns false, so callers can
        // count how many cards were placed.
        if (tile != null && tile.getPermissionsChecker().hasSufficientPermissions(currentLoggedInUserPermissions)){
            //check has permissions
            final View view = tile.inflate(inflater, linearLayout);
            // The card view is attached before the transaction so its container id already exists
            // in the hierarchy when the fragment is placed into it.
            linearLayout.addView(view);
            // commit() runs asynchronously; the fragment's own view is attached later, not by the
            // time this method returns.
            fragmentManager.beginTransaction()
                    .replace(tile.getContainerId(), tile, tile.getListenerTag()).commit();
            return true;
        }
        return false;
    }
}
