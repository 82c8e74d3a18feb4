/*
 * Dashboard card listing the names of the audio controllers from the cached dashboard response;
 * tapping through opens the audio flow at provisioning in normal mode. doRefreshCard reads the
 * cache rather than fetching, hides the card when there is nothing to list, and otherwise rebuilds
 * one row per controller. cardHasData applies the same non-empty test to a response it is given.
 */
package com.lorvirio.alarmmobile.android.feature.audio.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioControllerItem;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.SimpleListCardFragment;
import com.lorvirio.alarmmobile.android.fragment.ReorderableCard;
import com.lorvirio.alarmmobile.android.permission.AudioPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

/**
 * Dashboard card listing the customer's audio controllers from the cached dashboard; its header
 * opens the audio screen.
 */
public class CardAudioFragment extends SimpleListCardFragment implements ReorderableCard {
    private LinearLayout mControllerList;

    @Override
    protected void init(View content) {
        // The rows go into the simple-list container of the card's content view.
        mControllerList = (LinearLayout) content.findViewById(R.id.card_simple_list);
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new AudioPermissionsChecker();
    }

    @Override
    protected void doRefreshCard() {
        final GetDashboardResponse response = getCachedResponse(GetDashboardResponse.class);
        // A missing cached response or an empty controller list hides the card and leaves the old
        // rows as they are.
        if (response == null || response.getAudioControllerItems().isEmpty()) {
            toggleCard(false);
            return;
        }

        // Cleared first so that repeated refreshes do not stack duplicate rows.
        mControllerList.removeAllViews();
        for (AudioControllerItem controller : response.getAudioControllerItems()) {
            addRow(mControllerList, controller.getName(), null);
        }
    }

    @Override
    protected AlarmFragment getFragmentToLaunch() {
        // Normal mode; only playback's settings button opens provisioning with the flag set to
        // true.
        return AudioProvisioningFragment.newInstance(false);
    }

    @Override
    public int getCardTitleResource() {
        return R.string.menu_audio;
    }

    @Override
    public int getContainerId() {
        return 2113929277;
    }

    @Override
    public int getContainerParentId() {
        return 2097152061;
    }

    @Override
    public int getCardTypeEnum() {
        return 25;
    }

    @Override
    public Class getCardDataClass() {
        return GetDashboardResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        // Responses of any other type give false.
        return response instanceof GetDashboardResponse
                && ((GetDashboardResponse) response).getAudioControllerItems().size() > 0;
    }
}
