/*
 * Hosts the signed-in screen. It sends the user to sign-in when there is no session, puts the
 * dashboard in the fragment container, and turns launch intents (shortcuts, notifications, app
 * links) into screens or device commands. The options menu is built once; each time it is
 * prepared, its items are shown or hidden by the menu lock flag, the current content fragment and
 * the customer's permissions. While started, the activity is registered as the application's
 * request delegate and turns session, error, version and connection callbacks into dialogs, toasts
 * or a move to sign-in. Dialog answers come back through onDialogFinished by request code, which
 * reads state stored just before the dialog was shown (the retry request class, the download URL)
 * or bundled into it (the arming arguments). It also keeps the per-card UI state that cards read
 * and write by class.
 */
package com.lorvirio.alarmmobile.android.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.homeview.ui.fragment.HomeViewFragment;
import com.lorvirio.alarmmobile.android.feature.auth.applinks.webservice.request.GetAppLinkActionRequest;
import com.lorvirio.alarmmobile.android.feature.auth.applinks.webservice.response.GetAppLinkActionResponse;
import com.lorvirio.alarmmobile.android.feature.auth.login.LoginActivity;
import com.lorvirio.alarmmobile.android.feature.garage.ui.fragment.GarageDoorsFragment;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.listener.OpenCloseGarageDoorsRequestListener;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.request.OpenCloseGarageDoorsRequest;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.GarageDoorShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.LockShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.SecurityShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.VideoShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithValidArmingOptions;
import com.lorvirio.alarmmobile.android.feature.security.client.ArmingClientImpl;
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingUtils;
import com.lorvirio.alarmmobile.android.feature.security.view.ArmingConfirmationDialog;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SecuritySystemListRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment.SavedClipExoPlaybackFragment;
import com.lorvirio.alarmmobile.android.feature.lights.ui.fragment.LightsFragment;
import com.lorvirio.alarmmobile.android.feature.locks.ui.fragment.LocksFragment;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.listener.LockUnlockLocksRequestListener;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.request.LockUnlockLocksRequest;
import com.lorvirio.alarmmobile.android.fragment.AlarmCardFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.DashboardFragment;
import com.lorvirio.alarmmobile.android.fragment.EditDashboardFragment;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.csintegration.ui.CSContactsFragment;
import com.lorvirio.alarmmobile.android.fragment.AppSettingsFragment;
import com.lorvirio.alarmmobile.android.fragment.BillingSummaryFragment;
import com.lorvirio.alarmmobile.android.fragment.DigitalLockerFragment;
import com.lorvirio.alarmmobile.android.fragment.WebViewAboutFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.fragment.dialog.DialogListener;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.util.IntentUtils;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmDelegate;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.GetDashboardCardSettingsRequest;
import com.lorvirio.alarmmobile.android.webservice.response.SeamlessLoginNewResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SendTwoFactorCodeResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SubmitTwoFactorChallengeCodeResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in screen: the action bar with the menu and a content container for the dashboard and
 * the feature fragments. It keeps the per-card UI state the cards ask for (open footers, selected
 * footer tabs and list indexes) and sends the user back to sign-in when the session ends.
 */
public class MainActivity extends BaseAlarmFragmentActivity implements AlarmDelegate, DialogListener
{
    /**
     * Menu item ids. onCreateOptionsMenu adds items with these ids, onPrepareOptionsMenu finds
     * them to set visibility, and onOptionsItemSelected matches on them, so each must stay
     * distinct from the others.
     */
    private static final int MENU_SIGN_OUT = 1;
    private static final int MENU_EDIT_DASHBOARD = 2;
    private static final int MENU_SETTINGS = 3;
    private static final int MENU_ABOUT = 4;
    private static final int MENU_BILLING = 5;
    private static final int MENU_CS_CONTACTS = 6;
    private static final int MENU_DIGITAL_LOCKER = 7;
    private static final int MENU_HOME_VIEW = 8;

    /**
     * Dialog request codes handed to the dialog builders and switched on in onDialogFinished. They
     * are compared only with each other, so sharing values with the menu ids causes no clash.
     */
    private static final int DIALOG_NO_CONNECTION = 1;
    private static final int DIALOG_VERSION_TOO_OLD = 2;
    private static final int DIALOG_ARMING_SHORTCUT = 3;

    /**
     * When true, onPrepareOptionsMenu hides sign-out, edit dashboard, billing, digital locker and
     * contacts. Home view, settings and about stay visible.
     */
    private boolean mMenusLocked;
    /**
     * Set by setActiveOverlayCard. Cleared when back closes the overlay and on every back stack
     * change.
     */
    private AlarmCardFragment mActiveOverlayCard;

    /**
     * All three maps are keyed by card or item class, so every instance of one class shares a
     * single entry. The getters supply a default when a class has no entry.
     */
    private final Map<Class, Boolean> mFooterOpen = new HashMap<>();
    private final Map<Class, Integer> mSelectedTabbedFooterTabs = new HashMap<>();
    private final Map<Class, Integer> mSelectedIndexes = new HashMap<>();

    // Request class waiting for the answer of the no-connection dialog.
    private String mNoConnectionRequestClass;
    /**
     * Filled by notifyVersionTooOld just before its dialog is shown, and read when that dialog is
     * answered.
     */
    private String mNewVersionDownloadUrl;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        // super.onCreate runs even on the path that finishes at once, because Android requires
        // every onCreate to call it.
        super.onCreate(savedInstanceState);

        // Neither a session nor a seamless login token: there is nothing to show, so sign in first.
        if ( !getApplicationInstance().isUserLoggedIn() )
        {
            // The return skips setContentView and all setup, so no layout is inflated for a screen
            // that is about to close.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.main_activity);

        // The action bar comes from the window (the app theme has one), so no toolbar is installed.
        BrandingUtils.brandWindow(this, getWindow(), getSupportActionBar(), getResources(),
                getApplicationInstance().getBrandingManager().getNotificationBarColor(),
                getApplicationInstance().getBrandingManager().getToolbarColor(),
                getApplicationInstance().getBrandingManager().getToolbarColor());

        // The dashboard is the root content; after a recreation the fragment manager restores it.
        if ( savedInstanceState == null )
        {
            // The dashboard is attached before openLaunchTarget, so any screen that a launch
            // target attaches is added after it.
            attachFragment(new DashboardFragment(), false, false);
            // This runs only on a fresh create. A recreation after rotation does not resend a lock
            // or garage door command, and does not ask about arming again.
            openLaunchTarget(getIntent());
            // The web site's files are fetched ahead, so its pages open fast.
            getApplicationInstance().getWebUrlCacher().cacheEmberWebView(getApplicationInstance().getSelectedCustomerId());
            // The push settings tell whether a new push token has to be sent.
            getApplicationInstance().getPushManager().sendGetPushNotificationsSettingsRequest();
            getApplicationInstance().getAlarmRingtoneManager().updateRingtoneSettingsOnDashboardStart();
        }
    }

    /**
     * Opens the screen a launcher shortcut, notification or link named (ACTIVITY_TO_LAUNCH) over
     * the dashboard; lock and garage door shortcuts also send their command, an arming shortcut
     * asks first. A code with no screen here leaves the dashboard.
     */
    private void openLaunchTarget(final Intent intent)
    {
        // Read once and used by every request that a case below builds.
        final int customerId = getApplicationInstance().getSelectedCustomerId();
        // When the extra is missing, the default is -1. That value matches no case, so it reaches
        // default and only the dashboard shows.
        switch (intent.getIntExtra("ACTIVITY_TO_LAUNCH", -1))
        {
            case 14:
                attachFragment(new LightsFragment(), true, true);
                break;
            case 7:
            {
                // The lock command is queued on the request processor before the Locks screen is
                // attached, so the screen appears while the command is still in flight. The id
                // list holds the single lock from the shortcut.
                final LockShortcutDetails shortcut = new LockShortcutDetails(intent);
                final ArrayList<Integer> ids = new ArrayList<>();
                ids.add(shortcut.getLockId());
                final LockUnlockLocksRequest request = new LockUnlockLocksRequest(customerId, ids, shortcut.getLockDesiredState(), true);
                request.setListener(new LockUnlockLocksRequestListener(request, getApplicationInstance(), ids,
                        shortcut.getLockDesiredState(), "Shortcut"));
                getApplicationInstance().getRequestProcessor().queueRequest(request);
                attachFragment(new LocksFragment(), true, true);
                break;
            }
            case 6:
            {
                // This mirrors the lock case: one door id, the desired state from the shortcut,
                // and the same "Shortcut" label given to the listener.
                final GarageDoorShortcutDetails shortcut = new GarageDoorShortcutDetails(intent);
                final ArrayList<Integer> ids = new ArrayList<>();
                ids.add(shortcut.getGarageDoorId());
                final OpenCloseGarageDoorsRequest request = new OpenCloseGarageDoorsRequest(customerId, ids,
                        shortcut.getGarageDoorDesiredState(), true);
                request.setListener(new OpenCloseGarageDoorsRequestListener(request, getApplicationInstance(), ids,
                        shortcut.getGarageDoorDesiredState(), "Shortcut"));
                getApplicationInstance().getRequestProcessor().queueRequest(request);
                attachFragment(new GarageDoorsFragment(), true, true);
                break;
            }
            case 3:
            {
                // The video case starts a separate fullscreen activity and attaches no fragment,
                // so this activity keeps showing the dashboard underneath.
                final Bundle args = new Bundle();
                args.putParcelable("SHORTCUT_DETAILS", new VideoShortcutDetails(intent));
                startActivity(LandscapeFullscreenActivity.getLandscapeFullscreenActivityIntent(this,
                        new LandscapeFullscreenActivity.ShortcutLazyFragmentInitializer(), args, true));
                break;
            }
            case 5:
            {
                // The partition's state and arming options come fresh from the service; the dialog
                // asks before the partition is armed.
                final SecurityShortcutDetails shortcut = new SecurityShortcutDetails(intent);
                final SecuritySystemListRequest request = new SecuritySystemListRequest(customerId);
                // The listener overrides only notifyTokenValid. runOnUiThread hands the response
                // to the main thread, where the dialog or toast must be shown.
                request.setListener(new BaseModelRequestListener<GetSecuritySystemListResponse>(request, getApplicationInstance())
                {
                    @Override
                    protected void notifyTokenValid(final GetSecuritySystemListResponse response)
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                showArmingShortcutDialog(shortcut, response);
                            }
                        });
                    }
                });
                getApplicationInstance().getRequestProcessor().queueRequest(request);
                break;
            }
            case 13:
                // The clip id is wrapped in a one-element array. If the extra is missing, the
                // array holds -1.
                attachFragment(SavedClipExoPlaybackFragment.newInstance(new long[]{intent.getLongExtra("EXTRA_VIDEO_CLIP_ID", -1)}, "App Link"), true, true);
                break;
            case 21:
            {
                // A customer site page of an app link: the service says how to show it.
                final GetAppLinkActionRequest request = new GetAppLinkActionRequest(customerId,
                        intent.getStringExtra("EXTRA_APP_LINK_CUSTOMER_PAGE_ENUM"));
                // As in the arming case, the response is moved to the main thread before any
                // activity is started from it.
                request.setListener(new BaseModelRequestListener<GetAppLinkActionResponse>(request, getApplicationInstance())
                {
                    @Override
                    protected void notifyTokenValid(final GetAppLinkActionResponse response)
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                openAppLinkAction(response);
                            }
                        });
                    }
                });
                getApplicationInstance().getRequestProcessor().queueRequest(request);
                break;
            }
            default:
                break;
        }
    }

    private void showArmingShortcutDialog(final SecurityShortcutDetails launched, final GetSecuritySystemListResponse response)
    {
        // The response can arrive after the user has left, so the activity's state is checked
        // along with the data.
        final ArmingStateItem partition = response.getArmingStateItemFromDeviceId(launched.getPartitionId());
        final ArmingStateEnum desiredState = ArmingStateEnum.fromInt(launched.getDesiredArmingState());
        final ArmingStateWithValidArmingOptions validOptions = partition == null ? null : partition.getArmingStateWithValidOptions(desiredState);
        // The order of checks matters. If the partition is not found, validOptions is null and the
        // condition is true before partition.getArmingState() is reached. For example, an unknown
        // partition id gives a toast instead of a NullPointerException.
        if ( isFinishing() || validOptions == null
                || !ArmingUtils.desiredArmingStateIsValidForSinglePartition(response.getPanelType(), desiredState, partition.getArmingState()) )
        {
            Toast.makeText(this, R.string.shortcuts_arming_not_possible, Toast.LENGTH_LONG).show();
            return;
        }

        // A new SecurityShortcutDetails is built with this activity as context and carries both
        // the valid and the invalid options for the desired state, which the confirmation dialog
        // is given.
        final SecurityShortcutDetails shortcut = new SecurityShortcutDetails(this, launched.getType(), getApplicationInstance().getSelectedCustomerId(), 0, "",
                launched.getPartitionId(), validOptions, partition.getArmingStateWithInvalidOptions(desiredState));
        // These arguments go through the dialog and return in onDialogFinished under "extra_args".
        // The keys must match the ones sendShortcutArmingCommand reads.
        final Bundle extraArgs = new Bundle();
        extraArgs.putInt("PARTITION_ID", partition.getId());
        extraArgs.putInt("DESIRED_ARMING_STATE", desiredState.getValue());
        // The listener tag and DIALOG_ARMING_SHORTCUT route the dialog's answer back to this
        // activity's onDialogFinished. The title is the shortcut name, a colon, then the partition
        // name.
        showFragmentDialog(ArmingConfirmationDialog.newInstance(getListenerTag(), DIALOG_ARMING_SHORTCUT,
                shortcut.getName() + ": " + partition.getPartitionName(), shortcut, extraArgs));
    }

    /**
     * Sends the confirmed arming command with the options picked in the dialog.
     */
    private void sendShortcutArmingCommand(final Bundle extraArgs)
    {
        // The partition id and desired state come from the extra arguments bundled in
        // showArmingShortcutDialog. The chosen options come from the "selected_multi_choice_items"
        // int array, which ArmingUtils turns back into arming options.
        final ArrayList<Integer> ids = new ArrayList<>();
        ids.add(extraArgs.getInt("PARTITION_ID"));
        // A new ArmingClientImpl is made for each command, with null as its third argument. The
        // command is sent for the single partition in ids and labelled "Shortcut".
        new ArmingClientImpl(getApplicationInstance(), getApplicationInstance().getRequestProcessor(), null).sendArmingCommand(
                getApplicationInstance().getSelectedCustomerId(), ArmingStateEnum.fromInt(extraArgs.getInt("DESIRED_ARMING_STATE")),
                ArmingUtils.deserializeArmingOptionsFromIntArray(extraArgs.getIntArray("selected_multi_choice_items")), ids, "Shortcut");
    }

    private void openAppLinkAction(final GetAppLinkActionResponse response)
    {
        // An empty URL ends here for every action, including those the switch would ignore anyway.
        if ( isFinishing() || StringUtils.isNullOrEmpty(response.getWebViewUrl()) )
        {
            return;
        }

        final Uri url = Uri.parse(response.getWebViewUrl());
        switch ( response.getAction() )
        {
            // These four actions open the URL in the app's own web view activity.
            case LAUNCH_INTERNAL_WEBVIEW:
            case LAUNCH_REPORTS:
            case LAUNCH_REFER_A_FRIEND:
            case LAUNCH_DEALER_MY_ACCOUNT:
                startActivity(new Intent(this, AlarmWebViewActivity.class).setData(url));
                break;
            // These two hand the URL to ACTION_VIEW, so the system picks the app that shows it.
            case LAUNCH_DEFAULT_WEBVIEW:
            case LAUNCH_DEVICE_BROWSER:
                startActivity(new Intent(Intent.ACTION_VIEW, url));
                break;
            default:
                // The dashboard stays.
                break;
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Registered here and removed in onStop, so the delegate callbacks below reach this
        // activity only while it is started.
        getApplicationInstance().addAlarmDelegate(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        getApplicationInstance().removeAlarmDelegate(this);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        // Every item uses Menu.NONE as its order, so items appear in the order they are added.
        // Items are created once and never removed; onPrepareOptionsMenu only changes their
        // visibility.
        menu.add(Menu.NONE, MENU_EDIT_DASHBOARD, Menu.NONE, R.string.settings_edit_home_screen);
        menu.add(Menu.NONE, MENU_HOME_VIEW, Menu.NONE, R.string.menu_home_view);
        menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.settings);
        menu.add(Menu.NONE, MENU_BILLING, Menu.NONE, R.string.billing_title);
        menu.add(Menu.NONE, MENU_CS_CONTACTS, Menu.NONE, R.string.cs_contacts_title);
        menu.add(Menu.NONE, MENU_DIGITAL_LOCKER, Menu.NONE, R.string.digital_locker_title);
        menu.add(Menu.NONE, MENU_ABOUT, Menu.NONE, R.string.menu_about);
        menu.add(Menu.NONE, MENU_SIGN_OUT, Menu.NONE, R.string.sign_out);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu)
    {
        // findItem returns null for an id not in the menu, so each lookup is checked before use.
        final MenuItem signOut = menu.findItem(MENU_SIGN_OUT);
        if ( signOut != null )
        {
            signOut.setVisible(!mMenusLocked);
        }

        // The dashboard is edited from the dashboard.
        final MenuItem editDashboard = menu.findItem(MENU_EDIT_DASHBOARD);
        if ( editDashboard != null )
        {
            // onBackStackChanged calls invalidateOptionsMenu, so this is re-evaluated whenever the
            // content fragment changes.
            editDashboard.setVisible(!mMenusLocked && getActiveContentFragment() instanceof DashboardFragment);
        }

        final MenuItem billing = menu.findItem(MENU_BILLING);
        if ( billing != null )
        {
            // Billing, digital locker and contacts each need the menu to be unlocked and read
            // permission for their own PermissionEnum value on the selected permissions manager.
            billing.setVisible(!mMenusLocked && getApplicationInstance().getCustomerPermissionsPreferencesAdapter()
                    .getSelectedPermissionsManager().hasReadPermissions(PermissionEnum.CUSTOMER_MAKE_PAYMENT));
        }
        final MenuItem locker = menu.findItem(MENU_DIGITAL_LOCKER);
        if ( locker != null )
        {
            locker.setVisible(!mMenusLocked && getApplicationInstance().getCustomerPermissionsPreferencesAdapter()
                    .getSelectedPermissionsManager().hasReadPermissions(PermissionEnum.DIGITAL_LOCKER));
        }
        final MenuItem contacts = menu.findItem(MENU_CS_CONTACTS);
        if ( contacts != null )
        {
            contacts.setVisible(!mMenusLocked && getApplicationInstance().getCustomerPermissionsPreferencesAdapter()
                    .getSelectedPermissionsManager().hasReadPermissions(PermissionEnum.VIEW_CHANGE_CS_CONTACTS));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // The ids are checked one by one. An id not listed here, such as a home or up item, goes
        // to the base class.
        if ( item.getItemId() == MENU_SIGN_OUT )
        {
            signOut();
            return true;
        }
        if ( item.getItemId() == MENU_ABOUT )
        {
            attachFragment(new WebViewAboutFragment(), true, true);
            return true;
        }
        if ( item.getItemId() == MENU_DIGITAL_LOCKER )
        {
            attachFragment(new DigitalLockerFragment(), true, true);
            return true;
        }
        if ( item.getItemId() == MENU_CS_CONTACTS )
        {
            attachFragment(new CSContactsFragment(), true, true);
            return true;
        }
        if ( item.getItemId() == MENU_HOME_VIEW )
        {
            attachFragment(new HomeViewFragment(), true, true);
            return true;
        }
        if ( item.getItemId() == MENU_BILLING )
        {
            attachFragment(new BillingSummaryFragment(), true, true);
            return true;
        }
        if ( item.getItemId() == MENU_SETTINGS )
        {
            attachFragment(new AppSettingsFragment(), true, true);
            return true;
        }
        if ( item.getItemId() == MENU_EDIT_DASHBOARD )
        {
            // The editor lists the card settings read back from the server.
            final GetDashboardCardSettingsRequest request = new GetDashboardCardSettingsRequest(getApplicationInstance().getSelectedCustomerId());
            // The steps run in order: build the request, attach the editor, run pending fragment
            // transactions so the editor exists now rather than later, then queue the request.
            // That keeps a fast response from arriving before the editor can receive it.
            request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance()));
            attachFragment(new EditDashboardFragment(), true, true);
            // The editor listens for the answer from its start on.
            getSupportFragmentManager().executePendingTransactions();
            getApplicationInstance().getRequestProcessor().queueRequest(request);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // An open card overlay is closed before back leaves the screen.
        if ( mActiveOverlayCard != null )
        {
            // The field is cleared, so the next back press moves on to the content fragment check.
            mActiveOverlayCard.hideOverlay();
            mActiveOverlayCard = null;
            return;
        }

        // The screen shown may take the press itself (to ask about unsaved changes, say).
        final AlarmFragment activeFragment = getActiveContentFragment();
        // A fragment that returns true consumes the press. With no active fragment, the press goes
        // straight to the base class.
        if ( activeFragment != null && activeFragment.handleBackButton() )
        {
            return;
        }

        super.onBackPressed();
    }

    /**
     * Ends the session (the application clears the tokens and the cached data and tells the
     * widgets) and goes back to the sign-in screen.
     */
    private void signOut()
    {
        // The session is cleared before the sign-in screen starts, so that screen does not find
        // the old session.
        getApplicationInstance().clearSession();

        final Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so back from
        // sign-in cannot return to a signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Delegate callbacks that call this may come from a request thread, so the move to sign-in is
     * posted to the main thread. The action code goes into the sign-in intent unchanged; for
     * example, notifySessionExpired passes 100.
     */
    private void goToLogin(final int actionCode)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                startActivity(IntentUtils.createLoginIntentWithAction(MainActivity.this, actionCode));
                finish();
            }
        });
    }

    public boolean isTabletLandscapeMode()
    {
        // This is true only when both hold. A tablet in portrait, or a phone in landscape, gives
        // false.
        return getApplicationInstance().isTablet()
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Locks the menu while a screen needs the whole display (e.g. a live camera in landscape).
     */
    public void lockMenuAndHistoryDrawers(final boolean lock)
    {
        mMenusLocked = lock;
        // invalidateOptionsMenu makes Android call onPrepareOptionsMenu again, which applies the
        // new flag to the item visibility.
        invalidateOptionsMenu();
    }

    public void setActiveOverlayCard(final AlarmCardFragment card)
    {
        mActiveOverlayCard = card;
    }

    public boolean getFooterOpen(final Class cardClass)
    {
        // A class with no entry returns false instead of unboxing null.
        final Boolean open = mFooterOpen.get(cardClass);
        return open != null && open;
    }

    public void setFooterOpen(final Class cardClass, final boolean open)
    {
        mFooterOpen.put(cardClass, open);
    }

    /**
     * @return the footer tab stored for the card, -1 when none is
     */
    public int getSelectedTabbedFooterTab(final Class cardClass)
    {
        final Integer tab = mSelectedTabbedFooterTabs.get(cardClass);
        // After removeSelectedTabbedFooterTab, the card reads -1 again.
        return tab != null ? tab : -1;
    }

    public void setSelectedTabbedFooterTab(final Class cardClass, final int tab)
    {
        mSelectedTabbedFooterTabs.put(cardClass, tab);
    }

    public void removeSelectedTabbedFooterTab(final Class cardClass)
    {
        mSelectedTabbedFooterTabs.remove(cardClass);
    }

    /**
     * @return the index selected in the list of the given item type, 0 when none was chosen
     */
    public int getSelectedIndex(final Class itemClass)
    {
        final Integer index = mSelectedIndexes.get(itemClass);
        // A class with no entry reads 0, the first position.
        return index != null ? index : 0;
    }

    public void setSelectedIndex(final Class itemClass, final int index)
    {
        mSelectedIndexes.put(itemClass, index);
    }

    @Override
    public int getFragmentContainerId()
    {
        return R.id.fragment_container;
    }

    @Override
    public void updateForFragmentProperties(final AlarmFragment alarmFragment)
    {
        // The orientation is chosen for the given fragment by getOrientationForFragment and
        // applied to the whole activity.
        setRequestedOrientation(getOrientationForFragment(alarmFragment));
    }

    @Override
    public void onBackStackChanged()
    {
        // The overlay belonged to the content that was left.
        mActiveOverlayCard = null;
        // The orientation and the menu are refreshed for whichever fragment is now on top, for
        // example the dashboard after back pops a feature screen.
        updateForFragmentProperties(getActiveContentFragment());
        invalidateOptionsMenu();
    }

    @Override
    public boolean isUpdateRelevant(final String requestClass)
    {
        // This returns false for every request class.
        return false;
    }

    @Override
    public void clearRefreshing()
    {
        // Nothing refreshes at the activity level yet.
    }

    @Override
    public void setFooterVisibility(final int visibility)
    {
        // No footer yet.
    }

    @Override
    public <T extends BaseTokenRequest> void handleNoConnection(final T request)
    {
        // Only one request class is held at a time. A second no-connection callback before the
        // first dialog is answered replaces it, so only the latest class is notified of the
        // answer.
        mNoConnectionRequestClass = request.getClass().getCanonicalName();

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The dialog shows retry as the positive button and cancel as the negative one,
                // with DIALOG_NO_CONNECTION as its request code.
                showFragmentDialog(new AlarmDialogFragmentNew.Builder(MainActivity.this, DIALOG_NO_CONNECTION)
                        .message(R.string.no_connection_message).negativeButton(R.string.cancel)
                        .positiveButton(R.string.retry).build());
            }
        });
    }

    @Override
    public void onDialogFinished(final int requestCode, final int resultCode, final Intent data)
    {
        switch ( requestCode )
        {
            case DIALOG_NO_CONNECTION:
                // A result with no pending class is ignored. The field is reset after use, so a
                // later duplicate result does nothing.
                if ( mNoConnectionRequestClass != null )
                {
                    // A result code of 1 reports a retry. Any other code, including dismissal,
                    // reports a cancel for the same request class.
                    if ( resultCode == 1 )
                    {
                        getApplicationInstance().notifyOnRetryDialogConfirmed(mNoConnectionRequestClass);
                    }
                    else
                    {
                        getApplicationInstance().notifyOnRetryDialogCanceled(mNoConnectionRequestClass);
                    }
                    mNoConnectionRequestClass = null;
                }
                break;

            case DIALOG_ARMING_SHORTCUT:
                // Only the positive answer sends the command. The bundle is the one built in
                // showArmingShortcutDialog.
                if ( resultCode == AlarmDialogFragmentNew.RESULT_POSITIVE )
                {
                    sendShortcutArmingCommand(data.getBundleExtra("extra_args"));
                }
                break;

            case DIALOG_VERSION_TOO_OLD:
                // The download page opens only on a result code of 1 and when notifyVersionTooOld
                // stored a URL that is not empty.
                if ( resultCode == 1 && !StringUtils.isNullOrEmpty(mNewVersionDownloadUrl) )
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mNewVersionDownloadUrl)));
                }
                break;

            default:
                // Do nothing
        }
    }

    @Override
    public String getListenerTag()
    {
        // This canonical class name is also the tag given to the arming dialog, which routes that
        // dialog's result back to this activity.
        return getClass().getCanonicalName();
    }

    @Override
    public void notifySessionExpired()
    {
        goToLogin(100);
    }

    @Override
    public void notifyInsufficientPermissions()
    {
        goToLogin(102);
    }

    @Override
    public <T extends BaseTokenRequest> void notifyUnexpectedError(final T request)
    {
        // The fixed error code is appended to the localized message, and the toast is shown
        // through showToastFromBackground.
        showToastFromBackground(getString(R.string.alert_dialog_request_failed) + " (Error code: 6)");
    }

    @Override
    public void notifyServerError()
    {
        showToastFromBackground(getString(R.string.generic_dialog_token_error) + " (Error code: 10)");
    }

    @Override
    public void notifyVersionTooOld(final String downloadUrl)
    {
        // The URL is stored before the dialog is posted, so it is set by the time the user can
        // answer.
        mNewVersionDownloadUrl = downloadUrl;

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showFragmentDialog(new AlarmDialogFragmentNew.Builder(MainActivity.this, DIALOG_VERSION_TOO_OLD)
                        .message(R.string.login_version_too_old).negativeButton(R.string.cancel)
                        .positiveButton(R.string.login_download_new_version).build());
            }
        });
    }

    /**
     * The application has paused the requests and kept the customer and the instructions; the
     * sign-in screen asks for the code.
     */
    @Override
    public void notifyChallengeCodeRequired(final int customerId, final String messageText)
    {
        // Neither customerId nor messageText is used here. The sign-in screen starts with a plain
        // intent, no flags or action code, and this activity finishes.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    @Override
    public void notifyTfaError(final String error)
    {
        // Handled by the sign-in screen.
    }

    @Override
    public void notifyTwoFactorResponseStatus(final SubmitTwoFactorChallengeCodeResponse response, final String messageText,
                                              final int customerId)
    {
        // Handled by the sign-in screen.
    }

    @Override
    public void notifyTwoFactorCodeResponseStatus(final SendTwoFactorCodeResponse response, final boolean seamless)
    {
        // Handled by the sign-in screen.
    }

    /**
     * The account must be set up on the web before it can be used.
     */
    @Override
    public void notifyAccountSetupRequired(final SeamlessLoginNewResponse response)
    {
        // With an empty or null URL, nothing happens and the current screen stays.
        final String url = response.getAccountSetupUrl();

        if ( !StringUtils.isNullOrEmpty(url) )
        {
            // The setup page opens in the app's web view activity, and this activity is not
            // finished.
            startActivity(new Intent(this, AlarmWebViewActivity.class).setData(Uri.parse(url)));
        }
    }

    @Override
    public void doRequestFinished()
    {
        // No activity-level progress to end yet.
    }
}
