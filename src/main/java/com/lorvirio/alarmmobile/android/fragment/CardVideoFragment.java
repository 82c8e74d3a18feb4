/*
 * Presents a dashboard card whose content is a nested live-camera fragment, which is created or
 * restored once the card's view exists. Refresh decisions, permission results and header-button
 * clicks are all forwarded to that child, which holds the camera data. The card hides itself when
 * it should not be shown or when the child has no cameras. The child reference is the shared
 * state: it is set in onViewCreated, cleared in onDestroyView, and null-checked by each method
 * that uses it, so calls outside that window become no-ops or fall back to defaults.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.video.common.view.VideoViewHolderTypeEnum;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.VideoPermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetCameraListResponse;

public class CardVideoFragment extends AlarmCardFragment implements CardHeaderInnerButtonDelegate.CardHeaderInnerButtonListener, ReorderableCard {
    private static final String LIVE_VIDEO_FRAG_TAG = "live_video_fragment";

    /**
     * The child fragment that shows the cameras. It is null before onViewCreated and after
     * onDestroyView.
     */
    private LiveCameraFragment liveCameraFragment;

    @Override
    protected void init(View content) {
        // empty. Doing work in onViewCreated because we need to create nested fragments
    }

    @Override
    protected boolean isComposedWithChildFragments() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child needs the container in the content layout, so nothing is built when no view
        // was created.
        if (view != null) {
            createLiveCameraFragment(savedInstanceState);
            // Registration must come after creation because it only goes through when the child is
            // already added. The commitNow in createLiveCameraFragment guarantees that here.
            registerCardHeaderInnerButton(this);
        }
    }

    private void createLiveCameraFragment(Bundle savedInstanceState) {
        FragmentManager fm = getChildFragmentManager();

        // On recreation the child fragment manager already holds the restored child. Fetching it
        // by key reuses it instead of adding a second copy to the same container.
        if (savedInstanceState != null) {
            liveCameraFragment = (LiveCameraFragment) fm.getFragment(savedInstanceState, LIVE_VIDEO_FRAG_TAG);
        }
        if (liveCameraFragment == null) {
            liveCameraFragment = LiveCameraFragment.newInstance("Dashboard", false);
        }

        // A restored child is already added, so only a new instance gets a transaction. commitNow
        // attaches it synchronously, so the registration that follows finds it added.
        if (!liveCameraFragment.isAdded()) {
            fm.beginTransaction().add(R.id.live_camera_fragment, liveCameraFragment, LIVE_VIDEO_FRAG_TAG).commitNow();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering needs the child to still be referenced and added, so it must run before
        // the field is cleared on the next line.
        unregisterCardHeaderInnerButton();
        liveCameraFragment = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FragmentManager fragmentManager = getChildFragmentManager();
        // The child is stored only while it is added, under the same key that
        // createLiveCameraFragment uses to look it up again.
        if (liveCameraFragment != null && liveCameraFragment.isAdded()) {
            fragmentManager.putFragment(outState, LIVE_VIDEO_FRAG_TAG, liveCameraFragment);
        }
    }

    @Override
    protected boolean shouldRefreshCard() {
        // With no child there is nothing to ask, so a refresh is always requested.
        return (liveCameraFragment != null) ? liveCameraFragment.shouldRefreshLiveVideo() : true;
    }

    @Override
    protected boolean shouldShowCardTitle() {
        return true;
    }

    @Override
    protected void doRefreshCard() {
        if (!shouldShowCard(this)) {
            toggleCard(false);
        } else {
            if (liveCameraFragment != null) {
                liveCameraFragment.doRefreshLiveVideoCalled();
                // This is checked after the child refreshes, so a camera list that has become
                // empty hides the card.
                if (!liveCameraFragment.hasCameraItems()) {
                    toggleCard(false);
                }
            }
        }
    }

    @Override
    protected boolean usesCardOverlay() {
        return false;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.menu_video;
    }

    @Override
    public Class getCardDataClass() {
        return GetCameraListResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        // Only a camera-list response with at least one camera counts as data. Any other response
        // type gives false.
        return (response instanceof GetCameraListResponse && ((GetCameraListResponse) response).getCameraList().size() > 0);
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.card_video_fragment;
    }

    @Override
    public int getContainerId() {
        return 2113929225;
    }

    @Override
    public int getContainerParentId() {
        return 2097152009;
    }

    @Override
    public int getCardTypeEnum() {
        return 2;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch() {
        if (liveCameraFragment != null) {
            VideoPageViewHolder selectedViewHolder = liveCameraFragment.getSelectedViewHolder();
            if (selectedViewHolder != null) {

                CameraGroupModel selectedGroup = selectedViewHolder.getPresenter().getSelectedCameraGroup();
                // Doorbell routing works as follows. A doorbell-group presenter with no selected
                // group opens the doorbell tabs without a device. A selected group of doorbell
                // view type opens the tabs for its single member's device id. Every other case,
                // including no child or no selected holder, falls through to the general video
                // screen.
                if (selectedGroup == null && selectedViewHolder.getPresenter().isDoorbellGroupPresenter()) {
                    // this is a doorbell card
                    return DoorbellTabsFragment.newInstance();
                }
                if (selectedGroup != null && selectedGroup.getViewType() == VideoViewHolderTypeEnum.DOORBELL) {
                    return DoorbellTabsFragment.newInstance(selectedGroup.getSingleMember().getDeviceId());
                }

            }
        }
        return new VideoFragmentMvp();
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new VideoPermissionsChecker();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The child receives the results because it owns the camera UI. With no child the results
        // are dropped.
        if(liveCameraFragment != null){
            liveCameraFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private boolean isNestedFragmentAvailable() {
        return liveCameraFragment != null && liveCameraFragment.isAdded();
    }

    @Override
    public void onCardHeaderButtonClicked() {
        if (isNestedFragmentAvailable()) {
            liveCameraFragment.onCardHeaderButtonClicked();
        }
    }

    /**
     * Links both directions. The child gets the delegate for its header button, and this card
     * becomes the delegate's listener, so clicks come back through onCardHeaderButtonClicked.
     */
    public void registerCardHeaderInnerButton(CardHeaderInnerButtonDelegate delegate) {
        if (isNestedFragmentAvailable()) {
            liveCameraFragment.registerCardHeaderInnerButton(delegate);
            delegate.setCardHeaderInnerButtonListener(this);
        }
    }

    public void unregisterCardHeaderInnerButton() {
        if (isNestedFragmentAvailable()) {
            liveCameraFragment.unregisterCardHeaderInnerButton();
        }
    }

    @Override
    public int getRootLayoutResId() {
        return super.getRootLayoutResId();
    }
}
