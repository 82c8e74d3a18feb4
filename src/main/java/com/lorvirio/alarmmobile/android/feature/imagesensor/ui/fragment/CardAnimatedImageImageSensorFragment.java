/*
 * Shows the most recent image upload from the cached dashboard response as an auto-paging image
 * card, and offers a peek-in action that asks cameras to capture new images. Each refresh queues a
 * camera list request. The card draws from whatever dashboard response is cached, and the later
 * camera list response sets the remaining upload count that enables the peek-in button. Peek-in
 * goes through two dialogs: a camera picker with request id 0, then a confirmation with request id
 * 1. Both return through onDialogFinished, which queues one peek request per selected camera. A
 * successful peek reply queues a fresh dashboard request.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject.ImageSensorCameraItem;
import com.lorvirio.alarmmobile.android.feature.imagesensor.permission.ImageSensorPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.dialog.ImageSensorPeekInDialog;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.view.AutoPagingViewPagerOverlay;
import com.lorvirio.alarmmobile.android.feature.imagesensor.ui.view.ImagePagerAdapter;
import com.lorvirio.alarmmobile.android.feature.imagesensor.util.ImageSensorUtils;
import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.request.ImageSensorCameraListRequest;
import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.request.ImageSensorPeekRequest;
import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response.GetImageSensorCameraListResponse;
import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response.ImageSensorPeekResponse;
import com.lorvirio.alarmmobile.android.fragment.AlarmCardFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.ReorderableCard;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.Connectivity;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.Utils;
import com.lorvirio.alarmmobile.android.util.ViewUtils;
import com.lorvirio.alarmmobile.android.view.BaseEventHistoryAdapterItem;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.DashboardRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.EventHistoryItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.util.ArrayList;

/**
 * Card that shows a ViewPager with animated images.
 */
public class CardAnimatedImageImageSensorFragment extends AlarmCardFragment implements ReorderableCard {

    /**
     * Pager that pages through the frames of the latest upload; it is rebuilt with a new adapter
     * on every refresh that has an upload.
     */
    private AutoPagingViewPagerOverlay mCustomViewPager;
    private ImagePagerAdapter mImagePagerAdapter;
    private TextView mNoRecentUploads;
    private TextView mTimeStamp;
    private TextView mDeviceDescTextView;
    private ImageView mPeekInButton;
    private FrameLayout mPeekInButtonLinearLayout;
    /**
     * Remaining image uploads, taken from the latest camera list response. It stays 0 until that
     * response arrives, so the peek-in button is disabled until then and the picker title shows 0.
     */
    private int mRemainingUploads;
    private CardView mFullScreenIconHolder;

    /**
     * Binds the views once. The full-screen icon and device description start invisible so they do
     * not cover the pager until a short upload or a play/pause click reveals them.
     */
    @Override
    protected void init(View savedInstanceContentView) {
        mCustomViewPager = (AutoPagingViewPagerOverlay) savedInstanceContentView.findViewById(R.id.card_imagesensor_auto_paging_view_pager);
        mNoRecentUploads = (TextView) savedInstanceContentView.findViewById(R.id.card_imagesensor_no_recent_uploads);
        mTimeStamp = (TextView) savedInstanceContentView.findViewById(R.id.card_imagesensor_timestamp);
        mPeekInButton = (ImageView) savedInstanceContentView.findViewById(R.id.card_imagesensor_peekin_button);
        mPeekInButtonLinearLayout = (FrameLayout) savedInstanceContentView.findViewById(R.id.card_imagesensor_peekin_button_wrapper);
        mDeviceDescTextView = (TextView) savedInstanceContentView.findViewById(R.id.device_desc_text_view);
        mFullScreenIconHolder = (CardView) savedInstanceContentView.findViewById(R.id.full_screen_icon_holder);

        mFullScreenIconHolder.setVisibility(View.INVISIBLE);
        mDeviceDescTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * The camera list request is queued only when online, but the rest of the method renders from
     * the cached dashboard response either way. So an offline card still shows cached data, and
     * the queued request's result arrives later through doHandleUpdate.
     */
    @Override
    protected void doRefreshCard() {
        if (Connectivity.isConnected(getAlarmActivity())) {
            ImageSensorCameraListRequest request = new ImageSensorCameraListRequest(getSelectedCustomerId());

            request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance()));

            getApplicationInstance().getRequestProcessor().queueRequest(request);
        }

        final GetDashboardResponse cachedResponse = getCachedResponse(GetDashboardResponse.class);

        // Hides the card and returns early when there is no cached dashboard response, or when it
        // has neither uploads nor cameras. This keeps cachedResponse non-null for the peek-in code
        // below.
        if (cachedResponse != null && (cachedResponse.getLastImageUploads().size() > 0 ||
            cachedResponse.getImageSensorCameraItems().size() > 0)) {
            // With cameras but no uploads, the card stays visible and shows the no-recent-uploads
            // text instead of the pager.
            if (cachedResponse.getLastImageUploads().size() > 0) {
                // Only the first entry of the last uploads list is shown; the pager's frames, the
                // timestamp and the description all come from it.
                final EventHistoryItem fullEventItem = cachedResponse.getLastImageUploads().get(0);
                final BaseEventHistoryAdapterItem lastUpload = new BaseEventHistoryAdapterItem(
                        fullEventItem,
                        StringUtils.getImageSensorDetailDateFormatted(
                                getAlarmActivity(),
                                fullEventItem.getEventDateParsed().getTime()));

                mTimeStamp.setText(lastUpload.getEventDateFormatted());
                mTimeStamp.setVisibility(View.VISIBLE);
                mNoRecentUploads.setVisibility(View.GONE);
                mCustomViewPager.setVisibility(View.VISIBLE);
                // Frames are built from the upload's correlated id and its uploaded frame numbers,
                // scaled with CENTER_CROP to fill the card.
                mImagePagerAdapter = new ImagePagerAdapter(ImageSensorUtils.getImageResources(
                        getContext(),
                        lastUpload.getCorrelatedId(),
                        lastUpload.getUploadedFrames(),
                        mCustomViewPager.getViewPager(),
                        this,
                        ImageView.ScaleType.CENTER_CROP,
                        true));
                mCustomViewPager.initViewPager(mImagePagerAdapter, true, true, true);

                // With two frames or fewer, the icon and description are shown at once. With more
                // frames their visibility is left as it is, and a play/pause click reveals them
                // through ViewUtils.show.
                if (mImagePagerAdapter.getCount() <= 2) {
                    mFullScreenIconHolder.setVisibility(View.VISIBLE);
                    mDeviceDescTextView.setVisibility(View.VISIBLE);
                }

                mDeviceDescTextView.setText(fullEventItem.getDeviceDescription());

                // Restarts at the first frame because the adapter has just been replaced.
                mCustomViewPager.setCurrentPage(0);

                mCustomViewPager.setAutoPagingListener(new AutoPagingViewPagerOverlay.AutoPagingListener() {
                    @Override
                    public void onPlayPauseClick() {
                        ViewUtils.show(mFullScreenIconHolder, 900, 3000);
                        ViewUtils.show(mDeviceDescTextView, 900, 3000);
                    }

                    @Override
                    public void onFrameChanged(int position) {

                    }
                });

                // The listener captures this refresh's upload and event, so a click opens the
                // details of the upload on screen at refresh time, not of a newer one.
                mFullScreenIconHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ImageSensorDetailsFragmentMvp frag = new ImageSensorDetailsFragmentMvp();
                        Bundle bundle = new Bundle();
                        initializeBundle(bundle,
                                lastUpload.getUploadedFrames(),
                                lastUpload.getCorrelatedId(),
                                fullEventItem.getDeviceDescription(),
                                lastUpload.getDateFormattedOnly(getContext()),
                                lastUpload.getTimeFormatted(getContext()));

                        frag.setArguments(bundle);
                        ADCAnalyticsUtilsActions.feature("Images", "Dashboard", "View Image");
                        startNewFragment(frag, true);
                    }
                });
            } else {
                mTimeStamp.setVisibility(View.GONE);
                mNoRecentUploads.setVisibility(View.VISIBLE);
                mCustomViewPager.setVisibility(View.GONE);
            }
        } else {
            toggleCard(false);
            return;
        }

        // The button's visibility follows showPeekInButton for the dashboard's cameras. A click
        // listener is attached only when canRequestPeekIn also allows it.
        boolean showPeekInButton = ImageSensorUtils.showPeekInButton(
            getApplicationInstance(), cachedResponse.getImageSensorCameraItems());

        if (showPeekInButton) {
            if (ImageSensorUtils.canRequestPeekIn(getApplicationInstance())) {
                mPeekInButtonLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFragmentDialog(createPeekInDialog(cachedResponse.getImageSensorCameraItems()));
                    }
                });
            }

            // Fade and enabled state are applied only when the button will be shown;
            // enableDisablePeekInButton runs again once the camera list response updates the
            // upload count.
            setButtonFade(mPeekInButtonLinearLayout);
            enableDisablePeekInButton();
        }

        mPeekInButtonLinearLayout.setVisibility(showPeekInButton ? View.VISIBLE : View.GONE);
    }

    /**
     * Packs the selected upload into arguments for the details fragment under fixed string keys,
     * which the receiving side must read with the same keys.
     */
    private void initializeBundle(Bundle bundle,
                                  int[] uploadedFrames,
                                  long eventId,
                                  String sensorName,
                                  String dateFormatted,
                                  String timeFormatted) {
        bundle.putIntArray("UPLOADED_FRAMES", uploadedFrames);
        bundle.putLong("EVENT_ID", eventId);
        bundle.putString("SENSOR_NAME", sensorName);
        bundle.putString("DATE_FORMATTED", dateFormatted);
        bundle.putString("TIME_FORMATTED", timeFormatted);
    }

    @Override
    protected AlarmFragment getFragmentToLaunch() {
        return new ImageSensorFragmentMvp();
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    protected boolean shouldRefreshCard() {
        return true;
    }

    @Override
    protected boolean usesCardOverlay() {
        return false;
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new ImageSensorPermissionsChecker();
    }

    @Override
    public int getCardTitleResource() { return R.string.menu_images; }

    @Override
    protected int getContentLayoutResource() { return R.layout.card_animated_image_image_sensor_fragment; }

    /**
     * Fixed container ids and card type value returned unchanged; callers that place or identify
     * the card depend on these exact numbers.
     */
    @Override
    public int getContainerId() {
        return 2113929219;
    }

    @Override
    public int getContainerParentId() {
        return 2097152003;
    }

    @Override
    public int getCardTypeEnum() {
        return 1;
    }

    /**
     * The card's data class is the camera list response, while doRefreshCard draws from the cached
     * dashboard response; both types are read from the cache in this class.
     */
    @Override
    public Class getCardDataClass() {
        return GetImageSensorCameraListResponse.class;
    }

    /**
     * The card counts as having data only for a camera list response with at least one camera; any
     * other response type gives false.
     */
    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        return response instanceof GetImageSensorCameraListResponse
                && ((GetImageSensorCameraListResponse) response).getImageSensorCameraItems().size() > 0;
    }

    /**
     * Request id 0 is the camera picker from createPeekInDialog, and id 1 is the confirmation from
     * createPeekInConfirmationDialog. For the picker, response 1 means peek in now and 0 means
     * wait for the next motion. For the confirmation, 1 sends the commands and 0 only logs the
     * cancel. Other ids or responses do nothing.
     */
    @Override
    public void onDialogFinished(int requestId, int response, Intent dataIn) {
        switch (requestId) {
            case 0: {
                if (response == 1) {
                    ADCAnalyticsUtilsActions.feature("Images", "Dashboard", "Peek-In Now");
                    preparePeekInRequest(dataIn, true);
                } else if (response == 0) {
                    ADCAnalyticsUtilsActions.feature("Images", "Dashboard", "Peek-In Next Motion");
                    preparePeekInRequest(dataIn, false);
                }

                break;
            }
            case 1:
                if (response == 1) {
                    prepareConfirmPeekIn(dataIn);
                } else if (response == 0) {
                    ADCAnalyticsUtilsActions.feature("Images", "Dashboard", "Close Peek-In");
                }

                break;

        }
    }

    /**
     * Reads the picker's per-camera checked flags and moves on to validation and confirmation,
     * carrying the now or next-motion choice.
     */
    private void preparePeekInRequest(Intent intent, boolean now) {
        final boolean[] checkedIndexes = intent.getBooleanArrayExtra("selected_multi_choice_items");
        doPeekIn(checkedIndexes, now);
    }

    /**
     * Sends the confirmed commands using the flags and mode stored in the confirmation's extra
     * args. Each true entry at index i sends a command for the i-th camera of the peekable list
     * built from the cached camera list response. For example, flags [true, false, true] with
     * peek_in_now true send code 1 to cameras 0 and 2. Missing flags end the method without
     * sending.
     */
    private void prepareConfirmPeekIn(Intent data) {
        final Bundle extraArgs = data.getParcelableExtra("extra_args");
        final boolean peekInNow = extraArgs.getBoolean("peek_in_now");
        final boolean checkedSensors[] = extraArgs.getBooleanArray("checked_sensors");

        final GetImageSensorCameraListResponse response =
                getCachedResponse(GetImageSensorCameraListResponse.class);
        final ArrayList<ImageSensorCameraItem> imageSensorList =
                ImageSensorUtils.getPeekableCameras(response.getImageSensorCameraItems());

        if (checkedSensors == null) {
            return;
        }

        for (int i = 0; i < imageSensorList.size(); i++) {
            if (checkedSensors[i]) {
                sendPeekInCommand(imageSensorList.get(i).getDeviceId(), peekInNow ? 1 : 0);
            }
        }
    }

    /**
     * Alpha is only changed when uploads remain: 255 when a peek-in may be requested, 127 when
     * not. The wrapper is enabled only when both hold. For example, 3 uploads left without
     * permission gives alpha 127 and a disabled button; 0 uploads leaves alpha untouched and
     * disables it.
     */
    private void enableDisablePeekInButton() {
        boolean hasUploadsLeft = mRemainingUploads > 0;
        boolean canMakePeekInCommand = ImageSensorUtils.canRequestPeekIn(getApplicationInstance());

        if (hasUploadsLeft) {
            mPeekInButton.getDrawable().setAlpha(
                    canMakePeekInCommand ? 255 : 127
            );
        }

        mPeekInButtonLinearLayout.setEnabled(
                hasUploadsLeft && canMakePeekInCommand
        );
    }

    /**
     * Builds a two-line title, the dialog title and then the remaining upload count. The span
     * starts one past the newline and runs to the end, so only the count line is drawn at 0.7
     * size. For "T\nN", indexOf gives 1 and the span covers index 2 to 3. The picker lists only
     * the peekable cameras, and the request id 0 routes its result back to onDialogFinished.
     */
    private AlarmDialogFragmentNew createPeekInDialog(ArrayList<ImageSensorCameraItem> cameras) {
        String title = getString(R.string.card_image_sensor_peek_in_dialog_title) +
                "\n" + String.format(getString(R.string.peek_in_uploads_remaining_format), mRemainingUploads);
        SpannableString spannableTitle = new SpannableString(title);
        spannableTitle.setSpan(new RelativeSizeSpan(0.7f), title.indexOf("\n") + 1, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ImageSensorPeekInDialog.newInstance(
                CardAnimatedImageImageSensorFragment.this,
                0,
                ImageSensorUtils.getPeekableCameras(cameras),
                spannableTitle);
    }

    /**
     * The chosen mode and the checked flags ride along in extra args, so prepareConfirmPeekIn can
     * recover them when the request id 1 result comes back. The message text differs for now and
     * next motion.
     */
    private AlarmDialogFragmentNew createPeekInConfirmationDialog(boolean[] cameras, boolean now) {
        Bundle extraArgs = new Bundle();
        extraArgs.putBoolean("peek_in_now", now);
        extraArgs.putBooleanArray("checked_sensors", cameras);

        final AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(
                this, 1)
                .message(
                        now ? R.string.peek_in_now_confirmation :
                                R.string.peek_in_next_motion_confirmation
                )
                .positiveButton(R.string.peek_in_dialog_confirmation_button_positive)
                .negativeButton(R.string.generic_dialog_cancel_button_negative)
                .extraArgs(extraArgs);

        return builder.build();
    }

    /**
     * With no camera checked, a generic dialog asks for at least one camera and no confirmation
     * follows.
     */
    private void doPeekIn(boolean[] cameras, boolean now) {
        if (Utils.areAllFalse(cameras)) {
            showGenericFragmentDialog(R.string.peek_in_select_at_least_one_camera);
        } else {
            showFragmentDialog(createPeekInConfirmationDialog(cameras, now));
        }
    }

    /**
     * Peek code 1 asks for an immediate capture and 0 for capture on next motion, matching the
     * mode chosen in the picker.
     */
    private void sendPeekInCommand(int deviceId, int peekInCode) {
        ImageSensorPeekRequest request = new ImageSensorPeekRequest(
                getSelectedCustomerId(), deviceId, peekInCode);
        request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance()));

        getApplicationInstance().getRequestProcessor().queueRequest(request);
    }

    /**
     * Only camera list and peek request results are routed to this card, compared by canonical
     * class name.
     */
    @Override
    public boolean isUpdateRelevant(String requestClass) {
        return ImageSensorCameraListRequest.class.getCanonicalName().equals(requestClass)
                || ImageSensorPeekRequest.class.getCanonicalName().equals(requestClass);
    }

    /**
     * Sends each response to its handler by type; any other response type is ignored.
     */
    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle requestDataBundle) {
        if (response instanceof GetImageSensorCameraListResponse) {
            handleGetImageSensorCameraListResponse((GetImageSensorCameraListResponse)response);
        } else if (response instanceof ImageSensorPeekResponse) {
            handleImageSensorPeekResponse((ImageSensorPeekResponse)response);
        }
    }

    /**
     * Stores the new upload count and re-applies the peek-in button state, since the refresh may
     * have run before this count was known.
     */
    private void handleGetImageSensorCameraListResponse(GetImageSensorCameraListResponse response) {
        mRemainingUploads = response.getRemainingImageUploads();
        enableDisablePeekInButton();
    }

    private void requestDashboard() {
        DashboardRequest request = new DashboardRequest(getSelectedCustomerId());
        request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance()));
        getApplicationInstance().getRequestProcessor().queueRequest(request);
    }

    /**
     * Status 0 reports success and refreshes the dashboard; 1 only logs that the camera was not
     * found; 2 reports the upload limit. Any other status is ignored silently.
     */
    private void handleImageSensorPeekResponse(ImageSensorPeekResponse response) {
        if (response.getImageSensorPeekStatus() == 0) {
            showToastFromBackground(getString(R.string.peek_in_command_was_sent));
            // The new image is among the dashboard's last uploads once the camera has sent it.
            requestDashboard();
        } else if (response.getImageSensorPeekStatus() == 1) {
            AlarmLogger.w("Camera not found for image sensor peekin response.");
        } else if (response.getImageSensorPeekStatus() == 2) {
            showToastFromBackground(R.string.peek_in_command_failed_over_upload_limit);
        }
    }
}
