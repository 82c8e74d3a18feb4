/*
 * Builds intents that carry a serializable LazyFragmentInitializer and a copy of the fragment
 * arguments; onCreate checks the login, makes a black container in code and, on first creation,
 * lets the initializer build the fragment. Orientation follows the hosted fragment through
 * onBackStackChanged and updateForFragmentProperties. When a request reports no connection, its
 * class name is held in mNoConnectionRequestClass while a retry dialog shows, and the dialog's
 * answer goes to the application as a confirm or cancel for that class.
 */
package com.lorvirio.alarmmobile.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.video.cloudrecording.ui.fragment.FullscreenCloudRecordingFragment;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.FullscreenLiveCameraFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.fragment.dialog.DialogListener;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.Serializable;

/**
 * Shows one video fragment (live or cloud recording) over the whole screen in landscape. The
 * fragment is built on the first creation only, by the initializer the intent carries; after a
 * recreation the fragment manager restores it.
 */
public class LandscapeFullscreenActivity extends BaseAlarmFragmentActivity implements DialogListener
{
    /**
     * Intent extra keys read back in onCreate.
     */
    private static final String EXTRA_FRAGMENT_INITIALIZER = "FRAGMENT_INITIALIZER";
    private static final String EXTRA_FRAGMENT_ARGS = "FRAGMENT_ARGS";

    /**
     * Request code of the retry dialog, matched in onDialogFinished.
     */
    private static final int DIALOG_NO_CONNECTION = 1;

    // Request class waiting for the answer of the no-connection dialog.
    private String mNoConnectionRequestClass;

    /**
     * Builds the fragment shown by the activity from the arguments the intent carries.
     */
    public interface LazyFragmentInitializer extends Serializable
    {
        /**
         * Serializable because the intent carries the initializer object itself; the nested
         * implementations hold no state, only the choice of factory method.
         */
        AlarmFragment createFragment(Bundle args);
    }

    public static class LiveLazyFragmentInitializer implements LazyFragmentInitializer
    {
        @Override
        public AlarmFragment createFragment(final Bundle args)
        {
            return FullscreenLiveCameraFragment.newInstance(args);
        }
    }

    public static class ShortcutLazyFragmentInitializer implements LazyFragmentInitializer
    {
        @Override
        public AlarmFragment createFragment(final Bundle args)
        {
            return FullscreenLiveCameraFragment.newInstanceFromShortcut(args);
        }
    }

    public static class CloudLazyFragmentInitializer implements LazyFragmentInitializer
    {
        @Override
        public AlarmFragment createFragment(final Bundle args)
        {
            return FullscreenCloudRecordingFragment.newInstance(args);
        }
    }

    /**
     * @param shouldPlaySoundByDefault whether the video starts with its sound on
     */
    public static Intent getLandscapeFullscreenActivityIntent(final Context context,
                                                              final LazyFragmentInitializer initializer,
                                                              final Bundle args,
                                                              final boolean shouldPlaySoundByDefault)
    {
        // Starts this class; subclasses such as DoorbellStreamActivity call buildIntent with their
        // own class instead.
        return buildIntent(new Intent(context, LandscapeFullscreenActivity.class), initializer, args, shouldPlaySoundByDefault);
    }

    protected static Intent buildIntent(final Intent intent,
                                        final LazyFragmentInitializer initializer,
                                        final Bundle args,
                                        final boolean shouldPlaySoundByDefault)
    {
        // Copied so the sound flag is not written into the caller's bundle; null args give a
        // bundle holding only that flag.
        final Bundle fragmentArgs = args != null ? new Bundle(args) : new Bundle();
        fragmentArgs.putBoolean("SHOULD_PLAY_SOUND_BY_DEFAULT", shouldPlaySoundByDefault);
        intent.putExtra(EXTRA_FRAGMENT_INITIALIZER, initializer);
        intent.putExtra(EXTRA_FRAGMENT_ARGS, fragmentArgs);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Finishes before any layout is set when no user is logged in.
        if ( !getApplicationInstance().isUserLoggedIn() )
        {
            finish();
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if ( getSupportActionBar() != null )
        {
            getSupportActionBar().hide();
        }

        final FrameLayout container = new FrameLayout(this);
        // The id comes from getFragmentContainerId, so the short attachFragment overload places
        // the fragment in this view.
        container.setId(getFragmentContainerId());
        container.setBackgroundColor(0xFF000000);
        setContentView(container);

        // After a recreation the fragment manager restores the fragment into the container, so
        // building another here would show a second one.
        if ( savedInstanceState == null )
        {
            final LazyFragmentInitializer initializer =
                    (LazyFragmentInitializer) getIntent().getSerializableExtra(EXTRA_FRAGMENT_INITIALIZER);
            // With no initializer in the intent there is nothing to show, so the activity closes.
            if ( initializer == null )
            {
                finish();
                return;
            }
            // Attached without a back stack entry and as single instance, tagged with the
            // fragment's canonical class name.
            attachFragment(initializer.createFragment(getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGS)), false, true);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Reapplied on each resume, so the system bars are hidden again when the activity returns
        // to the front.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public int getFragmentContainerId()
    {
        return R.id.fragment_container;
    }

    @Override
    public void updateForFragmentProperties(final AlarmFragment alarmFragment)
    {
        // A fragment that locks to landscape gets SENSOR_LANDSCAPE, one that locks to its current
        // orientation gets LOCKED, and anything else, null included, gets UNSPECIFIED.
        setRequestedOrientation(getOrientationForFragment(alarmFragment));
    }

    @Override
    public void onBackStackChanged()
    {
        // Runs after each back stack change; with no AlarmFragment in the container the
        // orientation is released.
        updateForFragmentProperties(getActiveContentFragment());
    }

    @Override
    public boolean isUpdateRelevant(final String requestClass)
    {
        // No request result refreshes anything at this activity's level.
        return false;
    }

    @Override
    public void clearRefreshing()
    {
        // Nothing refreshes at the activity level.
    }

    @Override
    public void setFooterVisibility(final int visibility)
    {
        // No footer in fullscreen.
    }

    @Override
    public <T extends BaseTokenRequest> void handleNoConnection(final T request)
    {
        // Set on the calling thread before the dialog is posted; a second call before the answer
        // replaces the stored class.
        mNoConnectionRequestClass = request.getClass().getCanonicalName();

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showFragmentDialog(new AlarmDialogFragmentNew.Builder(LandscapeFullscreenActivity.this, DIALOG_NO_CONNECTION)
                        .message(R.string.no_connection_message).negativeButton(R.string.cancel)
                        .positiveButton(R.string.retry).build());
            }
        });
    }

    @Override
    public void onDialogFinished(final int requestCode, final int resultCode, final Intent data)
    {
        if ( requestCode == DIALOG_NO_CONNECTION && mNoConnectionRequestClass != null )
        {
            // A result code of 1 is taken as the retry answer; any other result counts as cancel.
            if ( resultCode == 1 )
            {
                getApplicationInstance().notifyOnRetryDialogConfirmed(mNoConnectionRequestClass);
            }
            else
            {
                getApplicationInstance().notifyOnRetryDialogCanceled(mNoConnectionRequestClass);
            }
            // Cleared so a later dialog result with the same request code notifies nothing.
            mNoConnectionRequestClass = null;
        }
    }

    @Override
    public String getListenerTag()
    {
        // The canonical class name identifies this activity as the dialog listener.
        return getClass().getCanonicalName();
    }
}
