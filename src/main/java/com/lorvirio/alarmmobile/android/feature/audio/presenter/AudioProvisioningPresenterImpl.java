/*
 * Drives the audio-controller setup screen: it loads the customer's audio controllers, decides
 * which view to show, and runs provisioning for the connection type the user picked. Web-service
 * results arrive through onUpdate and are dispatched by response type, while discovery and
 * local-service events arrive through the client listener callbacks. For LEGRAND, discovery starts
 * a relay loop in which each server response either forwards an encoded command to the local
 * service or ends the exchange, and each local reply goes back to the server. Zones and supported
 * controller types are rebuilt from each controllers response and read by the view-selection code.
 */
package com.lorvirio.alarmmobile.android.feature.audio.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioZoneItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.ConnectionTypeEnum;
import com.lorvirio.alarmmobile.android.feature.audio.client.AudioProvisioningClient;
import com.lorvirio.alarmmobile.android.feature.audio.client.AudioProvisioningClientImpl;
import com.lorvirio.alarmmobile.android.feature.audio.client.AudioProvisioningClientListener;
import com.lorvirio.alarmmobile.android.feature.audio.ui.fragment.AudioProvisioningView;
import com.lorvirio.alarmmobile.android.feature.audio.util.AudioUtils;
import com.lorvirio.alarmmobile.android.feature.audio.webservice.request.InitializeAllAudioControllersRequest;
import com.lorvirio.alarmmobile.android.feature.audio.webservice.response.GetAudioControllersResponse;
import com.lorvirio.alarmmobile.android.feature.audio.webservice.response.LegrandProvisioningResponse;
import com.lorvirio.alarmmobile.android.feature.audio.webservice.response.StartSSDPDiscoveryResponse;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AudioProvisioningPresenterImpl extends AlarmPresenterImpl<AudioProvisioningView, AudioProvisioningClient> implements AudioProvisioningClientListener, AudioProvisioningPresenter {

    private boolean mIsSettingsMode;
    /**
     * Starts as the cached controllers response, so null means nothing was cached.
     */
    private GetAudioControllersResponse mLatestResponse;
    /**
     * Filled by AudioUtils.initResponse; when empty, getAudioControllers asks the server instead
     * of reusing it.
     */
    private List<AudioZoneItem> mAudioZones = new ArrayList<>();
    /**
     * Index into mControllerTypes; starts at 0, so the first supported type applies until
     * onControllerTypeSelected changes it.
     */
    private int mSelectedControllerTypePosition;
    private List<ConnectionTypeEnum> mControllerTypes = new ArrayList<>();
    /**
     * Set on discovery, cleared on discovery timeout or send failure, and handed to the device
     * polling on SUCCESS.
     */
    private Date mDiscoveryDateTime;

    public AudioProvisioningPresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);

        // Seeding zones and controller types from the cache lets onStartCalled show results
        // without a request.
        mLatestResponse = mAlarmApplication.getCachedResponse(GetAudioControllersResponse.class);
        initializeResponse(mLatestResponse);
    }

    @Override
    protected AudioProvisioningClient createClient() {
        return new AudioProvisioningClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    //region AlarmWebServiceClientListener
    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle extras) {
        // Only these three response types are handled; any other response is ignored.
        if (response instanceof LegrandProvisioningResponse) {
            handleLegrandProvisioningResponse((LegrandProvisioningResponse) response);
        } else if (response instanceof GetAudioControllersResponse) {
            handleGetAudioControllersResponse((GetAudioControllersResponse) response);
        } else if (response instanceof StartSSDPDiscoveryResponse) {
            handleStartSSDPDiscoveryResponse((StartSSDPDiscoveryResponse) response);
        }
    }

    @Override
    public <T extends BaseResponse> void onUberPollingTimeout(T response, Bundle extras) {
        // Only a polling timeout for the initialize-all-controllers request shows the no-devices
        // view; timeouts of other polled requests do nothing here.
        String request = extras.getString("PROPERTY_REQUEST_CLASS");
        if (request != null && request.equals(InitializeAllAudioControllersRequest.class.getCanonicalName())) {
            getView().showNoDevicesFoundView(getControllerType());
        }
    }
    //endregion

    //region AudioProvisioningPresenter
    @Override
    public void onStartCalled(boolean isSettingsMode) {
        // Three paths: if initialization is already polling, it shows the finding-devices view and
        // requests nothing; during a refresh it shows the refresh bar and may reuse cached zones;
        // otherwise normal mode always asks the server, while settings mode reuses cached zones
        // when there are any.
        AlarmLogger.d("onStartCalled");

        mIsSettingsMode = isSettingsMode;

        if (mAlarmApplication.getUberPollingManager().isInitializingAudioControllers()) {
            getView().showFindingDevicesView();
        } else if (AudioUtils.isRefreshingAudioControllers(mAlarmApplication)) {
            getView().showRefreshProgressBar();
            getAudioControllers(false, false);
        } else {
            getView().showMainProgressBar();
            getAudioControllers(!mIsSettingsMode, false);
        }
    }

    @Override
    public void onStopCalled() {
        AlarmLogger.d("onStopCalled");
        // stop SSDP discovery
        getClient().stopLegrandServiceDiscovery();
    }

    /**
     * A manual refresh ignores cached zones and asks the server to force a refresh.
     */
    @Override
    public void doRefreshCalled() {
        AlarmLogger.d("doRefreshCalled");
        getAudioControllers(true, true);
    }

    /**
     * Reruns the whole provisioning flow for the currently selected controller type.
     */
    @Override
    public void tryAgainButtonClicked() {
        startProvisioning();
    }

    @Override
    public void onControllerTypeSelected(int selectedPosition) {
        mSelectedControllerTypePosition = selectedPosition;
    }

    @Override
    public void openAppButtonClicked() {
        getView().launchSecondaryApp(getControllerType());
    }

    @Override
    public void continueButtonClicked() {
        getView().launchAudioPlaybackFragment();
    }
    //endregion

    //region AudioProvisioningClientListener
    @Override
    public void onLegrandServiceDiscovered() {
        // First step of the LEGRAND relay loop; the server's answer comes back through onUpdate as
        // a LegrandProvisioningResponse.
        mDiscoveryDateTime = new Date();
        AlarmLogger.d("onLegrandServiceDiscovered at " + mDiscoveryDateTime.toString());
        // start the provisioning exchange with an empty message
        getClient().doLegrandProvisioningRequest(mAlarmApplication.getSelectedCustomerId(), "");
    }

    @Override
    public void onLegrandServiceDiscoveryTimeout() {
        mDiscoveryDateTime = null;
        if (isViewAttached()) {
            getView().showNoDevicesFoundView(getControllerType());
        }
    }

    @Override
    public void onResponseFromLegrandService(String jsonResponse) {
        AlarmLogger.d("onResponseFromLegrandService: " + jsonResponse);
        // pass the service's response on in the next provisioning request
        getClient().doLegrandProvisioningRequest(mAlarmApplication.getSelectedCustomerId(), jsonResponse);
    }

    @Override
    public void onRequestToLegrandServiceFailure() {
        AlarmLogger.d("onRequestToLegrandServiceFailure");
        // we were unable to send our message to the Legrand service
        getView().showNoDevicesFoundView(getControllerType());
        mDiscoveryDateTime = null;
    }
    //endregion

    //region private methods
    private void handleLegrandProvisioningResponse(LegrandProvisioningResponse response) {
        // Called for each server step of the LEGRAND exchange: IN_PROGRESS keeps the loop going
        // through the local service, and every other outcome ends it.
        AlarmLogger.d("handleLegrandProvisioningResponse " + response.getProvisioningOutcome());

        switch (response.getProvisioningOutcome()) {
            case IN_PROGRESS:
                // forward the encoded command to the Legrand service
                getClient().sendProvisioningMessageToLegrand(response.getEncodedJsonCommand());
                break;
            case SUCCESS:
                // poll for the zones of the newly provisioned controller
                getClient().beginUberPollingForInitializedLegrandDevices(mAlarmApplication.getSelectedCustomerId(), mDiscoveryDateTime, response.getZoneIdsList());
                break;
            // A duplicate-MAC outcome gets its own view naming the dealer, with an empty second
            // argument, rather than the generic no-devices view.
            case FAIL_DUPLICATE_MAC:
                if (isViewAttached()) {
                    getView().showNoAvailableDevicesFoundView(mAlarmApplication.getBrandingManager().getDealerName(), "");
                }
                break;
            // Every other outcome ends provisioning with the no-devices view for the selected
            // type.
            default:
                if (isViewAttached()) {
                    getView().showNoDevicesFoundView(getControllerType());
                }
                break;
        }
    }

    /**
     * A successful start hands off to the polling manager to poll for initialized controllers for
     * the selected customer; a failed start shows the no-devices view.
     */
    private void handleStartSSDPDiscoveryResponse(StartSSDPDiscoveryResponse response) {
        if (response.isSuccess()) {
            mAlarmApplication.getUberPollingManager().startPollingInitializeAudioControllers(mAlarmApplication.getSelectedCustomerId());
        } else {
            getView().showNoDevicesFoundView(getControllerType());
        }
    }

    /**
     * AudioUtils.initResponse is called even for a null response, but only a non-null one replaces
     * the controller types. UNKNOWN is dropped, so supported types [LEGRAND, UNKNOWN, SONOS]
     * become [LEGRAND, SONOS], and position 1 then maps to SONOS.
     */
    private void initializeResponse(GetAudioControllersResponse response) {
        // given the response, initializes data structures used for filtering, etc.
        AudioUtils.initResponse(response, null, mAudioZones, null);

        if (response != null) {
            // Cleared first so each response replaces the previous types instead of appending to
            // them.
            mControllerTypes.clear();
            for (ConnectionTypeEnum connectionType : response.getSupportedConnectionTypes()) {
                if (connectionType != ConnectionTypeEnum.UNKNOWN) {
                    mControllerTypes.add(connectionType);
                }
            }
        }
    }

    /**
     * With nothing cached and zones present, it jumps straight to playback without storing the
     * response, so mLatestResponse stays null and later responses with zones take the same path.
     * Otherwise the response is stored. A null or empty controller list offers provisioning unless
     * initialization is already polling, and a non-empty one lets updateAudioZones pick the view.
     */
    private void handleGetAudioControllersResponse(GetAudioControllersResponse response) {
        // given the response, initializes data structures used for filtering, etc.
        initializeResponse(response);

        if (mLatestResponse == null && !mAudioZones.isEmpty()) {
            // skip right to audio playback
            getView().launchAudioPlaybackFragment();
        } else {
            mLatestResponse = response;

            // having a response dismisses the progress bar
            if (isViewAttached() && !AudioUtils.isRefreshingAudioControllers(mAlarmApplication)) {
                getView().dismissProgressBar();
            }

            if (response == null || response.getAudioControllersList().isEmpty()) {
                // no audio controllers yet, offer to provision them
                if (isViewAttached() && !mAlarmApplication.getUberPollingManager().isInitializingAudioControllers()) {
                    getView().showStartProvisioningView(mControllerTypes, mSelectedControllerTypePosition);
                }
            } else {
                // successful response with content!
                updateAudioZones();
            }
        }
    }

    /**
     * With skipCache false and zones already loaded, it only redraws and sends no request;
     * otherwise forceRefresh goes into the server request. For example, settings mode with three
     * cached zones calls this with (false, false) and just shows the troubleshooting list.
     */
    private void getAudioControllers(boolean skipCache, boolean forceRefresh) {
        if (!skipCache && !mAudioZones.isEmpty()) {
            // use cached response
            updateAudioZones();
        } else {
            getClient().doGetAudioControllersRequest(mAlarmApplication.getSelectedCustomerId(), forceRefresh);
        }
    }

    /**
     * Shows the no-zones view when the zone list is empty, the troubleshooting list in settings
     * mode, or the zones-found view otherwise; it does nothing without an attached view.
     */
    private void updateAudioZones() {
        if (isViewAttached()) {
            if (mAudioZones.isEmpty()) {
                getView().showNoAudioZonesConfiguredView(getControllerType());
            } else if (mIsSettingsMode) {
                getView().showAudioZonesTroubleshootingView(mAudioZones);
            } else {
                getView().showAudioZonesFoundView();
            }
        }
    }

    /**
     * The finding-devices view is shown before the type check. With no supported types,
     * getControllerType returns UNKNOWN, which falls to default, so the view changes but no
     * discovery or polling starts.
     */
    public void startProvisioning() {

        getView().showFindingDevicesView();

        switch (getControllerType()) {
            case LEGRAND:
                getClient().resolveLegrandService();
                break;
            case SONOS:
                // poll for initialized Sonos devices
                getClient().beginUberPollingForInitializedSonosDevices(mAlarmApplication.getSelectedCustomerId());
                break;
            default:
                break;
        }
    }
    //endregion

    //region helper methods
    private ConnectionTypeEnum getControllerType() {
        // Returns UNKNOWN when no types are known; otherwise it uses the selected position as a
        // list index.
        return mControllerTypes.isEmpty() ? ConnectionTypeEnum.UNKNOWN : mControllerTypes.get(mSelectedControllerTypePosition);
    }
    //endregion
}
