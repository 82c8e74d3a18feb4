package com.lorvirio.alarmmobile.android.activity;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

/**
 * Base of the app's activities: gives access to the application and helpers for runtime
 * permissions and dialog fragments.
 */
public abstract class BaseActivity extends AppCompatActivity
{
    public AlarmMobile getApplicationInstance()
    {
        // Holds only while AlarmMobile is the application class; any other class throws
        // ClassCastException here.
        return (AlarmMobile) getApplication();
    }

    public AlarmApplication getAlarmApplication()
    {
        return getApplicationInstance();
    }

    public boolean hasSystemPermission(final String permission)
    {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestAndroidPermissions(final int requestCode, final String[] permissions)
    {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    /**
     * True when the given permission is among the requested ones and was granted.
     */
    public static boolean didGrantPermission(final String[] permissions, final int[] grantResults, final String permission)
    {
        // Null arrays, as from an interrupted request, count as not granted; so does a permission
        // absent from the list.
        if ( permissions == null || grantResults == null )
        {
            return false;
        }

        // Stops at the shorter array, and the first matching entry decides.
        for ( int i = 0; i < permissions.length && i < grantResults.length; i++ )
        {
            if ( permission.equals(permissions[i]) )
            {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }

        return false;
    }

    /**
     * Shows the dialog fragment unless the activity's state is already saved, when a fragment
     * transaction would throw.
     */
    public void showFragmentDialog(final DialogFragment dialogFragment)
    {
        // When the state is saved the dialog is dropped, not postponed.
        if ( !getSupportFragmentManager().isStateSaved() )
        {
            // Tagged by class name, so dialogs of one class share a tag.
            dialogFragment.show(getSupportFragmentManager(), dialogFragment.getClass().getCanonicalName());
        }
    }
}
