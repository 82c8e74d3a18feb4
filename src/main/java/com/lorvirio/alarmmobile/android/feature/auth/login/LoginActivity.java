/*
 * Runs the sign-in screen, driven by the launch intent and the application's delegate callbacks.
 * onStart registers the screen as a delegate and then routes the pending intent through
 * handleLaunchIntent, which picks a login-as sign-in, two-factor entry, passcode then seamless
 * sign-in, or the credentials form. Password logins report through LoginRequestListener, while
 * seamless and login-as sign-ins report through listeners kept by the application, which
 * onPendingSignInFinished reads after doRequestFinished. mPendingSignIn ties those callbacks to
 * the running sign-in; failure messages clear it, and onStop resets it so onStart decides again.
 * Successful sign-ins end in openMainActivity.
 */
package com.lorvirio.alarmmobile.android.feature.auth.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.activity.AlarmWebViewActivity;
import com.lorvirio.alarmmobile.android.feature.auth.applinks.AppLinkIntentExtras;
import com.lorvirio.alarmmobile.android.activity.BaseActivity;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.fragment.dialog.DialogListener;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmDelegate;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseLoginRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseTokenRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.LoginAsLoginRequestListener;
import com.lorvirio.alarmmobile.android.fragment.PasscodeSettingsFragment;
import com.lorvirio.alarmmobile.android.view.PasscodeDotsView;
import com.lorvirio.alarmmobile.android.view.PasscodeKeypadView;
import com.lorvirio.alarmmobile.android.webservice.listener.SeamlessLoginRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.request.LoginAsLoginRequest;
import com.lorvirio.alarmmobile.android.webservice.request.LoginNewRequest;
import com.lorvirio.alarmmobile.android.webservice.request.SeamlessLoginNewRequest;
import com.lorvirio.alarmmobile.android.webservice.request.SubmitTwoFactorChallengeCodeRequest;
import com.lorvirio.alarmmobile.android.feature.userengagement.UserEngagementWizardActivity;
import com.lorvirio.alarmmobile.android.feature.userengagement.common.businessobject.UserEngagementStateEnum;
import com.lorvirio.alarmmobile.android.webservice.response.LoginNewResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SeamlessLoginNewResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SendTwoFactorCodeResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SubmitTwoFactorChallengeCodeResponse;

/**
 * The launcher screen. Signs the user in with user name and password, or seamlessly with the
 * saved seamless login token, asks for the two-factor code when the server wants one, and opens
 * MainActivity once signed in.
 */
public class LoginActivity extends BaseActivity implements AlarmDelegate, DialogListener
{
    /**
     * Ids of the two dialogs this screen shows; onDialogFinished tells them apart by these.
     */
    private static final int DIALOG_MESSAGE = 1;
    private static final int DIALOG_VERSION_TOO_OLD = 2;
    /**
     * Request code of the engagement wizard, matched in onActivityResult.
     */
    private static final int REQUEST_ENGAGEMENT_WIZARD = 3;

    // Sign-in whose outcome the application's listener reports through the delegate callbacks.
    private static final int PENDING_NONE = 0;
    /**
     * Wrong passcodes allowed; the count is kept in the session info adapter, and reaching this
     * value forgets the session.
     */
    private static final int MAX_PASSCODE_ATTEMPTS = 5;
    private static final int PENDING_SEAMLESS = 1;
    private static final int PENDING_LOGIN_AS = 2;

    /**
     * Bundle keys under which the login-as token and the download URL survive recreation.
     */
    private static final String STATE_LOGIN_AS_TOKEN = "STATE_LOGIN_AS_TOKEN";
    private static final String STATE_NEW_VERSION_URL = "STATE_NEW_VERSION_URL";

    private View mCredentialsLayout;
    private EditText mUserNameEditText;
    private EditText mPasswordEditText;
    private Button mSignInButton;

    private View mTwoFactorLayout;
    private TextView mTwoFactorInstructionsText;
    private EditText mTwoFactorCodeEditText;
    private Button mTwoFactorSubmitButton;

    private View mProgressBar;

    private View mPasscodeLayout;
    private TextView mPasscodeMessage;
    private PasscodeDotsView mPasscodeDots;
    private PasscodeKeypadView mPasscodeKeypad;
    /** Set once this screen's passcode was entered right, so the saved session may be used. */
    private boolean mPasscodeEntered;

    // The login-as token last used, so the same launch intent does not log in twice.
    private String mLoginAsToken;
    private String mNewVersionDownloadUrl;
    /**
     * Written from request callbacks through showMessage and notifyChallengeCodeRequired and read
     * in doRequestFinished before anything is posted to the UI thread, hence volatile. Only the
     * seamless and login-as values make doRequestFinished act.
     */
    private volatile int mPendingSignIn = PENDING_NONE;
    // The launch intent is handled in onStart, once this screen hears the sign-in callbacks.
    private boolean mLaunchIntentPending;
    /**
     * True only on a first creation. A recreated screen, or one restarted after onStop, skips the
     * ACTION_CODE message so it is not shown twice.
     */
    private boolean mNewLaunch;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);

        mCredentialsLayout = findViewById(R.id.login_credentials_layout);
        mUserNameEditText = (EditText) findViewById(R.id.login_user_name);
        mPasswordEditText = (EditText) findViewById(R.id.login_password);
        mSignInButton = (Button) findViewById(R.id.login_sign_in_button);
        mTwoFactorLayout = findViewById(R.id.login_two_factor_layout);
        mTwoFactorInstructionsText = (TextView) findViewById(R.id.login_two_factor_instructions);
        mTwoFactorCodeEditText = (EditText) findViewById(R.id.login_two_factor_code);
        mTwoFactorSubmitButton = (Button) findViewById(R.id.login_two_factor_submit_button);
        mProgressBar = findViewById(R.id.login_progress);
        mPasscodeLayout = findViewById(R.id.login_passcode_layout);
        mPasscodeMessage = (TextView) findViewById(R.id.login_passcode_message);
        mPasscodeDots = (PasscodeDotsView) findViewById(R.id.login_passcode_dots);
        mPasscodeKeypad = (PasscodeKeypadView) findViewById(R.id.login_passcode_keypad);
        // Each key press redraws the dots for the current length; a complete passcode goes to
        // passcodeEntered for checking.
        mPasscodeKeypad.setOnPasscodeEnteredListener(new PasscodeKeypadView.OnPasscodeEnteredListener()
        {
            @Override
            public void onPasscodeEntered(final String passcode)
            {
                passcodeEntered(passcode);
            }

            @Override
            public void onPasscodeUpdate(final String passcode)
            {
                mPasscodeDots.updatePasscodeDots(passcode.length());
            }
        });
        // The forgot link drops the saved session without a message and falls back to the
        // credentials form.
        findViewById(R.id.login_passcode_forgot).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                forgetSession(null);
            }
        });

        mSignInButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                attemptLogin();
            }
        });

        mPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event)
            {
                // Only the keyboard's Done action submits; any other action returns false and is
                // left to the system.
                if ( actionId == EditorInfo.IME_ACTION_DONE )
                {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        mTwoFactorSubmitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                submitChallengeCode();
            }
        });

        // The restored token lets the token check tell an already used login-as intent apart, and
        // the restored URL keeps the version dialog's button working.
        if ( savedInstanceState != null )
        {
            mLoginAsToken = savedInstanceState.getString(STATE_LOGIN_AS_TOKEN);
            mNewVersionDownloadUrl = savedInstanceState.getString(STATE_NEW_VERSION_URL);
        }

        // The intent is handled in onStart, not here, so this screen is already a delegate when a
        // sign-in starts. A null bundle marks a first launch, the only one that shows the
        // ACTION_CODE message.
        mLaunchIntentPending = true;
        mNewLaunch = savedInstanceState == null;
    }

    @Override
    protected void onNewIntent(final Intent intent)
    {
        super.onNewIntent(intent);

        // setIntent makes later getIntent calls read the new intent, both for the
        // include-dashboard flag and for the extras passed to MainActivity. The intent is then
        // handled at once as a new launch.
        setIntent(intent);
        handleLaunchIntent(intent, true);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Registered before the pending intent is handled, so callbacks of a sign-in started there
        // reach this screen.
        getApplicationInstance().addAlarmDelegate(this);

        if ( mLaunchIntentPending )
        {
            mLaunchIntentPending = false;
            handleLaunchIntent(getIntent(), mNewLaunch);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        getApplicationInstance().removeAlarmDelegate(this);

        // The outcome of a running sign-in is not heard while stopped: decide again in onStart.
        if ( mPendingSignIn != PENDING_NONE )
        {
            // mNewLaunch is set false so the second pass in onStart does not show the ACTION_CODE
            // message again.
            mPendingSignIn = PENDING_NONE;
            mLaunchIntentPending = true;
            mNewLaunch = false;
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putString(STATE_LOGIN_AS_TOKEN, mLoginAsToken);
        outState.putString(STATE_NEW_VERSION_URL, mNewVersionDownloadUrl);
    }

    /**
     * Decides what the screen does for the intent that started it: a login-as token logs in with
     * it, a pending two-factor challenge asks for the code, a saved session signs in seamlessly,
     * and otherwise the credentials are asked for, with the reason the user was sent back here.
     */
    private void handleLaunchIntent(final Intent intent, final boolean newLaunch)
    {
        final AlarmMobile application = getApplicationInstance();

        // An app link names the screen to open once signed in.
        AppLinkIntentExtras.addFromLink(intent);

        // LoginUtils is given the new token along with the last one used. A token it accepts wins
        // over every other path, and storing it here, and in the saved state, gives the next check
        // something to compare with.
        final String loginAsToken = intent.getStringExtra("EXTRA_LOGIN_AS_TOKEN");
        if ( LoginUtils.newLoginAsLoginTokenIsValid(loginAsToken, mLoginAsToken) )
        {
            mLoginAsToken = loginAsToken;
            loginAs(loginAsToken);
            return;
        }

        // A two-factor challenge left open by an earlier sign-in is answered before any saved
        // session is used.
        if ( application.isTfaInProgress() )
        {
            showTwoFactorEntry(application.getTfaInstructions());
            return;
        }

        if ( application.isUserLoggedIn() )
        {
            // A passcode set on this phone is asked for before the saved session is used.
            if ( !mPasscodeEntered && PasscodeSettingsFragment.isPasscodeSet(application) )
            {
                showPasscodeEntry();
                return;
            }
            signInSeamlessly();
            return;
        }

        // With no session the form is shown; the reason for coming back here is explained only on
        // a new launch.
        showCredentialsEntry();

        if ( newLaunch )
        {
            // Example: ACTION_CODE 100 shows the token-expired message and 102 the
            // insufficient-permissions one. A missing extra reads -1 and shows nothing.
            switch ( intent.getIntExtra("ACTION_CODE", -1) )
            {
                case 100:
                    showMessage(getString(R.string.generic_dialog_token_expired));
                    break;
                case 102:
                    showMessage(getString(R.string.login_insufficient_permissions));
                    break;
                default:
                    // Nothing to explain
            }
        }
    }

    /**
     * A live session goes straight on. Otherwise the saved seamless login token signs in through
     * the application's seamless login listener, which sets up the session and reports the outcome
     * to the delegates (doRequestFinished below opens MainActivity).
     */
    private void signInSeamlessly()
    {
        final AlarmMobile application = getApplicationInstance();

        // A non-empty session token means the session is still live, so no request is sent.
        if ( !StringUtils.isNullOrEmpty(application.getRequestProcessor().getSessionToken()) )
        {
            openMainActivity();
            return;
        }

        AlarmLogger.i("Signing in with the saved seamless login token");
        // The form stays behind the progress indicator. showCredentialsEntry turns progress off,
        // so it must come before setRequestInProgress(true).
        showCredentialsEntry();
        setRequestInProgress(true);
        // Set before the request is queued, so the doRequestFinished that follows it finds the
        // sign-in pending.
        mPendingSignIn = PENDING_SEAMLESS;

        // The listener is kept on the application so onPendingSignInFinished can read its last
        // response.
        final SeamlessLoginRequestListener listener = new SeamlessLoginRequestListener(application);
        application.setSeamlessLoginRequestListener(listener);

        final SeamlessLoginNewRequest request = new SeamlessLoginNewRequest(
                application.getSessionInfoAdapter().getSeamlessLoginToken(), false,
                VersionUtils.getDeviceUid(application), VersionUtils.getSdk(), VersionUtils.getModel(),
                VersionUtils.getMobileDeviceType(), application.getVersionCode(),
                StringUtils.buildCultureString(application.getContext()), VersionUtils.getHaiku(),
                VersionUtils.getTfaUid(application), VersionUtils.getBuildString(), VersionUtils.getManufacturer());
        request.setListener(listener);
        application.getRequestProcessor().queueRequest(request);
    }

    /**
     * A login-as link signs in as another user: the current session ends, and the application's
     * login-as listener sets up the new one.
     */
    private void loginAs(final String loginAsToken)
    {
        final AlarmMobile application = getApplicationInstance();

        // The current user's session is cleared first, so the login-as sign-in starts without it.
        application.clearSession();

        showCredentialsEntry();
        setRequestInProgress(true);
        mPendingSignIn = PENDING_LOGIN_AS;

        final LoginAsLoginRequestListener listener = new LoginAsLoginRequestListener(application);
        application.setLoginAsLoginRequestListener(listener);

        // The include-dashboard flag is read from getIntent, which onNewIntent has already pointed
        // at the newest intent.
        final LoginAsLoginRequest request = new LoginAsLoginRequest(loginAsToken,
                LoginUtils.shouldIncludeDashboardInLoginRequest(getIntent()),
                VersionUtils.getDeviceUid(application), VersionUtils.getSdk(), VersionUtils.getModel(),
                VersionUtils.getMobileDeviceType(), application.getVersionCode(),
                StringUtils.buildCultureString(application.getContext()), VersionUtils.getHaiku(),
                VersionUtils.getTfaUid(application), VersionUtils.getBuildString(), VersionUtils.getManufacturer());
        request.setListener(listener);
        application.getRequestProcessor().queueRequest(request);
    }

    /**
     * Runs when a request ends while a seamless or login-as sign-in is pending. Failures have
     * already been reported (session expired, server error, version too old), and a challenge
     * shows the code entry; a sign-in that went through opens MainActivity.
     */
    private void onPendingSignInFinished()
    {
        final AlarmMobile application = getApplicationInstance();

        if ( mPendingSignIn == PENDING_SEAMLESS )
        {
            final SeamlessLoginRequestListener listener = application.getSeamlessLoginRequestListener();
            // The listener or its response can be missing when the request that finished was not
            // the seamless login.
            final SeamlessLoginNewResponse response = listener != null ? listener.getLastResponse() : null;

            // Another request ended first.
            if ( response == null )
            {
                return;
            }

            // From here the sign-in counts as answered, whatever its outcome.
            mPendingSignIn = PENDING_NONE;

            // Success needs all four: login result 0, a client version status other than 2, no
            // open two-factor challenge and no account setup URL. Any other outcome is left to the
            // notify callbacks.
            if ( response.getLoginResult() == 0 && response.getClientVersionStatus() != 2
                    && !application.isTfaInProgress() && StringUtils.isNullOrEmpty(response.getAccountSetupUrl()) )
            {
                openMainActivity();
                return;
            }
        }
        else if ( mPendingSignIn == PENDING_LOGIN_AS )
        {
            // No session token yet means the login-as sign-in has not taken effect, so the screen
            // waits for a later doRequestFinished.
            if ( StringUtils.isNullOrEmpty(application.getRequestProcessor().getSessionToken()) )
            {
                return;
            }

            mPendingSignIn = PENDING_NONE;

            // An open challenge keeps the screen here for the code.
            if ( !application.isTfaInProgress() )
            {
                openMainActivity();
                return;
            }
        }

        // Reached by answered sign-ins that did not open MainActivity, or when the pending state
        // was cleared before this ran. Progress stays on while a challenge is open, until
        // notifyChallengeCodeRequired shows the code entry, which turns it off.
        if ( mPendingSignIn == PENDING_NONE && !application.isTfaInProgress() )
        {
            setRequestInProgress(false);
        }
    }

    private void attemptLogin()
    {
        // A visible progress indicator means a request is running, so a second submit is ignored.
        if ( mProgressBar.getVisibility() == View.VISIBLE )
        {
            return;
        }

        // The user name is trimmed; the password is sent exactly as typed.
        final String userName = mUserNameEditText.getText().toString().trim();
        final String password = mPasswordEditText.getText().toString();

        // Old errors are cleared first, so only the failing field of this check shows one.
        mUserNameEditText.setError(null);
        mPasswordEditText.setError(null);

        if ( StringUtils.isNullOrEmpty(userName) )
        {
            mUserNameEditText.setError(getString(R.string.login_user_name_required));
            mUserNameEditText.requestFocus();
            return;
        }

        if ( StringUtils.isNullOrEmpty(password) )
        {
            mPasswordEditText.setError(getString(R.string.login_password_required));
            mPasswordEditText.requestFocus();
            return;
        }

        hideKeyboard();
        setRequestInProgress(true);

        // The timing is ended as failed by LoginRequestListener when the request fails.
        ADCAnalyticsUtilsActions.startTimeEventLoginAndLoadDashboard(this);

        final LoginNewRequest request = createLoginRequest(userName, password,
                LoginUtils.shouldIncludeDashboardInLoginRequest(getIntent()));
        // A new listener per attempt, so its mAnswered flag starts false each time.
        request.setListener(new LoginRequestListener());
        getApplicationInstance().getRequestProcessor().queueRequest(request);
    }

    /**
     * Builds the password login with the same device and app details that the seamless and
     * login-as requests send.
     */
    private LoginNewRequest createLoginRequest(final String userName, final String password, final boolean includeDashboard)
    {
        final AlarmMobile application = getApplicationInstance();

        return new LoginNewRequest(userName, password, includeDashboard,
                VersionUtils.getDeviceUid(application), VersionUtils.getSdk(), VersionUtils.getModel(),
                VersionUtils.getMobileDeviceType(), application.getVersionCode(),
                StringUtils.buildCultureString(application.getContext()), VersionUtils.getHaiku(),
                VersionUtils.getTfaUid(application), VersionUtils.getBuildString(), VersionUtils.getManufacturer());
    }

    /**
     * Hands the new session to the application: session token, the customers and their
     * permissions, the seamless login token and the login response the dashboard reads.
     */
    private void onLoginSuccess(final LoginNewResponse response)
    {
        // Runs on the UI thread, posted by doLoginSuccess.
        final AlarmMobile application = getApplicationInstance();

        application.getRequestProcessor().setSessionToken(response.getSessionToken());
        // Permissions are stored under the response's default customer id.
        application.getCustomerPermissionsPreferencesAdapter().persist(response.getDefaultCustomerId(),
                response.getCustomerPermissions());
        application.setSeamlessLoginTokenAndRestoreShortcuts(response.getSeamlessLoginToken());
        application.setLoginNewResponse(response);
        application.refreshAppType();

        // The password field is emptied once the login has gone through.
        mPasswordEditText.setText("");

        if ( response.isChallengeCodeRequired() )
        {
            // The application pauses the requests and calls notifyChallengeCodeRequired back.
            application.notifyChallengeCodeRequired(response.getDefaultCustomerId(), response.getTfaInstructionsText());
            return;
        }

        openMainActivity();
    }

    private void submitChallengeCode()
    {
        // Same busy guard as attemptLogin.
        if ( mProgressBar.getVisibility() == View.VISIBLE )
        {
            return;
        }

        final String code = mTwoFactorCodeEditText.getText().toString().trim();
        mTwoFactorCodeEditText.setError(null);

        if ( StringUtils.isNullOrEmpty(code) )
        {
            mTwoFactorCodeEditText.setError(getString(R.string.login_two_factor_code_required));
            mTwoFactorCodeEditText.requestFocus();
            return;
        }

        hideKeyboard();
        setRequestInProgress(true);

        final AlarmMobile application = getApplicationInstance();
        // The code is sent for the customer whose challenge the application holds.
        final SubmitTwoFactorChallengeCodeRequest request =
                new SubmitTwoFactorChallengeCodeRequest(application.getTfaCustomerId(), code);
        request.setListener(new SubmitChallengeCodeRequestListener(application, request));
        application.getRequestProcessor().queueRequest(request);
    }

    private void openMainActivity()
    {
        // A sign-in whose answer asks for the engagement wizard shows it first; the dashboard
        // opens when it ends (onActivityResult).
        final LoginNewResponse login = getApplicationInstance().getLoginNewResponse();
        // A null login response, or one whose engagement state is NONE, goes straight to the
        // dashboard.
        if ( login != null && login.getUserEngagementStateEnum() != UserEngagementStateEnum.NONE )
        {
            startActivityForResult(UserEngagementWizardActivity.getLaunchIntent(this, login.getUserEngagementStateEnum(),
                    login.getPushGeoDevices(), login.getNewUserSetupData()), REQUEST_ENGAGEMENT_WIZARD);
            return;
        }

        final Intent intent = new Intent(this, MainActivity.class);

        // Launch targets (ACTIVITY_TO_LAUNCH...) from notifications and widgets go on to the
        // dashboard.
        if ( getIntent().getExtras() != null )
        {
            intent.putExtras(getIntent().getExtras());
            // The reason code and login-as token only steer handleLaunchIntent here, so they are
            // dropped. Extras that addFromLink put on this intent stay and travel on.
            intent.removeExtra("ACTION_CODE");
            intent.removeExtra("EXTRA_LOGIN_AS_TOKEN");
        }

        startActivity(intent);
        // finish removes this screen from the back stack, so Back from the dashboard does not
        // return to sign-in.
        finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        if ( requestCode == REQUEST_ENGAGEMENT_WIZARD )
        {
            // Shown once per sign-in, however the wizard ended.
            getApplicationInstance().getLoginNewResponse().setUserEngagementStateEnum(UserEngagementStateEnum.NONE);
            // With the state now NONE, openMainActivity passes its wizard check and opens the
            // dashboard; without the reset it would start the wizard again.
            openMainActivity();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showPasscodeEntry()
    {
        // Both other forms are hidden, and the dots and keypad are reset for a fresh entry.
        mCredentialsLayout.setVisibility(View.GONE);
        mTwoFactorLayout.setVisibility(View.GONE);
        mPasscodeLayout.setVisibility(View.VISIBLE);
        mPasscodeMessage.setText(R.string.passcode_enter);
        mPasscodeDots.resetPasscodeDots();
        mPasscodeKeypad.enableKeypad(true);
    }

    /**
     * The right passcode goes on with the saved session; after MAX_PASSCODE_ATTEMPTS wrong ones
     * the session is forgotten and the password is asked for.
     */
    private void passcodeEntered(final String passcode)
    {
        final AlarmMobile application = getApplicationInstance();
        // The dots are emptied whatever the outcome.
        mPasscodeDots.resetPasscodeDots();
        if ( PasscodeSettingsFragment.isPasscode(application, passcode) )
        {
            // A right passcode resets the stored count. mPasscodeEntered then lets
            // handleLaunchIntent skip the passcode on a later pass of this screen.
            application.getSessionInfoAdapter().clearPasscodeAttempts();
            mPasscodeEntered = true;
            mPasscodeLayout.setVisibility(View.GONE);
            signInSeamlessly();
            return;
        }
        // Example with the limit of 5: a stored count of 3 becomes 4 and the message shows 1 try
        // left; the next wrong entry reaches 5 and forgets the session.
        final int attempts = application.getSessionInfoAdapter().getPasscodeAttempts() + 1;
        if ( attempts >= MAX_PASSCODE_ATTEMPTS )
        {
            forgetSession(getString(R.string.passcode_too_many_attempts));
            return;
        }
        application.getSessionInfoAdapter().setPasscodeAttempts(attempts);
        mPasscodeMessage.setText(getString(R.string.passcode_wrong, MAX_PASSCODE_ATTEMPTS - attempts));
        // The keypad is enabled again for the next try.
        mPasscodeKeypad.enableKeypad(true);
    }

    /** Ends the saved session (and its passcode) and asks for the credentials. */
    private void forgetSession(final String message)
    {
        getApplicationInstance().clearSession();
        mPasscodeLayout.setVisibility(View.GONE);
        showCredentialsEntry();
        // A null message, as from the forgot link, shows no dialog.
        if ( message != null )
        {
            showMessage(message);
        }
    }

    private void showCredentialsEntry()
    {
        // Leaves the passcode layout as it is, so callers coming from it hide it themselves. It
        // also ends progress, so callers that start a request turn it on afterwards.
        mCredentialsLayout.setVisibility(View.VISIBLE);
        mTwoFactorLayout.setVisibility(View.GONE);
        setRequestInProgress(false);
    }

    private void showTwoFactorEntry(final String instructions)
    {
        mCredentialsLayout.setVisibility(View.GONE);
        mTwoFactorLayout.setVisibility(View.VISIBLE);

        // The app's own instructions are used when the server sends none.
        if ( !StringUtils.isNullOrEmpty(instructions) )
        {
            mTwoFactorInstructionsText.setText(instructions);
        }
        else
        {
            mTwoFactorInstructionsText.setText(R.string.login_two_factor_instructions);
        }

        // The code field is emptied and focused for the new code.
        mTwoFactorCodeEditText.setText("");
        mTwoFactorCodeEditText.requestFocus();
        setRequestInProgress(false);
    }

    private void setRequestInProgress(final boolean inProgress)
    {
        // The indicator's visibility also serves as the busy flag that attemptLogin and
        // submitChallengeCode check.
        mProgressBar.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        mSignInButton.setEnabled(!inProgress);
        mTwoFactorSubmitButton.setEnabled(!inProgress);
    }

    private void hideKeyboard()
    {
        // With no focused view there is no keyboard window to hide.
        final View focused = getCurrentFocus();
        if ( focused != null )
        {
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Ends a running request and shows the message; safe from any thread.
     */
    private void showMessage(final String message)
    {
        // Cleared at once on the calling thread, so a doRequestFinished right after a failure does
        // not run onPendingSignInFinished.
        mPendingSignIn = PENDING_NONE;

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                setRequestInProgress(false);
                showFragmentDialog(new AlarmDialogFragmentNew.Builder(LoginActivity.this, DIALOG_MESSAGE)
                        .message(message).positiveButton(R.string.okay).build());
            }
        });
    }

    private void showVersionTooOld(final String downloadUrl)
    {
        mPendingSignIn = PENDING_NONE;
        // Kept in a field, and in the saved state, for onDialogFinished to open.
        mNewVersionDownloadUrl = downloadUrl;

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                setRequestInProgress(false);
                showFragmentDialog(new AlarmDialogFragmentNew.Builder(LoginActivity.this, DIALOG_VERSION_TOO_OLD)
                        .message(R.string.login_version_too_old).negativeButton(R.string.cancel)
                        .positiveButton(R.string.login_download_new_version).build());
            }
        });
    }

    @Override
    public void onDialogFinished(final int requestCode, final int resultCode, final Intent data)
    {
        // Opens the link only for the version dialog ending with result code 1 and a known URL;
        // the message dialog needs no follow-up.
        if ( requestCode == DIALOG_VERSION_TOO_OLD && resultCode == 1 && !StringUtils.isNullOrEmpty(mNewVersionDownloadUrl) )
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mNewVersionDownloadUrl)));
        }
    }

    @Override
    public String getListenerTag()
    {
        // The canonical class name identifies this screen among the application's delegates.
        return getClass().getCanonicalName();
    }

    @Override
    public void notifyChallengeCodeRequired(final int customerId, final String messageText)
    {
        // The sign-in now waits for the code rather than for doRequestFinished, so
        // onPendingSignInFinished must not act on it.
        mPendingSignIn = PENDING_NONE;

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showTwoFactorEntry(messageText);
            }
        });
    }

    @Override
    public void notifyTwoFactorResponseStatus(final SubmitTwoFactorChallengeCodeResponse response, final String messageText,
                                              final int customerId)
    {
        // Status 0: the code was accepted and the application has let the requests go on.
        if ( response.getTwoFactorStatus() == 0 )
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    openMainActivity();
                }
            });
        }
        else
        {
            // A rejected code is cleared from the field, and the message then ends the progress;
            // both are posted to the UI thread in that order.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    mTwoFactorCodeEditText.setText("");
                }
            });
            showMessage(getString(R.string.login_two_factor_code_invalid));
        }
    }

    @Override
    public void notifyTfaError(final String error)
    {
        // An empty error falls back to the generic login error.
        showMessage(!StringUtils.isNullOrEmpty(error) ? error : getString(R.string.login_error));
    }

    @Override
    public void notifyTwoFactorCodeResponseStatus(final SendTwoFactorCodeResponse response, final boolean seamless)
    {
        // This screen does not ask for the code to be sent again.
    }

    @Override
    public void notifyAccountSetupRequired(final SeamlessLoginNewResponse response)
    {
        // An empty URL opens nothing. With a URL the setup page opens over this screen, and
        // onPendingSignInFinished does not open MainActivity for that response.
        final String url = response.getAccountSetupUrl();

        if ( !StringUtils.isNullOrEmpty(url) )
        {
            startActivity(new Intent(this, AlarmWebViewActivity.class).setData(Uri.parse(url)));
        }
    }

    @Override
    public void notifySessionExpired()
    {
        // The message dialog and then the credentials form are posted to the UI thread.
        showMessage(getString(R.string.generic_dialog_token_expired));
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showCredentialsEntry();
            }
        });
    }

    @Override
    public void notifyInsufficientPermissions()
    {
        showMessage(getString(R.string.login_insufficient_permissions));
    }

    @Override
    public void notifyServerError()
    {
        showMessage(getString(R.string.generic_dialog_token_error));
    }

    @Override
    public <T extends BaseTokenRequest> void notifyUnexpectedError(final T request)
    {
        // Every unexpected request error gets the same message, whichever request it was.
        showMessage(getString(R.string.alert_dialog_request_failed));
    }

    @Override
    public void notifyVersionTooOld(final String downloadUrl)
    {
        showVersionTooOld(downloadUrl);
    }

    @Override
    public void doRequestFinished()
    {
        // Ignores requests ending with no seamless or login-as sign-in pending, including the
        // password login, since attemptLogin never sets the pending state. The rest of the check
        // runs on the UI thread.
        if ( mPendingSignIn != PENDING_NONE )
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    onPendingSignInFinished();
                }
            });
        }
    }

    /**
     * Answers of the password login. Callbacks arrive on the request thread.
     */
    private class LoginRequestListener extends BaseLoginRequestListener<LoginNewResponse>
    {
        /**
         * Set by each do callback. Still false after the base dispatch means no callback ran.
         */
        private boolean mAnswered;

        @Override
        public void notifyHttpRequestComplete(final LoginNewResponse response)
        {
            // mAnswered is checked only after the base call has had its chance to dispatch to the
            // do methods below.
            super.notifyHttpRequestComplete(response);

            // Login results the base does not map (e.g. 3) invoke no callback: end the progress.
            if ( !mAnswered )
            {
                showMessage(getString(R.string.login_error));
            }
        }

        @Override
        public void notifyHttpRequestFailed()
        {
            // Ends the timing started in attemptLogin as failed.
            ADCAnalyticsUtilsActions.endTimeEventLoginLoadDashboard(false);
            showMessage(getString(R.string.login_connection_error));
        }

        @Override
        protected void doLoginSuccess(final LoginNewResponse response)
        {
            mAnswered = true;
            // onLoginSuccess touches views, so it is posted to the UI thread; the other outcomes
            // go through showMessage or showVersionTooOld, which post their own UI work.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    onLoginSuccess(response);
                }
            });
        }

        @Override
        protected void doLoginBadCredentials()
        {
            mAnswered = true;
            showMessage(getString(R.string.login_bad_credentials));
        }

        @Override
        protected void doLoginError()
        {
            mAnswered = true;
            showMessage(getString(R.string.login_error));
        }

        @Override
        protected void doLockedOut()
        {
            mAnswered = true;
            showMessage(getString(R.string.login_locked_out));
        }

        @Override
        protected void doCurrentClientVersionTooOld(final String newVersionDownloadUrl)
        {
            mAnswered = true;
            showVersionTooOld(newVersionDownloadUrl);
        }
    }

    /**
     * Hands the answer to the challenge code to the application, which resumes the requests when
     * the code was accepted and tells its delegates (this screen among them).
     */
    private static class SubmitChallengeCodeRequestListener extends BaseTokenRequestListener<SubmitTwoFactorChallengeCodeResponse>
    {
        /**
         * Static, so it holds the application and not this screen; the answer reaches the screen
         * only while it is registered as a delegate.
         */
        private final AlarmMobile mApplication;

        SubmitChallengeCodeRequestListener(final AlarmMobile application, final BaseTokenRequest<SubmitTwoFactorChallengeCodeResponse> request)
        {
            super(application, request);
            mApplication = application;
        }

        @Override
        protected void notifyTokenValid(final SubmitTwoFactorChallengeCodeResponse response)
        {
            // Passes the application's stored instructions and customer id along with the answer.
            mApplication.notifyTwoFactorResponseStatus(response, mApplication.getTfaInstructions(), mApplication.getTfaCustomerId());
        }
    }
}
