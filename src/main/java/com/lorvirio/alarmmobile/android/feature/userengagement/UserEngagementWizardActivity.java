/*
 * Hosts an engagement wizard whose content depends on the launch intent. getLaunchIntent packs the
 * wizard type, setup data and, for migration, a device list. onCreate reads these back and
 * attaches either the app-setting migration fragment or the new-user setup fragment, and finishes
 * for any other type. Between onStart and onStop the activity is registered as an AlarmDelegate,
 * and it acts only on session, permission and error notifications. Back presses, location-setting
 * results and permission results go to the fragment in the container, and setToolbarInfo sets the
 * title, back arrow and padding.
 */
package com.lorvirio.alarmmobile.android.feature.userengagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.BaseAlarmFragmentActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.userengagement.common.businessobject.UserEngagementStateEnum;
import com.lorvirio.alarmmobile.android.feature.userengagement.migration.businessobject.PushGeoDevice;
import com.lorvirio.alarmmobile.android.feature.userengagement.migration.ui.fragment.AppSettingMigrationFragmentMVP;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.businessobject.NewUserSetupData;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.ui.fragment.NewUserSetupFragmentMVP;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.ui.view.NewUserSetupView;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.util.IntentUtils;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.view.AlarmTextView;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmDelegate;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.SeamlessLoginNewResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SendTwoFactorCodeResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SubmitTwoFactorChallengeCodeResponse;

import java.util.ArrayList;

public class UserEngagementWizardActivity extends BaseAlarmFragmentActivity implements AlarmDelegate {

    private Toolbar mToolBar;
    /**
     * Pixel padding applied to the toolbar's left edge only while the back arrow is hidden; read
     * once in onCreate.
     */
    private int mToolbarLeftPadding;


    /**
     * The device list is added only for MIGRATE_READY. The setup data and the wizard type's
     * integer value are always added, and onCreate reads them back under these same keys.
     */
    public static Intent getLaunchIntent(Context context, UserEngagementStateEnum wizardType, ArrayList<PushGeoDevice> devices, NewUserSetupData newUserSetupData) {
        Intent intent = new Intent(context, UserEngagementWizardActivity.class);
        if (wizardType == UserEngagementStateEnum.MIGRATE_READY) {
            intent.putParcelableArrayListExtra("EXTRA_PUSH_GEO_DEVICE", devices);
        }

        intent.putExtra("EXTRA_NEW_USER_SETUP_DATA", newUserSetupData);
        intent.putExtra("EXTRA_WIZARD_TYPE", wizardType.getValue());
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_engagement_wizard_activity);

        // getDimension gives a float pixel value that the cast truncates, e.g. 16.8 becomes 16.
        mToolbarLeftPadding = (int) (getResources().getDimension(R.dimen.user_engagement_toolbar_left_padding));
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);

        final ActionBar actionBar = getSupportActionBar();

        BrandingUtils.brandWindow(this, getWindow(), actionBar, getResources(),
                getApplicationInstance().getBrandingManager().getNotificationBarColor(),
                getApplicationInstance().getBrandingManager().getToolbarColor(),
                getApplicationInstance().getBrandingManager().getToolbarColor());

        // setSupportActionBar above supplies this action bar, so the branding text recolor runs
        // whenever that succeeded.
        if (getSupportActionBar() != null) {
            TextView brandTextView = (TextView) mToolBar.findViewById(R.id.branding_text_view);
            brandTextView.setTextColor(getResources().getColor(R.color.action_bar_icon_color));
        }

        // Runs only on first creation. On recreation the fragment manager restores the attached
        // fragment, so attaching here again would add a second one.
        if (savedInstanceState == null) {
            // figure out which wizard type we're going to display
            int wizardType = getIntent().getIntExtra("EXTRA_WIZARD_TYPE", -1);
            // A missing extra yields -1, which is passed to fromInt like any other value.
            UserEngagementStateEnum engagementType = UserEngagementStateEnum.fromInt(wizardType);

            if (engagementType == UserEngagementStateEnum.MIGRATE_READY) {
                ArrayList<PushGeoDevice> devices = getIntent().getParcelableArrayListExtra("EXTRA_PUSH_GEO_DEVICE");
                NewUserSetupData newUserSetupData = getIntent().getParcelableExtra("EXTRA_NEW_USER_SETUP_DATA");
                attachFragment(AppSettingMigrationFragmentMVP.newInstance(devices, newUserSetupData));
            }
            else if (engagementType == UserEngagementStateEnum.ONBOARDING) {
                NewUserSetupData newUserSetupData = getIntent().getParcelableExtra("EXTRA_NEW_USER_SETUP_DATA");
                attachFragment(NewUserSetupFragmentMVP.newInstance(newUserSetupData, false));
            }
            else {
                // We launch this activity for a specific engagement workflow. If its not with a valid one, call finish.
                AlarmLogger.e("UserEngagementWizardActivity launched but UserEngagementStateEnum found was: " + engagementType);
                // onFinish reports RESULT_OK even for an unrecognized wizard type.
                onFinish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with the removal in onStop, so the application holds this activity as a delegate
        // only while it is started.
        getApplicationInstance().addAlarmDelegate(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        getApplicationInstance().removeAlarmDelegate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AlarmFragment frag = getActiveContentFragment();
        // Request code 20 with a NewUserSetupView fragment is handled here and skips super. Any
        // other code or fragment goes to the superclass.
        if (requestCode == 20 && frag != null && frag instanceof NewUserSetupView) {
            ((NewUserSetupView) frag).notifyLocationSettingResult(resultCode);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void attachFragment(Fragment frag) {
        // The fragment's canonical class name is its tag, so fragments of the same class share a
        // tag.
        super.attachFragment(getFragmentContainerId(), frag, false, true, frag.getClass().getCanonicalName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handed to the active fragment, whose answer decides whether
        // the event is consumed; a null active fragment throws.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return getActiveContentFragment().handleBackButton();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // forward the result to the fragment currently in the container
        Fragment frag = getSupportFragmentManager().findFragmentById(getFragmentContainerId());
        // A container with no fragment makes this throw, and the result is never passed to super.
        frag.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A null or empty title hides the branding text view. A non-empty title is shown in that view
     * rather than as the action bar title.
     */
    public void setToolbarInfo(String title, boolean enableBackButton) {
        if (StringUtils.isNullOrEmpty(title)) {
            mToolBar.findViewById(R.id.branding_text_view).setVisibility(View.GONE);
        } else {
            AlarmTextView tv = (AlarmTextView) mToolBar.findViewById(R.id.branding_text_view);
            tv.setText(title);
            mToolBar.findViewById(R.id.branding_text_view).setVisibility(View.VISIBLE);
        }

        // The toolbar is set as the action bar again before it is adjusted, so the flags below
        // apply to this toolbar.
        setSupportActionBar(mToolBar);
        final ActionBar actionBar = getSupportActionBar();
        // Title display is turned off because any title is shown in the branding text view.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeButtonEnabled(enableBackButton);
        actionBar.setDisplayHomeAsUpEnabled(enableBackButton);
        // Only the left padding changes: 0 with the back arrow, mToolbarLeftPadding without it.
        // The other sides are always set to 0.
        mToolBar.setPadding(enableBackButton ? 0 : mToolbarLeftPadding, 0, 0, 0);
    }

    /**
     * The result is set before finish so the caller receives RESULT_OK.
     */
    public void onFinish() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void notifyChallengeCodeRequired(int customerId, String messageText) {
        // no-op
    }

    @Override
    public void notifyTfaError(String error) {
        // no-op
    }

    @Override
    public void notifyTwoFactorResponseStatus(SubmitTwoFactorChallengeCodeResponse response, String messageText, int customerId) {
        // no-op
    }

    @Override
    public void notifyTwoFactorCodeResponseStatus(SendTwoFactorCodeResponse response, boolean seamless) {
        // no-op
    }

    @Override
    public void notifyAccountSetupRequired(SeamlessLoginNewResponse response) {
        // no-op
    }

    @Override
    public void notifyVersionTooOld(String downloadUrl) {
        // no-op
    }

    @Override
    public void clearRefreshing() {

    }

    @Override
    public void doRequestFinished() {
        // no-op
    }

    @Override
    public void updateForFragmentProperties(AlarmFragment alarmFragment) {
        // The requested orientation is whatever getOrientationForFragment returns for the fragment
        // being updated.
        setRequestedOrientation(getOrientationForFragment(alarmFragment));
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // Answers false for every request class.
        return false;
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    @Override
    public void notifyInsufficientPermissions() {
        // Opens the login screen with action code 102; notifySessionExpired uses 100 instead.
        startActivity(IntentUtils.createLoginIntentWithAction(this, 102));
    }

    @Override
    public <T extends BaseTokenRequest> void notifyUnexpectedError(T request) {
        // The toast text is the localized request-failed message followed by the fixed suffix "
        // (Error code: 6)"; notifyServerError uses code 10.
        showToastFromBackground(getString(R.string.alert_dialog_request_failed) + " (Error code: 6)");
    }

    @Override
    public void notifyServerError() {
        showToastFromBackground(getString(R.string.generic_dialog_token_error) + " (Error code: 10)");
    }

    @Override
    public void notifySessionExpired() {
        startActivity(IntentUtils.createLoginIntentWithAction(this, 100));
    }

    @Override
    public void setFooterVisibility(int visibility) {
        // no-op
    }

    @Override
    public void onBackStackChanged() {
        // no-op
    }

    @Override
    public <T extends BaseTokenRequest> void handleNoConnection(T request) {
        // no-op
    }
}
