/*
 * Dashboard card that shows one swipeable page per garage door, built from the cached door list
 * response. shouldRefreshCard compares the newest cached response with the last one seen and
 * stores it. doRefreshCard then copies that response's doors into mGarageDoorItems and works out
 * the pager's change. It rebuilds the pager when the door count changed, refreshes the existing
 * pages when it did not, and hides the card when the list is empty. Each page can open an overlay
 * whose button queues an open or close request, speaks feedback and shows progress. Only doors
 * with remote control and write permission get this overlay.
 */
package com.lorvirio.alarmmobile.android.feature.garage.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.common.view.BaseCardPagerAdapter;
import com.lorvirio.alarmmobile.android.feature.common.view.CardPagerPage;
import com.lorvirio.alarmmobile.android.feature.garage.adapters.GarageStateAdapter;
import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.lorvirio.alarmmobile.android.feature.garage.permission.GarageDoorsPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.garage.ui.view.CardGarageDoorOverlayAdapter;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.listener.OpenCloseGarageDoorsRequestListener;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.request.GarageDoorsListRequest;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.request.OpenCloseGarageDoorsRequest;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.response.GetGarageDoorsListResponse;
import com.lorvirio.alarmmobile.android.fragment.AlarmCardFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.ReorderableCard;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.view.SimpleDeviceView;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CardGarageDoorsFragment extends AlarmCardFragment implements ReorderableCard {

    /**
     * Set only by shouldRefreshCard and read by doRefreshCard, so new cache data reaches the pages
     * only after shouldRefreshCard has stored it.
     */
    private GetGarageDoorsListResponse mLastResponse;
    /**
     * Cleared and refilled in place rather than replaced, and handed to the pager adapter.
     */
    private ArrayList<GarageDoorItem> mGarageDoorItems;

    @Override
    protected void init(View view) {
        mViewPagerPage = (ViewPager) view.findViewById(R.id.card_garage_doors_pager);
        mPageIconLayout = (LinearLayout) view.findViewById(R.id.card_garage_doors_page_indicator_layout);
        // Both are reset here, so the first shouldRefreshCard after init treats any cached
        // response as new.
        mGarageDoorItems = new ArrayList<>();
        mLastResponse = null;
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new GarageDoorsPermissionsChecker();
    }


    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    protected boolean shouldRefreshCard() {
        boolean shouldRefresh = true;
        GetGarageDoorsListResponse newResponse = getCachedResponse(GetGarageDoorsListResponse.class);

        // With nothing cached, the card is not refreshed and the stored response is kept.
        if(newResponse == null) {
            shouldRefresh = false;
        } else if(mLastResponse == null) {
            mLastResponse = newResponse;
        }
        else {
            // An equal response skips the redraw but still replaces the stored one.
            if(mLastResponse.equals(newResponse)) {
                shouldRefresh = false;
            }
            mLastResponse=newResponse;
        }

        return shouldRefresh;
    }

    @Override
    protected void doRefreshCard() {
        if(mLastResponse != null) {
            ArrayList<GarageDoorItem> newItems = mLastResponse.getGarageDoorsList();

            // The count must be compared before clearing, or the old size would always be zero.
            // For example, 2 doors before and 3 now rebuilds the pager, while 2 and 2 reuses the
            // adapter.
            boolean countChanged = !(newItems.size() == mGarageDoorItems.size());

            mGarageDoorItems.clear();
            for (GarageDoorItem item : newItems) {
                mGarageDoorItems.add(item);
            }

            if (mGarageDoorItems.size() > 0) {
                if (countChanged) {
                    initViewPager(new GarageDoorPagerAdapter(mGarageDoorItems));
                } else {
                    // Equal nonzero counts mean an earlier pass already ran initViewPager with a
                    // GarageDoorPagerAdapter, which the cast relies on.
                    GarageDoorPagerAdapter pagerAdapter = (GarageDoorPagerAdapter) mViewPagerPage.getAdapter();
                    pagerAdapter.refreshPages(mGarageDoorItems);
                }
            } else {
                // An empty door list hides the card.
                toggleCard(false);
            }
        }
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // Open/close requests count here as well as the list request, unlike GarageClientImpl,
        // which only accepts the list request.
        return GarageDoorsListRequest.class.getCanonicalName().equals(requestClass) ||
                OpenCloseGarageDoorsRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public void doHandlePollingStarted(Bundle extraData) {
        // Redraws from the stored response without reading the cache again.
        doRefreshCard();
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle arguments) {
        if (response instanceof GetGarageDoorsListResponse) {
            // Only door list responses lead to a full refresh; other relevant responses are
            // ignored here.
            doRefresh();
        }
    }

    /**
     * Builds one GarageDoorPagerPage for each door in the data set.
     */
    private class GarageDoorPagerAdapter extends BaseCardPagerAdapter<GarageDoorPagerPage, GarageDoorItem> {

        GarageDoorPagerAdapter(List<GarageDoorItem> dataSet) {
            super(dataSet);
        }

        @Override
        public GarageDoorPagerPage getPageForItem(GarageDoorItem item) {
            return new GarageDoorPagerPage(item);
        }
    }

    private class GarageDoorPagerPage implements CardPagerPage<GarageDoorItem>, GarageStateAdapter.GarageClickListener,
            CardGarageDoorOverlayAdapter.GarageDoorOverlayClickListener{

        private GarageStateAdapter mGarageDoorStateAdapter;
        private CardGarageDoorOverlayAdapter mGarageDoorOverlayAdapter;
        private SimpleDeviceView mView;

        /**
         * The page owns its view and a state adapter for one door. The click listener is attached
         * only when the door supports remote control and the user has garage write permission, and
         * this listener is the only path to the overlay.
         */
        GarageDoorPagerPage(GarageDoorItem item) {
            mView = new SimpleDeviceView(getContext());

            mGarageDoorStateAdapter = new GarageStateAdapter(
                    getContext(),
                    mView,
                    getApplicationInstance().getUberPollingManager(),
                    item);
            if (item.supportsRemoteControl() && hasWritePermission(PermissionEnum.GARAGE_DOORS)) {
                mGarageDoorStateAdapter.setGarageClickListener(this);
            }
            mGarageDoorStateAdapter.updateView();
        }

        @Override
        public View getPage() {
            return mView;
        }

        @Override
        public void refresh() {
            mGarageDoorStateAdapter.updateView();
        }

        @Override
        public void refresh(GarageDoorItem item) {
            mGarageDoorStateAdapter.setItemAndUpdate(item);
        }


        @Override
        public void garageClicked(int status) {
            // A new overlay adapter is built on each click from the name, status and id the state
            // adapter holds at that moment.
            mGarageDoorOverlayAdapter = new CardGarageDoorOverlayAdapter(
                    mCardOverlay,
                    getContext(),
                    mGarageDoorStateAdapter.getDeviceName(),
                    mGarageDoorStateAdapter.getDeviceStatus(),
                    mGarageDoorStateAdapter.getDeviceId());
            mGarageDoorOverlayAdapter.setGarageDoorOverlayClickListener(this);
            mGarageDoorOverlayAdapter.update();
            showOverlay();
        }

        @Override
        public void onOverlayTitleClick() {
            hideOverlay();
        }

        @Override
        public void onOverlayGarageDoorButtonClick(int garageDoorId, int garageDoorStatus, String garageName) {
            // Status 2 is logged as "Close" and any other status as "Open".
            ADCAnalyticsUtilsActions.feature("Garage Doors", "Dashboard",
                    garageDoorStatus == 2 ? "Close" :
                            "Open");
            ArrayList<Integer> garageDoorIds = new ArrayList<>();
            garageDoorIds.add(garageDoorId);
            OpenCloseGarageDoorsRequest openCloseGarageDoorsRequest =
                    new OpenCloseGarageDoorsRequest(getSelectedCustomerId(), garageDoorIds,
                            garageDoorStatus, true);
            OpenCloseGarageDoorsRequestListener listener =
                    new OpenCloseGarageDoorsRequestListener(openCloseGarageDoorsRequest,
                            getApplicationInstance(), garageDoorIds, garageDoorStatus, "Dashboard");
            // Unlike GarageClientImpl, the listener is attached to the request itself, which is
            // then queued straight on the request processor.
            openCloseGarageDoorsRequest.setListener(listener);
            getApplicationInstance().getRequestProcessor().queueRequest(openCloseGarageDoorsRequest);
            // The garage name is formatted into both messages; speakOpenClose chooses between them
            // by status.
            speakOpenClose(
                    garageDoorStatus,
                    String.format(getString(R.string.garage_doors_open_command_sent_for), garageName),
                    String.format(getString(R.string.garage_doors_close_command_sent_for), garageName));
            showProgressIndicator(false);

            hideOverlay();
        }
    }

    @Override
    protected boolean usesCardOverlay() {
        return true;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.menu_garage;
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.card_garage_doors_fragment;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch() {
        return new GarageDoorsFragment();
    }

    @Override
    public int getContainerId() {
        return R.id.card_garage_doors_container;
    }

    @Override
    public int getContainerParentId() {
        return R.id.fragment_cards_layout;
    }

    @Override
    public int getCardTypeEnum() {
        return 8;
    }

    @Override
    public Class getCardDataClass() {
        return GetGarageDoorsListResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        // Only a door list response with at least one door counts as data for this card.
        return response instanceof GetGarageDoorsListResponse && ((GetGarageDoorsListResponse)response).getGarageDoorsList().size() > 0;
    }

    @Override
    public Set<Integer> getPollingIds() {
        // Uses the same polling set of garage door ids that GaragePresenterImpl checks.
        return getApplicationInstance().getUberPollingManager().getPollingGarageDoorIds();
    }
}
