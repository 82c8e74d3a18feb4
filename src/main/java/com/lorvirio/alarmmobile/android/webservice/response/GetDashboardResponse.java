/*
 * Gathers everything the dashboard answer delivers into one object, filled through its setters,
 * and then fans it out in process. The scalar fields hold account-wide values. Each list field
 * starts empty and is replaced as a whole by its setter. process runs the base processing and then
 * builds one feature response per area from this object's current state, handing each to the
 * ModelManager cache. The card settings response and the camera response keep the very list
 * objects held here, not copies, so those lists are shared once process has run.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.ReaderItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioControllerItem;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.CancelableAlarm;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.response.GetCancelVerifyAlarmResponse;
import com.lorvirio.alarmmobile.android.feature.cars.webservice.response.CarItem;
import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.response.GetGarageDoorsListResponse;
import com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject.ImageSensorCameraItem;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightGroupItem;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.SystemReminderItem;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.TransitionSystemReminderStateResponse;
import com.lorvirio.alarmmobile.android.feature.trouble.webservice.response.TroubleItem;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response.GetReadersListResponse;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse;
import com.lorvirio.alarmmobile.android.util.ModelManager;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.ArrayList;

/**
 * The dashboard answer ("gdr"): account-wide settings in its attributes and the state of every
 * device family in its child lists. Lists the answer leaves out stay empty. The feature responses
 * (security, lights, doorbells, reminders...) are built from it.
 */
public class GetDashboardResponse extends BaseResponse {
    private boolean mHasSearchRadius;
    private int mPanelType;
    private int mShouldPromptToRateApp;
    private String mContactUsText;
    private int mDistanceUnits;
    private String mReferAFriendIcon;
    private String mReferAFriendText;
    /**
     * Starts at -1, so an answer that never sets the offer reads as having none.
     */
    private int mUpsellOfferId = -1;
    /**
     * Uses the same -1 default as mUpsellOfferId, here for the event message.
     */
    private int mEventMessageId = -1;
    /**
     * process copies this flag into GetCurrentStatusNewResponse, where it takes part in equality.
     * A change in this flag alone therefore makes two trouble statuses unequal.
     */
    private boolean mShouldShowTroubleBeepsRow;
    private boolean mHasIrrigationAccessToken;
    /**
     * Kept as the text the service sends; nothing here parses it.
     */
    private String mMostRecentBehaviorDate;
    /**
     * Starts as an empty string, so the getter returns non-null text until a setter passes null.
     */
    private String mGreeting = "";
    private boolean mShowRemoteTempSensorMobileAppCard;

    /**
     * Each list field below is initialised here rather than in the constructor. Its setter swaps
     * in the given list without copying it, and a null argument replaces the empty default with
     * null.
     */
    private ArrayList<AlarmItem> mAlarmItems = new ArrayList<>();
    /**
     * GetCurrentStatusNewResponse copies this list and turns null into an empty one, so the cached
     * trouble status does not share it.
     */
    private ArrayList<TroubleItem> mTroubleItems = new ArrayList<>();
    /**
     * Each entry picks its glyph through EventHistoryItem.getBusinessHourEventTypeGlyph, which
     * switches on the event type id.
     */
    private ArrayList<EventHistoryItem> mBusinessHourEventHistoryItems = new ArrayList<>();
    private ArrayList<ArmingStateItem> mArmingStateItems = new ArrayList<>();
    private ArrayList<ActiveSensor> mActiveSensors = new ArrayList<>();
    private ArrayList<LockItem> mLockItems = new ArrayList<>();
    private ArrayList<GarageDoorItem> mGarageDoorItems = new ArrayList<>();
    private ArrayList<LightItem> mLightItems = new ArrayList<>();
    private ArrayList<LightGroupItem> mLightGroupItems = new ArrayList<>();
    private ArrayList<ActionSet> mActionSets = new ArrayList<>();
    private ArrayList<ThermostatItem> mThermostatItems = new ArrayList<>();
    private ArrayList<RemoteTemperatureSensorItem> mRemoteTemperatureSensorItems = new ArrayList<>();
    /**
     * process hands this list by reference to GetCameraListResponse. The cached camera list is
     * therefore this same ArrayList, and it comes with an empty SVR list.
     */
    private ArrayList<CameraListItem> mCameraItems = new ArrayList<>();
    private ArrayList<ImageSensorCameraItem> mImageSensorCameraItems = new ArrayList<>();
    /**
     * Upload and clip entries keep their dates as text; EventHistoryItem.getEventDateParsed turns
     * them into Date objects when needed.
     */
    private ArrayList<EventHistoryItem> mLastImageUploads = new ArrayList<>();
    private ArrayList<EventHistoryItem> mLastVideoClips = new ArrayList<>();
    /**
     * process wraps this list, without copying it, in a GetDashboardCardSettingsResponse.
     */
    private ArrayList<DashboardCardListItem> mDashboardCardSettingsList = new ArrayList<>();
    private ArrayList<WaterValveItem> mWaterValvesItems = new ArrayList<>();
    private ArrayList<WaterSensorItem> mWaterSensorsItems = new ArrayList<>();
    private ArrayList<SumpPumpItem> mSumpPumpsItems = new ArrayList<>();
    private ArrayList<WellnessBehaviorItem> mBehaviorList = new ArrayList<>();
    private ArrayList<EventHistoryItem> mMostRecentEventHistoryItems = new ArrayList<>();
    private ArrayList<CarItem> mCarItems = new ArrayList<>();
    /**
     * Doorbell cameras form a list of their own, separate from mCameraItems, although both hold
     * CameraListItem entries; process gives each list its own cached response.
     */
    private ArrayList<CameraListItem> mDoorbellCameraItems = new ArrayList<>();
    private ArrayList<IrrigationControllerItem> mIrrigationControllerItems = new ArrayList<>();
    private ArrayList<ReaderItem> mReaderItems = new ArrayList<>();
    private ArrayList<PanicItem> mPanicItems = new ArrayList<>();
    private ArrayList<AudioControllerItem> mAudioControllerItems = new ArrayList<>();
    /**
     * Left null unless the answer supplies one, unlike the list fields, which default to empty.
     */
    private CancelableAlarm mCancelableAlarm;
    /**
     * Also null until set; the weather summaries are held as a whole response object.
     */
    private GetWeatherForecastSummariesResponse mGetWeatherForecastSummariesResponse;
    private ArrayList<SystemReminderItem> mSystemReminderItems = new ArrayList<>();
    /**
     * Null until the answer supplies it.
     */
    private DoorbellRecoveryInfo mDoorbellRecoveryInfo;

    /**
     * Leaves every field at its declared default; values arrive through the setters.
     */
    public GetDashboardResponse() {
    }

    public boolean hasSearchRadius() {
        return mHasSearchRadius;
    }

    public void setHasSearchRadius(boolean hasSearchRadius) {
        mHasSearchRadius = hasSearchRadius;
    }

    public int getPanelType() {
        return mPanelType;
    }

    public void setPanelType(int panelType) {
        mPanelType = panelType;
    }

    /**
     * Non-zero when the app should ask the user to rate it.
     */
    public int getShouldPromptToRateApp() {
        return mShouldPromptToRateApp;
    }

    public void setShouldPromptToRateApp(int shouldPromptToRateApp) {
        mShouldPromptToRateApp = shouldPromptToRateApp;
    }

    public String getContactUsText() {
        return mContactUsText;
    }

    public void setContactUsText(String contactUsText) {
        mContactUsText = contactUsText;
    }

    public int getDistanceUnits() {
        return mDistanceUnits;
    }

    public void setDistanceUnits(int distanceUnits) {
        mDistanceUnits = distanceUnits;
    }

    public String getReferAFriendIcon() {
        return mReferAFriendIcon;
    }

    public void setReferAFriendIcon(String referAFriendIcon) {
        mReferAFriendIcon = referAFriendIcon;
    }

    public String getReferAFriendText() {
        return mReferAFriendText;
    }

    public void setReferAFriendText(String referAFriendText) {
        mReferAFriendText = referAFriendText;
    }

    /**
     * -1 when there is no upsell offer to show.
     */
    public int getUpsellOfferId() {
        return mUpsellOfferId;
    }

    /**
     * Setting -1 restores the no-offer state the field starts in.
     */
    public void setUpsellOfferId(int upsellOfferId) {
        mUpsellOfferId = upsellOfferId;
    }

    /**
     * -1 when there is no event message to show.
     */
    public int getEventMessageId() {
        return mEventMessageId;
    }

    /**
     * Setting -1 restores the no-message state.
     */
    public void setEventMessageId(int eventMessageId) {
        mEventMessageId = eventMessageId;
    }

    /**
     * Exposed with a get prefix even though it returns a boolean, and GetCurrentStatusNewResponse
     * reads it under that name.
     */
    public boolean getShouldShowTroubleBeepsRow() {
        return mShouldShowTroubleBeepsRow;
    }

    public void setShouldShowTroubleBeepsRow(boolean shouldShowTroubleBeepsRow) {
        mShouldShowTroubleBeepsRow = shouldShowTroubleBeepsRow;
    }

    public boolean hasIrrigationAccessToken() {
        return mHasIrrigationAccessToken;
    }

    public void setHasIrrigationAccessToken(boolean hasIrrigationAccessToken) {
        mHasIrrigationAccessToken = hasIrrigationAccessToken;
    }

    public String getMostRecentBehaviorDate() {
        return mMostRecentBehaviorDate;
    }

    /**
     * Stored as given, with no format check.
     */
    public void setMostRecentBehaviorDate(String mostRecentBehaviorDate) {
        mMostRecentBehaviorDate = mostRecentBehaviorDate;
    }

    public String getGreeting() {
        return mGreeting;
    }

    /**
     * Passing null here undoes the empty-string default the field starts with.
     */
    public void setGreeting(String greeting) {
        mGreeting = greeting;
    }

    public boolean showRemoteTempSensorMobileAppCard() {
        return mShowRemoteTempSensorMobileAppCard;
    }

    public void setShowRemoteTempSensorMobileAppCard(boolean showRemoteTempSensorMobileAppCard) {
        mShowRemoteTempSensorMobileAppCard = showRemoteTempSensorMobileAppCard;
    }

    public ArrayList<AlarmItem> getAlarmItems() {
        return mAlarmItems;
    }

    public void setAlarmItems(ArrayList<AlarmItem> alarmItems) {
        mAlarmItems = alarmItems;
    }

    public ArrayList<TroubleItem> getTroubleItems() {
        return mTroubleItems;
    }

    /**
     * Stored as given and may be null; it becomes an empty list only in the status response that
     * process builds.
     */
    public void setTroubleItems(ArrayList<TroubleItem> troubleItems) {
        mTroubleItems = troubleItems;
    }

    /**
     * These entries are EventHistoryItem objects, as are the upload, clip and most-recent lists,
     * so one item type serves four dashboard lists.
     */
    public ArrayList<EventHistoryItem> getBusinessHourEventHistoryItems() {
        return mBusinessHourEventHistoryItems;
    }

    public void setBusinessHourEventHistoryItems(ArrayList<EventHistoryItem> businessHourEventHistoryItems) {
        mBusinessHourEventHistoryItems = businessHourEventHistoryItems;
    }

    public ArrayList<ArmingStateItem> getArmingStateItems() {
        return mArmingStateItems;
    }

    public void setArmingStateItems(ArrayList<ArmingStateItem> armingStateItems) {
        mArmingStateItems = armingStateItems;
    }

    public ArrayList<ActiveSensor> getActiveSensors() {
        return mActiveSensors;
    }

    public void setActiveSensors(ArrayList<ActiveSensor> activeSensors) {
        mActiveSensors = activeSensors;
    }

    public ArrayList<LockItem> getLockItems() {
        return mLockItems;
    }

    public void setLockItems(ArrayList<LockItem> lockItems) {
        mLockItems = lockItems;
    }

    public ArrayList<GarageDoorItem> getGarageDoorItems() {
        return mGarageDoorItems;
    }

    public void setGarageDoorItems(ArrayList<GarageDoorItem> garageDoorItems) {
        mGarageDoorItems = garageDoorItems;
    }

    public ArrayList<LightItem> getLightItems() {
        return mLightItems;
    }

    public void setLightItems(ArrayList<LightItem> lightItems) {
        mLightItems = lightItems;
    }

    public ArrayList<LightGroupItem> getLightGroupItems() {
        return mLightGroupItems;
    }

    public void setLightGroupItems(ArrayList<LightGroupItem> lightGroupItems) {
        mLightGroupItems = lightGroupItems;
    }

    public ArrayList<ActionSet> getActionSets() {
        return mActionSets;
    }

    public void setActionSets(ArrayList<ActionSet> actionSets) {
        mActionSets = actionSets;
    }

    public ArrayList<ThermostatItem> getThermostatItems() {
        return mThermostatItems;
    }

    public void setThermostatItems(ArrayList<ThermostatItem> thermostatItems) {
        mThermostatItems = thermostatItems;
    }

    public ArrayList<RemoteTemperatureSensorItem> getRemoteTemperatureSensorItems() {
        return mRemoteTemperatureSensorItems;
    }

    public void setRemoteTemperatureSensorItems(ArrayList<RemoteTemperatureSensorItem> remoteTemperatureSensorItems) {
        mRemoteTemperatureSensorItems = remoteTemperatureSensorItems;
    }

    /**
     * Returns the stored list itself. GetCameraListResponse keeps this same reference, so changes
     * made through either object show in both.
     */
    public ArrayList<CameraListItem> getCameraItems() {
        return mCameraItems;
    }

    /**
     * Replaces the list that process will share with the camera response. Call it before process,
     * or the cache will hold the old list.
     */
    public void setCameraItems(ArrayList<CameraListItem> cameraItems) {
        mCameraItems = cameraItems;
    }

    public ArrayList<ImageSensorCameraItem> getImageSensorCameraItems() {
        return mImageSensorCameraItems;
    }

    public void setImageSensorCameraItems(ArrayList<ImageSensorCameraItem> imageSensorCameraItems) {
        mImageSensorCameraItems = imageSensorCameraItems;
    }

    public ArrayList<EventHistoryItem> getLastImageUploads() {
        return mLastImageUploads;
    }

    public void setLastImageUploads(ArrayList<EventHistoryItem> lastImageUploads) {
        mLastImageUploads = lastImageUploads;
    }

    public ArrayList<EventHistoryItem> getLastVideoClips() {
        return mLastVideoClips;
    }

    public void setLastVideoClips(ArrayList<EventHistoryItem> lastVideoClips) {
        mLastVideoClips = lastVideoClips;
    }

    /**
     * This same list object becomes the cached card settings list. That response judges equality
     * by card type, selected and user-editable, position by position.
     */
    public ArrayList<DashboardCardListItem> getDashboardCardSettingsList() {
        return mDashboardCardSettingsList;
    }

    /**
     * Must be set before process, which reads the field at that moment to build the card settings
     * response.
     */
    public void setDashboardCardSettingsList(ArrayList<DashboardCardListItem> dashboardCardSettingsList) {
        mDashboardCardSettingsList = dashboardCardSettingsList;
    }

    public ArrayList<WaterValveItem> getWaterValvesItems() {
        return mWaterValvesItems;
    }

    public void setWaterValvesItems(ArrayList<WaterValveItem> waterValvesItems) {
        mWaterValvesItems = waterValvesItems;
    }

    public ArrayList<WaterSensorItem> getWaterSensorsItems() {
        return mWaterSensorsItems;
    }

    public void setWaterSensorsItems(ArrayList<WaterSensorItem> waterSensorsItems) {
        mWaterSensorsItems = waterSensorsItems;
    }

    public ArrayList<SumpPumpItem> getSumpPumpsItems() {
        return mSumpPumpsItems;
    }

    public void setSumpPumpsItems(ArrayList<SumpPumpItem> sumpPumpsItems) {
        mSumpPumpsItems = sumpPumpsItems;
    }

    public ArrayList<WellnessBehaviorItem> getBehaviorList() {
        return mBehaviorList;
    }

    public void setBehaviorList(ArrayList<WellnessBehaviorItem> behaviorList) {
        mBehaviorList = behaviorList;
    }

    public ArrayList<EventHistoryItem> getMostRecentEventHistoryItems() {
        return mMostRecentEventHistoryItems;
    }

    public void setMostRecentEventHistoryItems(ArrayList<EventHistoryItem> mostRecentEventHistoryItems) {
        mMostRecentEventHistoryItems = mostRecentEventHistoryItems;
    }

    public ArrayList<CarItem> getCarItems() {
        return mCarItems;
    }

    public void setCarItems(ArrayList<CarItem> carItems) {
        mCarItems = carItems;
    }

    public ArrayList<CameraListItem> getDoorbellCameraItems() {
        return mDoorbellCameraItems;
    }

    public void setDoorbellCameraItems(ArrayList<CameraListItem> doorbellCameraItems) {
        mDoorbellCameraItems = doorbellCameraItems;
    }

    public ArrayList<IrrigationControllerItem> getIrrigationControllerItems() {
        return mIrrigationControllerItems;
    }

    public void setIrrigationControllerItems(ArrayList<IrrigationControllerItem> irrigationControllerItems) {
        mIrrigationControllerItems = irrigationControllerItems;
    }

    public ArrayList<ReaderItem> getReaderItems() {
        return mReaderItems;
    }

    public void setReaderItems(ArrayList<ReaderItem> readerItems) {
        mReaderItems = readerItems;
    }

    public ArrayList<PanicItem> getPanicItems() {
        return mPanicItems;
    }

    public void setPanicItems(ArrayList<PanicItem> panicItems) {
        mPanicItems = panicItems;
    }

    public ArrayList<AudioControllerItem> getAudioControllerItems() {
        return mAudioControllerItems;
    }

    public void setAudioControllerItems(ArrayList<AudioControllerItem> audioControllerItems) {
        mAudioControllerItems = audioControllerItems;
    }

    /**
     * Null until set. process builds the cancel/verify response from the whole dashboard object,
     * not from this field alone.
     */
    public CancelableAlarm getCancelableAlarm() {
        return mCancelableAlarm;
    }

    public void setCancelableAlarm(CancelableAlarm cancelableAlarm) {
        mCancelableAlarm = cancelableAlarm;
    }

    /**
     * Null until set; process does not build or cache any response from it.
     */
    public GetWeatherForecastSummariesResponse getGetWeatherForecastSummariesResponse() {
        return mGetWeatherForecastSummariesResponse;
    }

    public void setGetWeatherForecastSummariesResponse(GetWeatherForecastSummariesResponse getWeatherForecastSummariesResponse) {
        mGetWeatherForecastSummariesResponse = getWeatherForecastSummariesResponse;
    }

    /**
     * process passes this whole object, rather than this list alone, to
     * TransitionSystemReminderStateResponse.
     */
    public ArrayList<SystemReminderItem> getSystemReminderItems() {
        return mSystemReminderItems;
    }

    public void setSystemReminderItems(ArrayList<SystemReminderItem> systemReminderItems) {
        mSystemReminderItems = systemReminderItems;
    }

    public DoorbellRecoveryInfo getDoorbellRecoveryInfo() {
        return mDoorbellRecoveryInfo;
    }

    public void setDoorbellRecoveryInfo(DoorbellRecoveryInfo doorbellRecoveryInfo) {
        mDoorbellRecoveryInfo = doorbellRecoveryInfo;
    }

    /**
     * Also caches the card settings, the camera and doorbell lists and the device family lists
     * (lights, locks, garage doors, thermostats, water) and the cancelable alarm that the dashboard
     * answer carries, which the cards read.
     */
    @Override
    public void process(AlarmApplication application, ModelManager modelManager) {
        // Runs first so the base handling of this answer is finished before any derived response
        // is cached.
        super.process(application, modelManager);
        // The card list is wrapped in a new response through its setter, instead of through a
        // constructor that takes the dashboard; the response shares the list rather than copying
        // it.
        GetDashboardCardSettingsResponse cardSettings = new GetDashboardCardSettingsResponse();
        cardSettings.setDashboardCardSettingsList(mDashboardCardSettingsList);
        modelManager.cacheResponse(cardSettings);
        // Each constructor below reads this object's fields at this moment. A list swapped in by a
        // setter after process does not reach responses that already hold the old list.
        modelManager.cacheResponse(new GetCameraListResponse(this));
        modelManager.cacheResponse(new GetDoorbellCameraListResponse(this));
        modelManager.cacheResponse(new GetLightsListResponse(this));
        modelManager.cacheResponse(new GetLocksListResponse(this));
        modelManager.cacheResponse(new GetGarageDoorsListResponse(this));
        modelManager.cacheResponse(new GetThermostatsListResponse(this));
        modelManager.cacheResponse(new GetWaterListResponse(this));
        modelManager.cacheResponse(new GetSecuritySystemListResponse(this));
        modelManager.cacheResponse(new GetReadersListResponse(this));
        modelManager.cacheResponse(new GetCurrentStatusNewResponse(this));
        // The reminder and cancel/verify responses are cached last. Each is still built only from
        // this object, so moving them earlier would not change what they receive.
        modelManager.cacheResponse(new TransitionSystemReminderStateResponse(this));
        // Cached even without an alarm, so the cancel/verify card hides once the event is over.
        modelManager.cacheResponse(new GetCancelVerifyAlarmResponse(this));
    }
}
