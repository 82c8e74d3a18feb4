package com.lorvirio.alarmmobile.android.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

/**
 * Base of the activities that host AlarmFragments in one content container: fragment
 * transactions, the active content fragment, orientation from the fragment's properties and a
 * click guard shared by the hosted cards.
 */
public abstract class BaseAlarmFragmentActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener
{
    // How long a click stays blocked after setCanClick(false), so a double tap opens one screen.
    private static final long CLICK_GUARD_MS = 500;

    private boolean mCanClick = true;
    private final Handler mHandler = new Handler();

    private final Runnable mRestoreCanClick = new Runnable()
    {
        @Override
        public void run()
        {
            mCanClick = true;
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Removed again in onDestroy, so the manager does not keep a finished activity as its
        // listener.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Clicks are allowed again on resume even if the delayed restore has not run yet.
        mCanClick = true;
    }

    @Override
    protected void onDestroy()
    {
        // A restore still pending must not run after the activity is gone.
        mHandler.removeCallbacks(mRestoreCanClick);
        getSupportFragmentManager().removeOnBackStackChangedListener(this);

        super.onDestroy();
    }

    /**
     * @return the id of the view that holds the content fragment
     */
    public abstract int getFragmentContainerId();

    /**
     * Applies the fragment's properties (orientation, title...) to the activity.
     */
    public abstract void updateForFragmentProperties(AlarmFragment alarmFragment);

    public abstract boolean isUpdateRelevant(String requestClass);

    public abstract void clearRefreshing();

    public abstract void setFooterVisibility(int visibility);

    public abstract <T extends BaseTokenRequest> void handleNoConnection(T request);

    /**
     * Replaces the content of the container with the fragment. A single instance fragment first
     * removes an earlier instance with the same tag from the back stack.
     */
    public void attachFragment(final int containerId, final Fragment fragment, final boolean addToBackStack,
                               final boolean singleInstance, final String tag)
    {
        final FragmentManager fragmentManager = getSupportFragmentManager();

        // Pops the entry named by the tag and everything above it; an earlier instance never put
        // on the back stack under that tag is only replaced by the transaction below.
        if ( singleInstance && fragmentManager.findFragmentByTag(tag) != null )
        {
            fragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment, tag);

        if ( addToBackStack )
        {
            transaction.addToBackStack(tag);
        }

        // Commits even after the state is saved; such a transaction can be lost when the activity
        // is recreated.
        transaction.commitAllowingStateLoss();
    }

    public void attachFragment(final Fragment fragment, final boolean addToBackStack, final boolean singleInstance)
    {
        // The tag is the fragment's class name, so single instance means one per fragment class.
        attachFragment(getFragmentContainerId(), fragment, addToBackStack, singleInstance, fragment.getClass().getCanonicalName());
    }

    /**
     * @return the fragment shown in the content container, or null
     */
    public AlarmFragment getActiveContentFragment()
    {
        return getFragmentById(getFragmentContainerId());
    }

    public AlarmFragment getFragmentById(final int id)
    {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(id);
        // A fragment that is not an AlarmFragment counts as none.
        return fragment instanceof AlarmFragment ? (AlarmFragment) fragment : null;
    }

    /**
     * Pops every entry of the back stack, back to the root content.
     */
    public void clearBackStack()
    {
        final FragmentManager fragmentManager = getSupportFragmentManager();

        if ( fragmentManager.getBackStackEntryCount() > 0 )
        {
            // Popping the oldest entry inclusively pops all entries above it too; an empty stack
            // is left alone.
            fragmentManager.popBackStackImmediate(fragmentManager.getBackStackEntryAt(0).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    protected int getOrientationForFragment(final AlarmFragment alarmFragment)
    {
        if ( alarmFragment != null )
        {
            // Landscape wins when a fragment asks for both.
            if ( alarmFragment.locksToLandscape() )
            {
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            }

            if ( alarmFragment.locksToCurrentOrientation() )
            {
                return ActivityInfo.SCREEN_ORIENTATION_LOCKED;
            }
        }

        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    public boolean getCanClick()
    {
        return mCanClick;
    }

    /**
     * Blocking clicks is temporary: they are allowed again after a short delay or when the
     * activity resumes.
     */
    public void setCanClick(final boolean canClick)
    {
        mCanClick = canClick;
        // A new block restarts the full delay: blocking at 0 ms and again at 300 ms allows clicks
        // at 800 ms. Passing true drops the pending restore.
        mHandler.removeCallbacks(mRestoreCanClick);

        if ( !canClick )
        {
            mHandler.postDelayed(mRestoreCanClick, CLICK_GUARD_MS);
        }
    }

    /**
     * Reads the text out through the accessibility service, when one is on.
     */
    public void speak(final String text)
    {
        getWindow().getDecorView().announceForAccessibility(text);
    }

    public void showToastFromBackground(final String message)
    {
        // Toasts must be shown from the UI thread, so this can be called from any thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(BaseAlarmFragmentActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void setSelectedLiveCameraMac(final int customerId, final String macAddress)
    {
        getApplicationInstance().getLocalCameraSettingsManager().setLastLiveCameraSelectedMac(customerId, macAddress);
    }

    public String getSelectedCloudCameraMac(final int customerId, final String defaultCameraMac)
    {
        return getApplicationInstance().getLocalCameraSettingsManager().getLastCloudCameraSelectedMac(customerId, defaultCameraMac);
    }

    public void setSelectedCloudCameraMac(final int customerId, final String macAddress)
    {
        getApplicationInstance().getLocalCameraSettingsManager().setLastCloudCameraSelectedMac(customerId, macAddress);
    }
}
