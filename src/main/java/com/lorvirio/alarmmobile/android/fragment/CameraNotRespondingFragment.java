/*
 * A static help screen: it inflates a fixed layout of steps, shows a title, and needs no
 * permissions, so it has no presenter or data loading.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * Opened from the issues card for a camera that stopped responding: lists the steps to bring the
 * camera back online.
 */
public class CameraNotRespondingFragment extends AlarmFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout holds all the content, so nothing is looked up or bound after inflating it.
        return inflater.inflate(R.layout.camera_not_responding_fragment, container, false);
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        // No permission check applies, so any user who reaches the screen can see it.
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
        return R.string.camera_not_responding_title;
    }
}
