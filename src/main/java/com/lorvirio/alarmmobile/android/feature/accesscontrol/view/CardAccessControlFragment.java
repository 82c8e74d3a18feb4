/*
 * Dashboard card that turns the cached reader list into one pager page per reader and sends lock,
 * unlock and buzz-open commands from a page's overlay. Relevant updates lead to a refresh;
 * shouldRefreshCard compares the cached reader answer with the last one seen, and doRefreshCard
 * builds the pager again or refreshes its pages. mLastResponse and mReaderItems hold the card's
 * state between refreshes. Buzzing state lives in AccessControlUtils, so pages check it before
 * opening the overlay and redraw when a buzz starts.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.ReaderItem;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.adapters.CardReaderOverlayAdapter;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.adapters.ReaderStateAdapter;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.permission.AccessControlPermissionChecker;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.util.AccessControlUtils;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.listener.BuzzOpenRequestListener;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.listener.OpenCloseReaderRequestListener;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.request.BuzzOpenReaderRequest;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.request.ReadersListRequest;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response.GetReadersListResponse;
import com.lorvirio.alarmmobile.android.feature.common.view.BaseCardPagerAdapter;
import com.lorvirio.alarmmobile.android.feature.common.view.CardPagerPage;
import com.lorvirio.alarmmobile.android.fragment.AlarmCardFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.ReorderableCard;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.view.SimpleDeviceView;
import com.lorvirio.alarmmobile.android.webservice.request.DashboardRequest;
import com.lorvirio.alarmmobile.android.webservice.request.OpenCloseReaderRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Dashboard card that shows one pager page per access control reader. Pressing a reader opens an
 * overlay to lock, unlock or buzz it open.
 */
public class CardAccessControlFragment extends AlarmCardFragment implements ReorderableCard
{
    /**
     * The list the pager adapter is built on; doRefreshCard clears and refills it in place rather
     * than replacing it.
     */
    private ArrayList<ReaderItem> mReaderItems;
    /**
     * The last reader answer taken from the cache, kept to tell whether a new one changed
     * anything.
     */
    private GetReadersListResponse mLastResponse;

    @Override
    protected void init(View content)
    {
        mViewPagerPage = (ViewPager) content.findViewById(R.id.card_access_control_pager);
        mPageIconLayout = (LinearLayout) content.findViewById(R.id.card_access_control_page_indicator_layout);
        mReaderItems = new ArrayList<>();
        // Clearing the last answer makes the next shouldRefreshCard treat whatever is cached as
        // new.
        mLastResponse = null;
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new AccessControlPermissionChecker();
    }

    @Override
    public boolean canRefresh()
    {
        return true;
    }

    /**
     * Also records the newest cached answer in mLastResponse, which doRefreshCard then reads, so a
     * refresh must ask this first.
     */
    @Override
    protected boolean shouldRefreshCard()
    {
        boolean shouldRefresh = true;
        GetReadersListResponse newResponse = getCachedResponse(GetReadersListResponse.class);

        // With nothing cached there is nothing to draw, and mLastResponse keeps its old value.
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
            // Equal answers, by GetReadersListResponse.equals, hold equal readers in the same
            // order, so the pages are left as they are.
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
        if (mLastResponse == null || mLastResponse.getReaderItems() == null)
        {
            return;
        }

        ArrayList<ReaderItem> readers = mLastResponse.getReaderItems();
        // Compared before mReaderItems is refilled; for example, going from 3 readers to 4 builds
        // a new pager, while 3 to 3 only refreshes the existing pages.
        boolean readerCountChanged = readers.size() != mReaderItems.size();

        mReaderItems.clear();
        mReaderItems.addAll(readers);

        if (mReaderItems.size() > 0)
        {
            // An equal, nonzero count means an earlier refresh filled mReaderItems with that many
            // readers, and building that list is where initViewPager first set a
            // ReaderPagerAdapter; the cast in the other branch relies on this.
            if (readerCountChanged)
            {
                initViewPager(new ReaderPagerAdapter(mReaderItems));
            }
            else
            {
                ((ReaderPagerAdapter) mViewPagerPage.getAdapter()).refreshPages(mReaderItems);
            }
        }
        else
        {
            // With an empty reader list the card is hidden instead of showing an empty pager.
            toggleCard(false);
        }
    }

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        // BuzzOpenReaderRequest is listed because AccessControlUtils.startBuzzOpen reports polling
        // with that class name; the dashboard request also counts because a reader answer can be
        // built from a dashboard answer.
        return (ReadersListRequest.class.getCanonicalName().equals(requestClass) ||
                OpenCloseReaderRequest.class.getCanonicalName().equals(requestClass) ||
                BuzzOpenReaderRequest.class.getCanonicalName().equals(requestClass) ||
                DashboardRequest.class.getCanonicalName().equals(requestClass));
    }

    /**
     * Redraws the pages so that a buzzing reader shows it.
     */
    @Override
    public void doHandlePollingStarted(Bundle extraData)
    {
        // Before the first reader list the pager has no ReaderPagerAdapter, and then nothing is
        // redrawn.
        if (mViewPagerPage.getAdapter() instanceof ReaderPagerAdapter)
        {
            ((ReaderPagerAdapter) mViewPagerPage.getAdapter()).refreshPages(mReaderItems);
        }
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData)
    {
        // Other response types leave the card as it is.
        if (response instanceof GetReadersListResponse || response instanceof GetDashboardResponse)
        {
            doRefresh();
        }
    }

    @Override
    protected boolean usesCardOverlay()
    {
        return true;
    }

    @Override
    public int getCardTitleResource()
    {
        return R.string.menu_access_control;
    }

    @Override
    public Class getCardDataClass()
    {
        return GetReadersListResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response)
    {
        // Any other response type, a null reader list or an empty one counts as no data.
        if (response instanceof GetReadersListResponse)
        {
            ArrayList<ReaderItem> readers = ((GetReadersListResponse) response).getReaderItems();
            return readers != null && readers.size() > 0;
        }
        else
        {
            return false;
        }
    }

    @Override
    protected int getContentLayoutResource()
    {
        return R.layout.card_access_control_fragment;
    }

    @Override
    public int getContainerId()
    {
        // Fixed ids this card returns for its container and container parent.
        return 2113929259;
    }

    @Override
    public int getContainerParentId()
    {
        return 2097152043;
    }

    @Override
    public int getCardTypeEnum()
    {
        // Fixed value this card returns as its card type.
        return 24;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch()
    {
        return new AccessControlFragment();
    }

    @Override
    public Set<Integer> getPollingIds()
    {
        // Ids of buzzing readers, plus cached readers whose desired state in the polling manager
        // is not zero.
        return AccessControlUtils.getPollingIds(getApplicationInstance());
    }

    /**
     * Makes one ReaderPagerPage for each ReaderItem it is given.
     */
    private class ReaderPagerAdapter extends BaseCardPagerAdapter<ReaderPagerPage, ReaderItem>
    {
        ReaderPagerAdapter(List<ReaderItem> items)
        {
            super(items);
        }

        @Override
        public ReaderPagerPage getPageForItem(ReaderItem item)
        {
            return new ReaderPagerPage(item);
        }
    }

    /**
     * One page for a single reader; it opens the reader overlay and sends the chosen command.
     */
    private class ReaderPagerPage implements CardPagerPage<ReaderItem>, CardReaderOverlayAdapter.ReaderOverlayClickListener, ReaderStateAdapter.ReaderClickListener
    {
        private ReaderStateAdapter mReaderStateAdapter;
        private SimpleDeviceView mView;

        /**
         * Builds the view and its state adapter once; later refreshes reuse them.
         */
        ReaderPagerPage(ReaderItem reader)
        {
            mView = new SimpleDeviceView(getContext());
            mReaderStateAdapter = new ReaderStateAdapter(getContext(), mView, getApplicationInstance().getUberPollingManager(), reader);
            // Without any access control write permission the overlay never opens.
            if (hasWritePermission(PermissionEnum.ACCESS_CONTROL) || hasWritePermission(PermissionEnum.ACCESS_CONTROL_DOORS))
            {
                mReaderStateAdapter.setReaderClickListener(this);
            }
            // Draws the reader right away so that the page is filled before the first refresh.
            mReaderStateAdapter.updateView();
        }

        @Override
        public View getPage()
        {
            return mView;
        }

        @Override
        public void refresh()
        {
            mReaderStateAdapter.updateView();
        }

        /**
         * Swaps in the new reader data and redraws the same view.
         */
        @Override
        public void refresh(ReaderItem item)
        {
            mReaderStateAdapter.setItemAndUpdate(item);
        }

        /**
         * Gets the reader's current status, which the overlay adapter receives together with the
         * device name and id.
         */
        @Override
        public void readerClicked(int status)
        {
            // No commands while the reader is buzzing open.
            if (AccessControlUtils.isPollingForBuzzOpen(getApplicationInstance().getUberPollingManager(), mReaderStateAdapter.getDeviceId()))
            {
                return;
            }

            // The overlay also gets the selected account's permissions manager; this page listens
            // for its title and button clicks.
            CardReaderOverlayAdapter overlayAdapter = new CardReaderOverlayAdapter(
                    mCardOverlay,
                    getContext(),
                    mReaderStateAdapter.getDeviceName(),
                    status,
                    mReaderStateAdapter.getDeviceId(),
                    getApplicationInstance().getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager()
            );
            overlayAdapter.setReaderOverlayClickListener(this);
            overlayAdapter.update();
            showOverlay();
        }

        @Override
        public void onOverlayTitleClick()
        {
            hideOverlay();
        }

        /**
         * Queues the command and closes the overlay without waiting for the answer. The request
         * listeners act on success: a buzz shows the reader as buzzing for five seconds, then
         * reloads the readers, and lock or unlock reloads them once.
         */
        @Override
        public void onReaderOverlayButtonClick(int readerDeviceId, int desiredState, String doorName, boolean isBuzzOpen)
        {
            if (isBuzzOpen)
            {
                BuzzOpenReaderRequest request = new BuzzOpenReaderRequest(getSelectedCustomerId(), readerDeviceId);
                request.setListener(new BuzzOpenRequestListener(request, getApplicationInstance(), readerDeviceId, "Dashboard"));
                getApplicationInstance().getRequestProcessor().queueRequest(request);

                ADCAnalyticsUtilsActions.feature("Door", "Dashboard", "Buzz open");
                speak(String.format(getString(R.string.reader_buzz_open_command_sent_for), doorName));
            }
            else
            {
                // The lock and unlock request takes a list of readers; here it holds only this
                // one.
                ArrayList<Integer> ids = new ArrayList<>();
                ids.add(readerDeviceId);

                OpenCloseReaderRequest request = new OpenCloseReaderRequest(getSelectedCustomerId(), ids, desiredState, true);
                request.setListener(new OpenCloseReaderRequestListener(request, getApplicationInstance(), ids, desiredState, "Dashboard"));
                getApplicationInstance().getRequestProcessor().queueRequest(request);

                // Only a desired state of 2 is logged as Lock; any other value is logged as
                // Unlock.
                ADCAnalyticsUtilsActions.feature("Door", "Dashboard", desiredState == 2 ? "Lock" : "Unlock");
                speakOpenClose(desiredState, String.format(getString(R.string.reader_unlock_command_sent_for), doorName),
                        String.format(getString(R.string.reader_lock_command_sent_for), doorName));
            }

            // Passes false to the progress indicator once the command is queued.
            showProgressIndicator(false);
            hideOverlay();
        }
    }
}
