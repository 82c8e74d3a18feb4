/*
 * Shows a web-based home view in a web view and bridges it to native device dialogs. On start and
 * on refresh it queues a GetHomeViewDataRequest for the selected customer. The response arrives
 * through doHandleUpdate and is stored in mHomeViewDataItem. If no page is loaded yet, the URL it
 * carries is loaded; otherwise floor plan and device data are pushed into the page through
 * JavaScript. The end of a page load triggers that same push, so the data and the page can arrive
 * in either order. Icon taps in the page reach HomeViewJavascriptInterface, which opens a dialog
 * or the doorbell stream for the tapped device, using cached list responses.
 */
package com.lorvirio.alarmmobile.android.feature.homeview.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.lorvirio.alarmmobile.android.activity.DoorbellStreamActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.lorvirio.alarmmobile.android.feature.garage.ui.fragment.GarageDialogFragment;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.response.GetGarageDoorsListResponse;
import com.lorvirio.alarmmobile.android.feature.homeview.webservice.businessobject.HomeViewDataItem;
import com.lorvirio.alarmmobile.android.feature.homeview.webservice.request.GetHomeViewDataRequest;
import com.lorvirio.alarmmobile.android.feature.homeview.webservice.response.GetHomeViewDataResponse;
import com.lorvirio.alarmmobile.android.feature.lights.ui.fragment.LightDialogFragment;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;
import com.lorvirio.alarmmobile.android.feature.locks.ui.fragment.LockDialogFragment;
import com.lorvirio.alarmmobile.android.feature.security.ui.fragment.ArmingDialogFragment;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse;
import com.lorvirio.alarmmobile.android.feature.thermostat.ui.fragment.ThermostatDialogFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmWebViewFragment;
import com.lorvirio.alarmmobile.android.fragment.ThermostatsFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.permission.LiveVideoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.AlarmWebViewClient;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.ThermostatUtils;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.util.VideoUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetDoorbellCameraListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetLightsListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetLocksListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetThermostatsListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeViewFragment extends AlarmWebViewFragment
{
    /**
     * Holds the latest home view data from the server; it is null until the first response
     * arrives. shouldShowErrorText and refreshHomeViewClient read it, and handleHomeViewData
     * replaces it wholesale.
     */
    private HomeViewDataItem mHomeViewDataItem;

    @Override
    public boolean hasTitle()
    {
        return true;
    }

    @Override
    public int getTitleResource()
    {
        return R.string.home_view_title;
    }

    @Override
    public int getMenuTitleResource()
    {
        return R.string.menu_home_view;
    }

    /**
     * No permissions are needed to open this screen. The doorbell branch of
     * launchDialogForDeviceType checks live video permissions on its own.
     */
    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new NoPermissionsChecker();
    }

    @Override
    protected AlarmWebViewClient getWebViewClient()
    {
        return new AlarmWebViewClient(this, mProgressBar);
    }

    /**
     * Below KitKat the message asks the user to upgrade Android. On newer versions the same error
     * path means the home view is not set up or has no URL.
     */
    @Override
    protected String getErrorText()
    {
        if (!VersionUtils.isVersionAtLeastKitKat())
        {
            return getString(R.string.android_upgrade_for_web_feature);
        }
        else
        {
            return getString(R.string.home_view_not_setup);
        }
    }

    /**
     * JavaScript must stay enabled because data is pushed with evaluateJavascript and icon taps
     * come back through the JavaScript interface.
     */
    @Override
    protected boolean allowsJavascript()
    {
        return true;
    }

    /**
     * Back always finishes the fragment and reports the press as handled.
     */
    @Override
    public boolean handleBackButton()
    {
        finishFragment();
        return true;
    }

    /**
     * Data that arrived before the page finished loading is pushed in here. If no data has arrived
     * yet, refreshHomeViewClient only runs its error check.
     */
    @Override
    protected void onPageLoaded()
    {
        super.onPageLoaded();
        refreshHomeViewClient();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Every start queues a fresh data request, so returning to the screen reloads the device
        // state.
        doRefresh();
    }

    @Override
    protected boolean trackFlurrySession()
    {
        return true;
    }

    @Override
    public void doRefresh()
    {
        super.doRefresh();

        if (!shouldShowErrorText())
        {
            // The progress bar is shown only while no page is loaded yet, so refreshing a page
            // already on screen leaves it hidden.
            if (!mUrlCurrentlyLoaded)
            {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            makeHomeViewDataRequest(getSelectedCustomerId());
        }
        else
        {
            // On the error path no request is queued. Below KitKat this means a request is never
            // sent.
            showErrorText();
        }
    }

    @Override
    public String getTitleString()
    {
        return getString(R.string.menu_home_view);
    }

    @Override
    public boolean isUpdateRelevant(String className)
    {
        return className.equals(GetHomeViewDataRequest.class.getCanonicalName());
    }

    @Override
    protected boolean shouldShowErrorText()
    {
        // Because && binds tighter than ||, this reads: below KitKat, or (page loaded and data
        // present and (not set up or URL empty)). So on KitKat and newer it returns false before
        // the page has loaded or while no data exists yet, and the request path continues.
        return !VersionUtils.isVersionAtLeastKitKat()
                || mUrlCurrentlyLoaded
                && mHomeViewDataItem != null
                && (!mHomeViewDataItem.isHomeViewSetup() || StringUtils.isNullOrEmpty(mHomeViewDataItem.getHomeViewWebViewUrl()));
    }

    /**
     * Pushes the stored data into the loaded page, or shows the error text. When the page is not
     * loaded or no data exists yet, it does nothing.
     */
    private void refreshHomeViewClient()
    {
        if (shouldShowErrorText())
        {
            showErrorText();
        }
        else if (mUrlCurrentlyLoaded && mHomeViewDataItem != null)
        {
            // This is reached only when shouldShowErrorText returned false. Since that check is
            // true below KitKat, updateHomeViewData and its evaluateJavascript calls only run on
            // KitKat or newer.
            updateHomeViewData(mHomeViewDataItem.getHomeViewDeviceData(), mHomeViewDataItem.getHomeViewFloorPlanFloors(),
                    mHomeViewDataItem.getHomeViewFloorPlanLabels(), mHomeViewDataItem.getHomeViewFloorPlanDevices());

            // Once the data is in the page, the loading indicators stop and pull-to-refresh is
            // enabled again.
            mProgressBar.setVisibility(View.INVISIBLE);
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle bundle)
    {
        // Responses of any other type are ignored here.
        if (response instanceof GetHomeViewDataResponse)
        {
            handleHomeViewData(((GetHomeViewDataResponse) response).getHomeViewDataItem());
        }
    }

    @Override
    public boolean canRefresh()
    {
        return true;
    }

    private void makeHomeViewDataRequest(int customerId)
    {
        GetHomeViewDataRequest request = new GetHomeViewDataRequest(customerId);
        // The listener takes the request and the application object. The request is then queued on
        // the application's shared request processor rather than sent directly.
        request.setListener(new BaseModelRequestListener<>(request, getAlarmApplication()));
        getApplicationInstance().getRequestProcessor().queueRequest(request);
    }

    private void handleHomeViewData(HomeViewDataItem item)
    {
        mHomeViewDataItem = item;

        // Before the first page load, only the URL is loaded here. The data reaches the page
        // later, through onPageLoaded, once that page finishes.
        if (mUrlCurrentlyLoaded)
        {
            refreshHomeViewClient();
        }
        else
        {
            doHandleUrl(mHomeViewDataItem.getHomeViewWebViewUrl());
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setupJavascriptInterface()
    {
        mWebView.removeJavascriptInterface(HomeViewJavascriptInterface.class.getCanonicalName());
        // Registers a new interface object that page scripts reach under the global name
        // HomeViewJavascriptInterface.
        mWebView.addJavascriptInterface(new HomeViewJavascriptInterface(), HomeViewJavascriptInterface.class.getSimpleName());
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void updateHomeViewData(String deviceData, String floors, String labels, String devices)
    {
        // The strings are quoted as escaped string literals, after floors come devices
        // and then labels, which matches the page function's argument order. The fourth argument
        // is always empty.
        mWebView.evaluateJavascript(String.format("ic_setAllFloorData(%1s, %2s, %3s, \"\")",
                JSONObject.quote(floors), JSONObject.quote(devices), JSONObject.quote(labels)), null);
        // deviceData is inserted without quoting, so the page evaluates it as a JavaScript
        // expression, such as a JSON object literal. Both calls pass a null callback, so any
        // result is discarded.
        mWebView.evaluateJavascript(String.format("ic_updateDeviceData(%s)", deviceData), null);
    }

    /**
     * The class is an inner (non-static) class so that tap handling can call
     * launchDialogForDeviceType on this fragment.
     */
    private class HomeViewJavascriptInterface
    {
        private static final String JSON_KEY_DEVICE_ID = "deviceId";
        private static final String JSON_KEY_TAGS = "tags";
        private static final String JSON_KEY_DEVICE_TAGS = "deviceTags";
        private static final String JSON_KEY_DEVICE_TYPE_ENUM = "deviceTypeEnum";

        @SuppressWarnings("unused")
        @JavascriptInterface
        @SuppressLint("unused")
        public void onIconClick(final String infoDictionary)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(infoDictionary);
                int deviceId = jsonObject.getInt(JSON_KEY_DEVICE_ID);

                // the tags value is itself a JSON document encoded as a string
                JSONObject devicesTags = jsonObject.getJSONObject(JSON_KEY_DEVICE_TAGS);
                JSONObject tags = new JSONObject(devicesTags.getString(JSON_KEY_TAGS));
                int deviceTypeEnum = tags.getInt(JSON_KEY_DEVICE_TYPE_ENUM);

                launchDialogForDeviceType(deviceTypeEnum, deviceId);
            }
            catch (JSONException e)
            {
                AlarmLogger.e("Could not parse homeview json: " + infoDictionary);
            }
        }
    }

    /**
     * Looks up the tapped device in the cached list response for its type and opens that device's
     * dialog. If the cache is empty or no item matches, nothing is shown. Type 11 opens no dialog:
     * it either starts the doorbell stream activity or shows a message and returns.
     */
    private void launchDialogForDeviceType(int deviceTypeEnum, int deviceId)
    {
        AlarmDialogFragmentNew dialogToShow = null;

        switch (deviceTypeEnum)
        {
            case 20:
                GetThermostatsListResponse thermostatsListResponse = getCachedResponse(GetThermostatsListResponse.class);
                if (thermostatsListResponse != null)
                {
                    // Unlike the other loops, this one has no break, so if ids repeat the last
                    // match wins. The tag and the value 3 passed here are what onDialogFinished
                    // later receives for thermostats.
                    for (ThermostatItem thermostatItem : thermostatsListResponse.getThermostatsList())
                    {
                        if (thermostatItem.getId() == deviceId)
                        {
                            dialogToShow = ThermostatDialogFragment.newInstance(thermostatItem.getId(), getListenerTag(), 3);
                        }
                    }
                }
                break;
            case 28:
                GetLightsListResponse lightsListResponse = getCachedResponse(GetLightsListResponse.class);
                if (lightsListResponse != null)
                {
                    for (LightItem lightItem : lightsListResponse.getLightsList())
                    {
                        if (lightItem.getLightId() == deviceId)
                        {
                            dialogToShow = LightDialogFragment.newInstance(lightItem.getLightId(), 1);
                            break;
                        }
                    }
                }
                break;
            case 21:
                GetLocksListResponse locksListResponse = getCachedResponse(GetLocksListResponse.class);
                if (locksListResponse != null)
                {
                    for (LockItem lockItem : locksListResponse.getLocksList())
                    {
                        if (lockItem.getId() == deviceId)
                        {
                            dialogToShow = LockDialogFragment.newInstance(lockItem.getId(), 1);
                            break;
                        }
                    }
                }
                break;
            case 36:
                GetGarageDoorsListResponse garageDoorsListResponse = getCachedResponse(GetGarageDoorsListResponse.class);
                if (garageDoorsListResponse != null)
                {
                    for (GarageDoorItem garageDoorItem : garageDoorsListResponse.getGarageDoorsList())
                    {
                        if (garageDoorItem.getId() == deviceId)
                        {
                            dialogToShow = GarageDialogFragment.newInstance(garageDoorItem.getId(), 1);
                            break;
                        }
                    }
                }
                break;
            case 18:
                GetSecuritySystemListResponse securitySystemListResponse = getCachedResponse(GetSecuritySystemListResponse.class);
                if (securitySystemListResponse != null)
                {
                    for (ArmingStateItem armingStateItem : securitySystemListResponse.getArmingStateItems())
                    {
                        // The match is on the device id, but the dialog is given the arming item's
                        // own id.
                        if (armingStateItem.getDeviceId() == deviceId)
                        {
                            dialogToShow = ArmingDialogFragment.newInstance(armingStateItem.getId(), 1);
                            break;
                        }
                    }
                }
                break;
            case 11:
                GetDoorbellCameraListResponse doorbellCameraListResponse = getCachedResponse(GetDoorbellCameraListResponse.class);
                if (doorbellCameraListResponse != null)
                {
                    for (CameraListItem camera : doorbellCameraListResponse.getDoorbellCameraList())
                    {
                        if (camera.getDeviceId() == deviceId)
                        {
                            // Permissions are checked before streaming support. Either failure
                            // shows a message and returns early, skipping the dialog step at the
                            // end.
                            if (!hasSufficientPermissions(new LiveVideoPermissionsChecker()))
                            {
                                showGenericFragmentDialog(R.string.streaming_insufficient_permissions);
                                return;
                            }

                            if (!VideoUtils.deviceSupportsStreaming())
                            {
                                showGenericFragmentDialog(R.string.skybell_streaming_not_supported);
                                return;
                            }

                            // The "Home View" string identifies where the stream was opened from.
                            Intent intent = DoorbellStreamActivity.getDoorbellStreamIntent(getAlarmActivity(), camera.getDeviceId(), "Home View");
                            startActivity(intent);
                        }
                    }
                }
                break;
            default:
                AlarmLogger.w("Unsupported homeview device type: " + deviceTypeEnum);
        }

        // dialogToShow stays null for unsupported types, for the doorbell branch and when no
        // cached item matches.
        if (dialogToShow != null)
        {
            showFragmentDialog(dialogToShow);
        }
    }

    @Override
    public void onDialogFinished(int listenerTag, int resultCode, Intent data)
    {
        // Only result code 4 with listener tag 3, the thermostat dialog launched above, is acted
        // on. Other results fall through silently.
        if (resultCode == 4)
        {
            switch (listenerTag)
            {
                case 3:
                    Bundle args = data.getBundleExtra("extra_args");
                    if (args != null)
                    {
                        // A missing action reads as -1, so it takes the else branch to the
                        // thermostat list, as any value other than 1000 does.
                        int action = args.getInt("EXTRA_DEVICE_ACTION", -1);
                        // take user to thermostat list fragment if a valid action was not returned
                        if (action == 1000)
                        {
                            // Action 1000 launches the thermostat setup wizard for the device id
                            // returned in the same bundle.
                            startNewFragment(ThermostatUtils.getThermostatSetupWizardFragmentToLaunch(args.getInt("EXTRA_DEVICE_ID"), "Home View"), true);
                        }
                        else
                        {
                            //log icon select tracker
                            ADCAnalyticsUtilsActions.feature("Thermostats", "Home View", "Tapped On Icons");

                            // The thermostat list replaces this fragment after the analytics event
                            // is logged.
                            startNewFragment(new ThermostatsFragment(), true);
                        }
                    }
            }
        }
    }
}
