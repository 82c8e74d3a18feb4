/*
 * Dashboard card that pages through the account's locks in a ViewPager, one page per lock, with an
 * overlay for locking or unlocking the chosen lock. shouldRefreshCard stores the latest cached
 * locks-list response in mLastResponse. doRefreshCard then copies its locks into mLockItems and
 * either rebuilds the pager or refreshes the existing pages. Each page is a LockPagerPage that
 * draws a device view through LockStateAdapter; when tapped, it fills the shared card overlay and
 * queues a lock/unlock request for that single lock.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.common.view.BaseCardPagerAdapter;
import com.lorvirio.alarmmobile.android.feature.common.view.CardPagerPage;
import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;
import com.lorvirio.alarmmobile.android.feature.locks.permission.LocksPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.locks.ui.fragment.LocksFragment;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.listener.LockUnlockLocksRequestListener;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.request.LockUnlockLocksRequest;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.request.LocksListRequest;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.view.CardLockOverlayAdapter;
import com.lorvirio.alarmmobile.android.view.LockStateAdapter;
import com.lorvirio.alarmmobile.android.view.SimpleDeviceView;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetLocksListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CardLocksFragment extends AlarmCardFragment implements ReorderableCard
{
    /**
     * Working copy of the locks currently shown; its size before a refresh decides whether the
     * pager must be rebuilt.
     */
    private ArrayList<LockItem> mLockItems;
    private GetLocksListResponse mLastResponse;

    @Override
    protected void init(View content)
    {
        // mViewPagerPage and mPageIconLayout are inherited fields, filled here from this card's
        // layout for the pager and its page indicator.
        mViewPagerPage = (ViewPager) content.findViewById(R.id.card_locks_pager);
        mPageIconLayout = (LinearLayout) content.findViewById(R.id.card_locks_page_indicator_layout);
        // Starts empty, so the first non-empty response always counts as a size change and builds
        // the pager.
        mLockItems = new ArrayList<>();
        mLastResponse = null;
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new LocksPermissionsChecker();
    }

    @Override
    public boolean canRefresh()
    {
        return true;
    }

    @Override
    protected boolean shouldRefreshCard()
    {
        // No refresh without a cached response or when it equals the stored one; in every non-null
        // case the stored copy becomes the newest response.
        boolean shouldRefresh = true;
        GetLocksListResponse newResponse = getCachedResponse(GetLocksListResponse.class);

        if (newResponse == null)
        {
            shouldRefresh = false;
        }
        else if (mLastResponse == null)
        {
            mLastResponse = newResponse;
        }
        else
        {
            if (mLastResponse.equals(newResponse))
            {
                shouldRefresh = false;
            }
            mLastResponse = newResponse;
        }
        return shouldRefresh;
    }

    @Override
    protected void doRefreshCard()
    {
        if (mLastResponse != null)
        {
            ArrayList<LockItem> locks = mLastResponse.getLocksList();

            // If the size is changing, we need to re-initialize the view pager.
            boolean lockCountChanged = false;
            // Example: going from 3 locks to 4 rebuilds the pager, while going from 3 to 3 with
            // new states only updates the pages in place.
            if (locks.size() != mLockItems.size())
            {
                lockCountChanged = true;
            }

            mLockItems.clear();
            for (LockItem lock: locks)
            {
                mLockItems.add(lock);
            }

            // If there is data to display, refresh the layout. Otherwise, hide the card.
            if (mLockItems.size() > 0)
            {
                if (lockCountChanged)
                {
                    initViewPager(new LockPagerAdapter(mLockItems));
                }
                else
                {
                    // The cast holds because an unchanged, non-zero count means an earlier refresh
                    // with the same count already called initViewPager with a LockPagerAdapter.
                    LockPagerAdapter adapter = (LockPagerAdapter) mViewPagerPage.getAdapter();
                    adapter.refreshPages(mLockItems);
                }
            }
            else
            {
                // An empty lock list hides the card and leaves mLockItems empty, so the next
                // non-empty response rebuilds the pager.
                toggleCard(false);
            }
        }
    }

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        // Only the locks-list request and the lock/unlock request are relevant, matched by
        // canonical class name.
        return (LocksListRequest.class.getCanonicalName().equals(requestClass) ||
                LockUnlockLocksRequest.class.getCanonicalName().equals(requestClass));
    }

    @Override
    public void doHandlePollingStarted(Bundle extraData)
    {
        // Unlike the lights card, this refreshes directly on the calling thread without posting to
        // the UI thread.
        doRefreshCard();
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData)
    {
        // Only a locks-list response triggers a refresh, and it goes through the inherited
        // doRefresh rather than calling doRefreshCard directly.
        if (response instanceof GetLocksListResponse)
        {
            doRefresh();
        }
    }

    @Override
    protected boolean usesCardOverlay()
    {
        // True because lock pages draw their lock/unlock controls in the shared card overlay.
        return true;
    }

    @Override
    public int getCardTitleResource()
    {
        return R.string.menu_locks;
    }

    @Override
    public Class getCardDataClass()
    {
        return GetLocksListResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response)
    {
        if (response instanceof GetLocksListResponse)
        {
            GetLocksListResponse locksListResponse = (GetLocksListResponse) response;
            // A locks-list response counts as data only when it lists at least one lock.
            return (locksListResponse.getLocksList().size() > 0);
        }
        else
        {
            return false;
        }
    }

    @Override
    protected int getContentLayoutResource()
    {
        return R.layout.card_locks_fragment;
    }

    @Override
    public int getContainerId()
    {
        return 2113929217;
    }

    @Override
    public int getContainerParentId()
    {
        return 2097152001;
    }

    @Override
    public int getCardTypeEnum()
    {
        return 7;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch()
    {
        return new LocksFragment();
    }

    @Override
    public Set<Integer> getPollingIds()
    {
        // Lock ids come from the application's polling manager.
        return getApplicationInstance().getUberPollingManager().getPollingLockIds();
    }

    private class LockPagerAdapter extends BaseCardPagerAdapter<LockPagerPage, LockItem>
    {
        LockPagerAdapter(List<LockItem> items)
        {
            super(items);
        }

        @Override
        public LockPagerPage getPageForItem(LockItem item)
        {
            return new LockPagerPage(item);
        }
    }

    /**
     * Pager page for a single lock: it owns the device view and state adapter, and it is the click
     * target for both the page and the overlay.
     */
    private class LockPagerPage implements CardPagerPage<LockItem>, CardLockOverlayAdapter.LockOverlayClickListener, LockStateAdapter.LockClickListener
    {
        private CardLockOverlayAdapter mLockOverlayAdapter;
        private LockStateAdapter mLockStateAdapter;
        private SimpleDeviceView mView;

        LockPagerPage(LockItem lock)
        {
            mView = new SimpleDeviceView(getContext());
            mLockStateAdapter = new LockStateAdapter(getContext(), mView, getApplicationInstance().getUberPollingManager(), lock);
            // Without ZWAVE_LOCKS write permission no click listener is set, so tapping the lock
            // never opens the overlay and no command can be sent from this card.
            if (hasWritePermission(PermissionEnum.ZWAVE_LOCKS))
            {
                mLockStateAdapter.setLockClickListener(this);
            }
            // Draws the initial state right away so the page is not blank before the first
            // refresh.
            mLockStateAdapter.updateView();
        }

        @Override
        public View getPage()
        {
            return mView;
        }

        @Override
        public void refresh()
        {
            mLockStateAdapter.updateView();
        }

        @Override
        public void refresh(LockItem item)
        {
            // Swaps in the new lock item before redrawing; refresh() without an item only redraws
            // the current one.
            mLockStateAdapter.setItemAndUpdate(item);
        }

        @Override
        public void lockClicked(int status)
        {
            // The reported status is ignored; the overlay reads the current name, status, id and
            // malfunction flag from the state adapter instead.
            showOverlayOnClick();
        }

        private void showOverlayOnClick()
        {
            // A new overlay adapter is built over the inherited mCardOverlay on each tap, so it
            // reflects the lock's state at that moment.
            mLockOverlayAdapter = new CardLockOverlayAdapter(
                    mCardOverlay,
                    getContext(),
                    mLockStateAdapter.getDeviceName(),
                    mLockStateAdapter.getDeviceStatus(),
                    mLockStateAdapter.getDeviceId(),
                    mLockStateAdapter.isDeviceInMalfunction()
            );
            mLockOverlayAdapter.setLockOverlayClickListener(this);
            mLockOverlayAdapter.update();
            showOverlay();
        }

        @Override
        public void onOverlayTitleClick()
        {
            hideOverlay();
        }

        @Override
        public void onOverlayLockButtonClick(int lockId, int desiredState, String lockName)
        {
            // The analytics action is "Lock" when desiredState is 2 and "Unlock" for any other
            // value.
            ADCAnalyticsUtilsActions.feature("Locks", "Dashboard", (desiredState == 2 ? "Lock" : "Unlock"));
            // The request takes a list, so the single lock id is wrapped in a one-element list
            // that the listener also receives.
            ArrayList<Integer> ids = new ArrayList<>();
            ids.add(lockId);

            LockUnlockLocksRequest interactionRequest = new LockUnlockLocksRequest(
                    getSelectedCustomerId(),
                    ids,
                    desiredState,
                    true
            );

            interactionRequest.setListener(new LockUnlockLocksRequestListener(
                    interactionRequest,
                    getApplicationInstance(),
                    ids,
                    desiredState,
                    "Dashboard"
            ));

            getApplicationInstance().getRequestProcessor().queueRequest(interactionRequest);

            // Both the unlock and lock confirmation strings are formatted with the lock name and
            // passed to speakOpenClose together with desiredState.
            speakOpenClose(desiredState, String.format(getString(R.string.locks_unlock_command_sent_for), lockName),
                    String.format(getString(R.string.locks_lock_command_sent_for), lockName));
            showProgressIndicator(false);
            // The overlay closes once the request is queued, without waiting for its result.
            hideOverlay();
        }
    }
}
