package com.lorvirio.alarmmobile.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.activity.BaseActivity;
import com.lorvirio.alarmmobile.android.activity.BaseAlarmFragmentActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.fragment.dialog.DialogListener;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtils;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.util.PollingIdProvider;
import com.lorvirio.alarmmobile.android.util.ProgressPulseAnimation;
import com.lorvirio.alarmmobile.android.util.ViewUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.ModelDelegate;
import com.lorvirio.alarmmobile.android.util.HandlerWrapper;
import com.lorvirio.alarmmobile.android.util.MVPHandler;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Base of the app's fragments, both the feature screens and the dashboard cards. While started it is
 * a model delegate of the application: updates for the requests it calls relevant reach the
 * doHandle... methods on the UI thread. It also gives the screen's properties (title, orientation,
 * back handling) to the hosting BaseAlarmFragmentActivity and holds helpers for permissions,
 * dialogs, toasts, the options menu and fragment navigation.
 */
public abstract class AlarmFragment extends Fragment implements ModelDelegate, DialogListener, PollingIdProvider {

    // Request code of the dialogs shown by showGenericFragmentDialog; their result is not used.
    private static final int GENERIC_DIALOG_REQUEST_CODE = -1;

    /**
     * Posts to the main looper, so work handed over from other threads runs on the UI thread.
     * onDestroy drops whatever is still queued.
     */
    protected final MVPHandler mUiThreadHandler = new HandlerWrapper(new Handler(Looper.getMainLooper()));

    /**
     * True from onSaveInstanceState until the fragment resumes again, so onDestroy can tell a
     * teardown by the system (the fragment comes back) from a real one.
     */
    protected boolean mIsDestroyedBySystem;

    // Results set by a fragment this one started, read back with getFragmentResults.
    private Bundle mFragmentResults;
    // The fragment that started this one; setFragmentResults hands the results to it.
    private AlarmFragment mResultsReceiver;

    private final SparseArray<ProgressPulseAnimation> mPollingAnimations = new SparseArray<>();

    private final List<MenuItem> mHiddenMenuItems = new ArrayList<>();
    private Menu mOptionsMenu;

    private Snackbar mSnackbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared here and in onResume, and set only by onSaveInstanceState.
        mIsDestroyedBySystem = false;
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pull to refresh runs doRefresh; the subclass ends the spinner when its data arrives.
        SwipeRefreshLayout refreshableView = getRefreshableView();
        if (refreshableView != null) {
            refreshableView.setEnabled(canRefresh());
            refreshableView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    doRefresh();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered before subclasses run their first doRefresh in onStart, so no answer is missed.
        getApplicationInstance().addModelDelegate(this);

        if (trackFlurrySession()) {
            ADCAnalyticsUtils.startTrackingSession(getContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsDestroyedBySystem = false;

        BaseAlarmFragmentActivity activity = getAlarmActivity();
        // Subclasses that turn this off keep the activity's title, orientation and back arrow as
        // they were.
        if (shouldUpdateForProperties() && activity != null) {
            activity.updateForFragmentProperties(this);
        }

        // Only the page the user sees reports itself visible on resume. setUserVisibleHint covers
        // later changes.
        if (getUserVisibleHint()) {
            onFragmentVisibilityChanged(true);
        }
    }

    @Override
    public void onPause() {
        // Reported before super.onPause, while the fragment still counts as resumed.
        if (getUserVisibleHint()) {
            onFragmentVisibilityChanged(false);
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // The fragment is a delegate only between onStart and onStop, so answers that come while
        // it is stopped never reach it.
        getApplicationInstance().removeModelDelegate(this);

        if (trackFlurrySession()) {
            ADCAnalyticsUtils.endTrackingSession(getContext());
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set after super, and stays true through onDestroy when the system tears the fragment
        // down.
        mIsDestroyedBySystem = true;
    }

    @Override
    public void onDestroy() {
        // Drops every runnable still posted, including pending updates and toasts, so none runs
        // after destroy.
        mUiThreadHandler.removeCallbacksAndMessages(null);
        stopPollingAnimations(false);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Worked out before super, which overwrites the hint being compared.
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);

        // Pages of a view pager become visible without being resumed again.
        if (changed && isResumed()) {
            // Only while resumed; otherwise onResume or onPause reports the change.
            onFragmentVisibilityChanged(isVisibleToUser);
        }
    }

    /**
     * Called when the fragment becomes visible to the user or stops being so.
     */
    protected void onFragmentVisibilityChanged(boolean isVisible) {
    }

    /* Host and application ==================================================================== */

    /**
     * @return the hosting activity, or null when the fragment is detached or hosted elsewhere
     */
    public BaseAlarmFragmentActivity getAlarmActivity() {
        // Null too when the activity is some other type, so callers check for null first.
        return getActivity() instanceof BaseAlarmFragmentActivity ? (BaseAlarmFragmentActivity) getActivity() : null;
    }

    /**
     * The application object; unlike getActivity it is available while the fragment is detached.
     */
    public AlarmMobile getApplicationInstance() {
        return AlarmMobile.getApplicationInstance();
    }

    public AlarmApplication getAlarmApplication() {
        return getApplicationInstance();
    }

    public int getSelectedCustomerId() {
        return getApplicationInstance().getSelectedCustomerId();
    }

    public Locale getLocale() {
        return getResources().getConfiguration().locale;
    }

    public boolean isDebugBuild() {
        return getApplicationInstance().getBuildConfigHelper().isDebug();
    }

    public <T extends BaseResponse> T getCachedResponse(Class<T> responseClass) {
        return getApplicationInstance().getCachedResponse(responseClass);
    }

    /**
     * Returns the cached response, or null after queuing the request that fetches it; the answer
     * then arrives through doHandleUpdate.
     */
    public <T extends BaseResponse, U extends BaseResponse, V extends BaseTokenRequest<U>> T getCachedResponse(Class<T> responseClass, V request) {
        return getApplicationInstance().getCachedResponse(responseClass, request);
    }

    public <T extends BaseResponse> boolean shouldRefreshCachedResponse(Class<T> responseClass) {
        return getApplicationInstance().shouldRefreshCachedResponse(responseClass);
    }

    /* Permissions ============================================================================= */

    /**
     * The permissions the selected customer needs to see this screen or card.
     */
    public PermissionsChecker getPermissionsChecker() {
        return new NoPermissionsChecker();
    }

    private PermissionsManager getSelectedPermissionsManager() {
        return getApplicationInstance().getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager();
    }

    public boolean hasReadPermission(PermissionEnum permission) {
        return getSelectedPermissionsManager().hasReadPermissions(permission);
    }

    public boolean hasWritePermission(PermissionEnum permission) {
        return getSelectedPermissionsManager().hasWritePermissions(permission);
    }

    public boolean hasSufficientPermissions(PermissionsChecker permissionsChecker) {
        return permissionsChecker.hasSufficientPermissions(getSelectedPermissionsManager());
    }

    public boolean hasSystemPermission(String permission) {
        // Asks the platform about the app, not the customer's account permissions.
        return ContextCompat.checkSelfPermission(getContext(), permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for one runtime permission. A nested fragment asks through its parent, which passes the
     * result on with onNestedRequestPermissionsResult.
     */
    public void requestPermission(int requestCode, String permission) {
        requestPermissions(requestCode, new String[]{permission});
    }

    public void requestPermissions(int requestCode, String[] permissions) {
        Fragment parent = getParentFragment();
        if (parent != null) {
            // The result goes to the parent's onRequestPermissionsResult, which is expected to
            // forward it through onNestedRequestPermissionsResult.
            parent.requestPermissions(permissions, requestCode);
        } else {
            // This is the framework overload, which takes the array first, so it does not recurse.
            requestPermissions(permissions, requestCode);
        }
    }

    /**
     * The result of a permission request made through the parent fragment.
     */
    public void onNestedRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean isPermissionGranted(String[] permissions, int[] grantResults, String permission) {
        return BaseActivity.didGrantPermission(permissions, grantResults, permission);
    }

    /* Screen properties, read by the hosting activity ========================================= */

    public boolean hasTitle() {
        return false;
    }

    public int getTitleResource() {
        return 0;
    }

    public String getTitleString() {
        int titleResource = getTitleResource();
        // A resource of 0 means no title, and getString needs the fragment to be added.
        return titleResource > 0 && isAdded() ? getString(titleResource) : null;
    }

    public boolean hasSubtitle() {
        return false;
    }

    /**
     * The menu entry highlighted while the screen shows.
     */
    public int getMenuTitleResource() {
        return getTitleResource();
    }

    public boolean showBackArrow() {
        return false;
    }

    public boolean showHistory() {
        return true;
    }

    public boolean hasActionBarShadow() {
        return true;
    }

    public boolean isFullscreen() {
        return false;
    }

    public boolean locksToLandscape() {
        return false;
    }

    public boolean locksToCurrentOrientation() {
        return false;
    }

    /**
     * Whether the activity applies this fragment's properties when it resumes.
     */
    protected boolean shouldUpdateForProperties() {
        return true;
    }

    protected boolean trackFlurrySession() {
        return false;
    }

    /**
     * @return true when the fragment consumed the back press
     */
    public boolean handleBackButton() {
        return false;
    }

    /**
     * @return true when the fragment consumed the press on the action bar's back arrow
     */
    public boolean handleBackArrow() {
        return false;
    }

    /**
     * Is this fragment the content shown by the activity?
     */
    public boolean isActiveFragment() {
        BaseAlarmFragmentActivity activity = getAlarmActivity();
        return isAdded() && activity != null && activity.getActiveContentFragment() == this;
    }

    public void setActionBarText(String text) {
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(text);
            }
        }
    }

    /* Refreshing ============================================================================== */

    /**
     * Requests fresh data; called on pull to refresh. Subclasses queue their requests here.
     */
    public void doRefresh() {
    }

    public boolean canRefresh() {
        return false;
    }

    /**
     * @return the layout whose pull runs doRefresh, or null
     */
    public SwipeRefreshLayout getRefreshableView() {
        return null;
    }

    protected boolean usesLoadingBar() {
        return false;
    }

    public void hideLoadingBar() {
        BaseAlarmFragmentActivity activity = getAlarmActivity();
        if (usesLoadingBar() && activity != null) {
            activity.clearRefreshing();
        }
    }

    /**
     * Shows that a request of this fragment is running.
     *
     * @param repeats whether the indicator keeps running until cleared
     */
    public void showProgressIndicator(boolean repeats) {
        SwipeRefreshLayout refreshableView = getRefreshableView();
        if (refreshableView != null) {
            refreshableView.setRefreshing(true);
        }
    }

    public void clearRefreshing() {
        SwipeRefreshLayout refreshableView = getRefreshableView();
        if (refreshableView != null) {
            refreshableView.setRefreshing(false);
        }
        hideLoadingBar();
    }

    /* Model delegate ========================================================================== */

    @Override
    public boolean isUpdateRelevant(String requestClassName) {
        return false;
    }

    @Override
    public final void handlePollingStarted(final Bundle extras) {
        runWhileAdded(new Runnable() {
            @Override
            public void run() {
                doHandlePollingStarted(extras);
            }
        });
    }

    @Override
    public final <T extends BaseResponse> void handleUpdate(final T response, final Bundle extras) {
        runWhileAdded(new Runnable() {
            @Override
            public void run() {
                doHandleUpdate(response, extras);
                // Runs after the subclass has handled the answer, so devices it just stopped
                // polling lose their animation.
                stopFinishedPollingAnimations();
            }
        });
    }

    @Override
    public final <T extends BaseResponse> void uberPollingSucceeded(final T response, final Bundle extras) {
        runWhileAdded(new Runnable() {
            @Override
            public void run() {
                doUberPollingSucceeded(response, extras);
                stopFinishedPollingAnimations();
            }
        });
    }

    @Override
    public final <T extends BaseResponse> void uberPollingTimedOut(final T response, final Bundle extras) {
        runWhileAdded(new Runnable() {
            @Override
            public void run() {
                doUberPollingTimedOut(response, extras);
                stopFinishedPollingAnimations();
            }
        });
    }

    @Override
    public void doRequestFinished(Bundle extras) {
    }

    @Override
    public final <T extends BaseTokenRequest> void handleNoConnection(final T request) {
        runWhileAdded(new Runnable() {
            @Override
            public void run() {
                onNoConnection(request);
            }
        });
    }

    @Override
    public void onRetryDialogCanceled(String requestClassName) {
        runWhileAdded(new Runnable() {
            @Override
            public void run() {
                clearRefreshing();
            }
        });
    }

    @Override
    public void onRetryDialogConfirmed(String requestClassName) {
        runWhileAdded(new Runnable() {
            @Override
            public void run() {
                doRefresh();
            }
        });
    }

    /**
     * A request this fragment is interested in started polling for a device state.
     */
    public void doHandlePollingStarted(Bundle extras) {
    }

    /**
     * A response for a relevant request arrived; called on the UI thread.
     */
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extras) {
    }

    public <T extends BaseResponse> void doUberPollingSucceeded(T response, Bundle extras) {
    }

    public <T extends BaseResponse> void doUberPollingTimedOut(T response, Bundle extras) {
    }

    /**
     * A relevant request found no connection: the activity offers to retry it.
     */
    public <T extends BaseTokenRequest> void onNoConnection(T request) {
        BaseAlarmFragmentActivity activity = getAlarmActivity();
        if (activity != null) {
            activity.handleNoConnection(request);
        }
    }

    /**
     * isAdded is checked when the runnable runs, not when it is posted, since the fragment may
     * detach in between.
     */
    private void runWhileAdded(final Runnable runnable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    runnable.run();
                }
            }
        });
    }

    public void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, inside the caller, rather than after the
        // caller returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mUiThreadHandler.post(runnable);
        }
    }

    /* Polling ================================================================================= */

    /**
     * Ids of the devices of this fragment being polled after a command; none by default.
     */
    @Override
    public Set<Integer> getPollingIds() {
        // Built anew on each call. isPolling and isPollingForId call it every time.
        return new HashSet<>();
    }

    @Override
    public boolean isPolling() {
        return !getPollingIds().isEmpty();
    }

    @Override
    public boolean isPollingForId(int id) {
        return getPollingIds().contains(id);
    }

    /**
     * Keeps the pulse animation of a device; it is stopped once the device is no longer polled.
     */
    public void registerAnimation(int deviceId, ProgressPulseAnimation animation) {
        // A different animation already held for the device is stopped without the subtle end
        // pulse. Registering the same one again leaves it running.
        ProgressPulseAnimation previous = mPollingAnimations.get(deviceId);
        if (previous != null && previous != animation) {
            previous.stop(false);
        }
        mPollingAnimations.put(deviceId, animation);
    }

    private void stopFinishedPollingAnimations() {
        Set<Integer> pollingIds = getPollingIds();
        // Walks backwards because removeAt shifts the later entries down.
        for (int i = mPollingAnimations.size() - 1; i >= 0; i--) {
            if (!pollingIds.contains(mPollingAnimations.keyAt(i))) {
                mPollingAnimations.valueAt(i).stop(true);
                mPollingAnimations.removeAt(i);
            }
        }
    }

    private void stopPollingAnimations(boolean subtleEndPulse) {
        // Stops every animation, polled or not, then forgets them all.
        for (int i = 0; i < mPollingAnimations.size(); i++) {
            mPollingAnimations.valueAt(i).stop(subtleEndPulse);
        }
        mPollingAnimations.clear();
    }

    /**
     * Fades the button while it is touched.
     */
    public void setButtonFade(View button) {
        BrandingUtils.setButtonFade(button, this);
    }

    /* Dialogs ================================================================================= */

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The tag the fragment is added under; dialogs find their listener by it.
     */
    @Override
    public String getListenerTag() {
        // getCanonicalName is null for anonymous and local classes, so those subclasses have no
        // tag.
        return getClass().getCanonicalName();
    }

    public void showFragmentDialog(DialogFragment dialogFragment) {
        // Nothing is shown when the host is not a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showFragmentDialog(dialogFragment);
        }
    }

    /**
     * Shows a message with an okay button.
     */
    public void showGenericFragmentDialog(int messageResource) {
        showFragmentDialog(new AlarmDialogFragmentNew.Builder(this, GENERIC_DIALOG_REQUEST_CODE)
                .message(messageResource).positiveButton(R.string.okay).cancelable(true).build());
    }

    /* Messages ================================================================================ */

    public void showToastFromBackground(String message) {
        showToast(message, true);
    }

    public void showToastFromBackground(int messageResource) {
        showToastFromBackground(messageResource, true);
    }

    public void showToastFromBackground(int messageResource, boolean isLong) {
        // The string comes from the application, so this works while the fragment is detached.
        showToast(getApplicationInstance().getString(messageResource), isLong);
    }

    private void showToast(final String message, final boolean isLong) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the application context so the toast outlives the fragment.
                Toast.makeText(getApplicationInstance(), message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showSnackbar(int messageResource) {
        // Without a view, for example before onCreateView or after onDestroyView, no snackbar is
        // shown.
        if (getView() != null) {
            mSnackbar = Snackbar.make(getView(), messageResource, Snackbar.LENGTH_LONG);
            mSnackbar.show();
        }
    }

    public void showSnackbar(int messageResource, int actionResource, View.OnClickListener actionListener) {
        if (getView() != null) {
            mSnackbar = Snackbar.make(getView(), messageResource, Snackbar.LENGTH_LONG).setAction(actionResource, actionListener);
            mSnackbar.show();
        }
    }

    public void dismissSnackbar() {
        if (mSnackbar != null) {
            mSnackbar.dismiss();
            mSnackbar = null;
        }
    }

    /**
     * Reads the text out when an accessibility service is on.
     */
    public void speak(String text) {
        BaseAlarmFragmentActivity activity = getAlarmActivity();
        if (activity != null) {
            activity.speak(text);
        }
    }

    /**
     * Speaks the message that fits the state a command asked for: state 2 (close, lock) speaks the
     * close text, any other state the open text.
     */
    public void speakOpenClose(int desiredState, String openText, String closeText) {
        speak(desiredState == 2 ? closeText : openText);
    }

    public boolean isAccessibilityEnabled() {
        AccessibilityManager accessibilityManager = (AccessibilityManager) getApplicationInstance().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Needs touch exploration as well as an enabled service, so a service running without
        // touch exploration gives false.
        return accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }

    /* Views =================================================================================== */

    public int getColor(int colorResource) {
        return ContextCompat.getColor(getApplicationInstance(), colorResource);
    }

    public View createDivider() {
        return ViewUtils.createDivider(getContext());
    }

    public void setGlyphTintColor(ImageView glyph, int color) {
        BrandingUtils.setImageViewTint(glyph, color);
    }

    /* Options menu ============================================================================ */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mOptionsMenu = menu;
        // Items hidden from an earlier menu belong to that menu, so the list starts empty again.
        mHiddenMenuItems.clear();
        initOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        updateMenuItems();
    }

    /**
     * Adds the fragment's menu items.
     */
    protected void initOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    /**
     * Brings the menu items up to date with the shown data.
     */
    protected void updateMenuItems() {
    }

    /**
     * Adds an always shown menu item drawn as the glyph.
     */
    public MenuItem initializeMenuGlyphButton(Menu menu, int itemId, int titleResource, int contentDescriptionResource,
                                              int glyphResource, View.OnClickListener clickListener) {
        return initializeMenuGlyphButton(menu, itemId, titleResource, contentDescriptionResource, glyphResource,
                MenuItem.SHOW_AS_ACTION_ALWAYS, clickListener);
    }

    public MenuItem initializeMenuGlyphButton(Menu menu, int itemId, int titleResource, int contentDescriptionResource,
                                              int glyphResource, boolean isVisible, View.OnClickListener clickListener) {
        MenuItem menuItem = initializeMenuGlyphButton(menu, itemId, titleResource, contentDescriptionResource, glyphResource,
                MenuItem.SHOW_AS_ACTION_ALWAYS, clickListener);
        menuItem.setVisible(isVisible);
        return menuItem;
    }

    public MenuItem initializeMenuGlyphButton(Menu menu, int itemId, int titleResource, int contentDescriptionResource,
                                              int glyphResource, int showAsAction, View.OnClickListener clickListener) {
        MenuItem menuItem = menu.add(Menu.NONE, itemId, Menu.NONE, titleResource);

        ImageView glyph = new ImageView(getContext());
        // 12dp is converted to pixels for the screen, e.g. 24px at density 2.0.
        int padding = dpToPx(12);
        glyph.setPadding(padding, padding, padding, padding);
        glyph.setImageResource(glyphResource);
        glyph.setContentDescription(getString(contentDescriptionResource));
        glyph.setOnClickListener(clickListener);

        menuItem.setActionView(glyph);
        menuItem.setShowAsAction(showAsAction);
        return menuItem;
    }

    /**
     * Adds an always shown menu item drawn as its text; the caller sets the click listener on the
     * item's action view.
     */
    public MenuItem addStringMenuItem(Menu menu, int itemId, int titleResource) {
        MenuItem menuItem = menu.add(Menu.NONE, itemId, Menu.NONE, titleResource);

        TextView text = new TextView(getContext());
        int padding = dpToPx(12);
        text.setPadding(padding, padding, padding, padding);
        text.setText(titleResource);
        text.setAllCaps(true);
        // Clickable so that the action view itself takes the touch.
        text.setClickable(true);

        menuItem.setActionView(text);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return menuItem;
    }

    /**
     * A disabled item stays shown, faded.
     */
    public void setMenuItemEnabled(MenuItem menuItem, boolean isEnabled) {
        if (menuItem == null) {
            return;
        }
        menuItem.setEnabled(isEnabled);

        View actionView = menuItem.getActionView();
        if (actionView != null) {
            actionView.setEnabled(isEnabled);
            // Half opacity marks the item disabled while it stays in place.
            actionView.setAlpha(isEnabled ? 1f : 0.5f);
        }
    }

    /**
     * Hides the shown menu items until showButtonsFromMenu, e.g. while a save is running.
     */
    public void hideButtonsFromMenu() {
        if (mOptionsMenu == null) {
            return;
        }
        for (int i = 0; i < mOptionsMenu.size(); i++) {
            MenuItem menuItem = mOptionsMenu.getItem(i);
            // Only visible items are recorded, so showButtonsFromMenu never reveals items hidden
            // for other reasons. A second call before showing finds none visible and adds nothing.
            if (menuItem.isVisible()) {
                menuItem.setVisible(false);
                mHiddenMenuItems.add(menuItem);
            }
        }
    }

    public void showButtonsFromMenu() {
        for (MenuItem menuItem : mHiddenMenuItems) {
            menuItem.setVisible(true);
        }
        mHiddenMenuItems.clear();
    }

    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /* Navigation ============================================================================== */

    public void startNewFragment(AlarmFragment fragment, boolean addToBackStack) {
        startNewFragment(fragment, addToBackStack, false);
    }

    /**
     * Shows the fragment as the activity's content.
     *
     * @param singleInstance whether an earlier instance of the fragment is taken off the back stack
     */
    public void startNewFragment(AlarmFragment fragment, boolean addToBackStack, boolean singleInstance) {
        BaseAlarmFragmentActivity activity = getAlarmActivity();
        if (fragment == null || activity == null) {
            return;
        }
        // Set before attaching, so the new fragment can hand back results at any point.
        fragment.mResultsReceiver = this;
        activity.attachFragment(fragment, addToBackStack, singleInstance);
    }

    /**
     * Closes this screen, going back to the previous one.
     */
    public void finishFragment() {
        // A nested fragment closes the screen of its parent instead of its own.
        if (getParentFragment() instanceof AlarmFragment) {
            ((AlarmFragment) getParentFragment()).finishFragment();
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // With nothing on the back stack, the whole activity is closed.
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Hands results to the fragment that started this one, to be read when it shows again.
     */
    public void setFragmentResults(Bundle results) {
        if (mResultsReceiver != null) {
            // Replaces any earlier results. They live in a field of the receiving fragment and are
            // not saved with its state.
            mResultsReceiver.mFragmentResults = results;
        }
    }

    /**
     * @return the results of the last fragment this one started, or null
     */
    public Bundle getFragmentResults() {
        return mFragmentResults;
    }

    public void clearFragmentResults() {
        mFragmentResults = null;
    }

    /**
     * Queues the request with a listener that hands its answer to the model delegates.
     */
    @SuppressWarnings("unchecked")
    protected void queueBaseModelRequest(BaseTokenRequest request) {
        queueBaseModelRequest(request, new Bundle());
    }

    /**
     * As above, with extras that the model delegates get along with the answer.
     */
    @SuppressWarnings("unchecked")
    protected void queueBaseModelRequest(BaseTokenRequest request, Bundle extras) {
        // The listener is set before queuing, so the answer has somewhere to go however fast it
        // comes.
        request.setListener(new BaseModelRequestListener<>(request, getAlarmApplication(), extras));
        getAlarmApplication().getRequestProcessor().queueRequest(request);
    }
}
