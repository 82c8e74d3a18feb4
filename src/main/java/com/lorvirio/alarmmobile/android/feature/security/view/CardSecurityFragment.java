/*
 * Drives the dashboard security card from two cached responses: the security system list for
 * partitions and active sensors, and the dashboard for panic items. shouldRefreshCard compares
 * both with the last copies it stored and keeps the new ones. doRefreshCard then builds pages from
 * those stored copies, so it depends on shouldRefreshCard having run first. Each pager page wraps
 * a SecurityStateAdapter, and a click opens an overlay whose chosen command is queued as a
 * SendArmingCommandForPartitionsRequest with a listener that starts polling. Polling start and
 * timeout redraw the pages, while list and dashboard updates trigger a refresh.
 */
package com.lorvirio.alarmmobile.android.feature.security.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.common.view.BaseCardPagerAdapter;
import com.lorvirio.alarmmobile.android.feature.common.view.CardPagerPage;
import com.lorvirio.alarmmobile.android.feature.security.adapter.CardSecurityOverlayAdapter;
import com.lorvirio.alarmmobile.android.feature.security.adapter.SecurityStateAdapter;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingUtils;
import com.lorvirio.alarmmobile.android.feature.security.webservice.listener.SendArmingCommandForPartitionsRequestListener;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.ClearAlarmsForPartitionsRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SecuritySystemListRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SendArmingCommandForPartitionsRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse;
import com.lorvirio.alarmmobile.android.fragment.AlarmCardFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.ReorderableCard;
import com.lorvirio.alarmmobile.android.fragment.dialog.PanicAlarmCountDownDialogFragment;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.view.CardFooterLayout;
import com.lorvirio.alarmmobile.android.view.LocalPanicCardFooter;
import com.lorvirio.alarmmobile.android.view.SensorsCardFooter;
import com.lorvirio.alarmmobile.android.view.SimpleDeviceView;
import com.lorvirio.alarmmobile.android.webservice.request.DashboardRequest;
import com.lorvirio.alarmmobile.android.webservice.response.ActiveSensor;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;
import com.lorvirio.alarmmobile.android.webservice.response.PanicItem;
import com.lorvirio.alarmmobile.android.webservice.response.PanicItemListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Dashboard card that shows one pager page per partition with its arming state. Pressing a
 * partition opens an overlay with the arming commands and options it allows. A footer lists the
 * sensors that are open or active.
 */
public class CardSecurityFragment extends AlarmCardFragment implements ReorderableCard
{
    /**
     * Partitions shown on the pager, refilled in place on each refresh. The adapter and its pages
     * get this same list, and each page's single-partition check reads its size.
     */
    private ArrayList<ArmingStateItem> mPartitions;
    /**
     * Last security list and panic items seen by shouldRefreshCard; doRefreshCard builds from
     * these, not from the cache directly.
     */
    private GetSecuritySystemListResponse mLastResponse;
    private ArrayList<PanicItem> mLastPanicItems;

    private CardFooterLayout mCardFooterLayout;
    private SensorsCardFooter mSensorsCardFooter;
    private LocalPanicCardFooter mLocalPanicCardFooter;

    @Override
    protected void init(View content)
    {
        mViewPagerPage = (ViewPager) content.findViewById(R.id.card_security_pager);
        mPageIconLayout = (LinearLayout) content.findViewById(R.id.card_security_page_indicator_layout);

        // Both footers share one footer layout and start from the tab the main activity keeps for
        // this card class; the tab clicks below update that same stored value.
        mCardFooterLayout = new CardFooterLayout(getContext(), true);
        mSensorsCardFooter = new SensorsCardFooter(getContext(), mCardFooterLayout.getFooterHeaderLayout());
        mCardFooterLayout.setUpWithFooter(mSensorsCardFooter, getMainActivity().getSelectedTabbedFooterTab(getClass()));
        mLocalPanicCardFooter = new LocalPanicCardFooter(getContext(), mCardFooterLayout.getFooterHeaderLayout());
        mCardFooterLayout.setUpWithFooter(mLocalPanicCardFooter, getMainActivity().getSelectedTabbedFooterTab(getClass()));
        // Ties the end of a panic button's progress animation to the countdown dialog for the
        // partition on screen.
        mLocalPanicCardFooter.setPanicProgressBarAnimEndListener(new LocalPanicCardFooter.PanicProgressBarAnimEndListener()
        {
            @Override
            public void onPanicProgressBarAnimFinished(PanicItem lastTouchedPanicItem)
            {
                showPanicCountDown(lastTouchedPanicItem);
            }
        });
        mCardFooterLayout.setFooterTabClickListener(new CardFooterLayout.FooterTabClickListener()
        {
            @Override
            public int getSelectedTab()
            {
                return getMainActivity().getSelectedTabbedFooterTab(CardSecurityFragment.this.getClass());
            }

            @Override
            public void onTabClick(int whichTab)
            {
                // Clicking the open tab again closes it.
                if (getSelectedTab() == whichTab)
                {
                    getMainActivity().removeSelectedTabbedFooterTab(CardSecurityFragment.this.getClass());
                }
                else
                {
                    getMainActivity().setSelectedTabbedFooterTab(CardSecurityFragment.this.getClass(), whichTab);
                }
            }
        });
        mCardContainer.addView(mCardFooterLayout);

        // Starts empty, so the first refresh with any partitions sees a count change and builds
        // the pager adapter. mLastResponse is cleared so the next shouldRefreshCard treats its
        // response as new.
        mPartitions = new ArrayList<>();
        mLastResponse = null;
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new NoPermissionsChecker();
    }

    @Override
    public boolean canRefresh()
    {
        return true;
    }

    @Override
    protected boolean shouldRefreshCard()
    {
        boolean shouldRefresh = true;
        GetSecuritySystemListResponse newResponse = getCachedResponse(GetSecuritySystemListResponse.class);
        ArrayList<PanicItem> newPanicItems = getPanicItems();

        // No cached security list yet: there is nothing to draw, and the stored copies stay as
        // they were.
        if (newResponse == null)
        {
            shouldRefresh = false;
        }
        else if (mLastResponse == null)
        {
            // The first response after init is stored and drawn without any comparison.
            mLastResponse = newResponse;
            mLastPanicItems = newPanicItems;
        }
        else
        {
            // Redraws unless both the list and the panic items equal the stored copies. Either way
            // the new copies replace the old, so the next call compares against these.
            if (mLastResponse.equals(newResponse) && newPanicItems.equals(mLastPanicItems))
            {
                shouldRefresh = false;
            }
            mLastResponse = newResponse;
            mLastPanicItems = newPanicItems;
        }
        return shouldRefresh;
    }

    @Override
    protected void doRefreshCard()
    {
        // Guards a refresh that runs before any response was stored, since everything below reads
        // mLastResponse.
        if (mLastResponse == null)
        {
            return;
        }

        ArrayList<ArmingStateItem> partitions = mLastResponse.getArmingStateItems();
        // Measured before mPartitions is refilled. Going from 3 partitions to 2 builds a new
        // adapter and new pages, while 2 to 2 only hands the new items to the existing pages.
        boolean partitionCountChanged = partitions.size() != mPartitions.size();

        mPartitions.clear();
        // Refilled before the adapter is built, so each new page's isSinglePartition check sees
        // the new count.
        mPartitions.addAll(partitions);

        if (mPartitions.size() > 0)
        {
            if (partitionCountChanged)
            {
                initViewPager(new SecurityPagerAdapter(mPartitions));
            }
            else
            {
                ((SecurityPagerAdapter) mViewPagerPage.getAdapter()).refreshPages(mPartitions);
            }
            // Footers are updated only in this branch; with an empty list, toggleCard(false) runs
            // instead and the footers are left untouched.
            updateFooters(mLastResponse.getActiveSensors());
        }
        else
        {
            toggleCard(false);
        }
    }

    /**
     * The sensors tab shows when sensors are open or active, the panic tab when the panel offers
     * panic buttons; with neither the footer is hidden.
     */
    private void updateFooters(ArrayList<ActiveSensor> activeSensors)
    {
        // A null sensor list counts as no sensors, so the sensors header is hidden and the footer
        // gets an empty item list.
        boolean hasSensors = activeSensors != null && !activeSensors.isEmpty();
        ArrayList<PanicItem> panicItems = getPanicItems();
        // getPanicItems never returns null, so isEmpty is enough here.
        boolean hasPanics = !panicItems.isEmpty();

        ArrayList<SensorStatusViewItem> items = new ArrayList<>();
        if (hasSensors)
        {
            for (ActiveSensor sensor : activeSensors)
            {
                items.add(new SensorStatusViewItem(getContext(), sensor));
            }
        }
        mSensorsCardFooter.updateUi(items);
        mSensorsCardFooter.getHeader().setVisibility(hasSensors ? View.VISIBLE : View.GONE);

        // The panic footer takes a PanicItemListResponse, so the cached items are wrapped in a
        // fresh one.
        PanicItemListResponse panicResponse = new PanicItemListResponse();
        panicResponse.setPanicItemList(panicItems);
        mLocalPanicCardFooter.updateUi(panicResponse, 3);

        if (hasSensors || hasPanics)
        {
            mCardFooterLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mCardFooterLayout.hideFooter();
        }
    }

    private ArrayList<PanicItem> getPanicItems()
    {
        GetDashboardResponse dashboard = getCachedResponse(GetDashboardResponse.class);
        // A missing dashboard response or panic list gives an empty list, which keeps the
        // comparison in shouldRefreshCard and the footer checks free of null handling.
        if (dashboard == null || dashboard.getPanicItems() == null)
        {
            return new ArrayList<>();
        }
        return dashboard.getPanicItems();
    }

    /**
     * A full hold on a panic button opens the countdown for the partition on screen.
     */
    private void showPanicCountDown(PanicItem panicItem)
    {
        // With no panic item or no partitions there is no partition id to send, so no dialog
        // opens.
        if (panicItem == null || mPartitions.isEmpty())
        {
            return;
        }
        // Clamps the pager index to the last partition. With two partitions and the pager still on
        // index 2 from an older, longer list, the page used is 1.
        int page = Math.min(mViewPagerPage.getCurrentItem(), mPartitions.size() - 1);
        getMainActivity().showFragmentDialog(PanicAlarmCountDownDialogFragment.newInstance(
                getSelectedCustomerId(), mPartitions.get(page).getId(), panicItem));
    }

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        // Only these four request classes, compared by canonical name, count as updates for this
        // card.
        return (SecuritySystemListRequest.class.getCanonicalName().equals(requestClass) ||
                SendArmingCommandForPartitionsRequest.class.getCanonicalName().equals(requestClass) ||
                ClearAlarmsForPartitionsRequest.class.getCanonicalName().equals(requestClass) ||
                DashboardRequest.class.getCanonicalName().equals(requestClass));
    }

    /**
     * Redraws the pages so that polled partitions show their desired state.
     */
    @Override
    public void doHandlePollingStarted(Bundle extraData)
    {
        // The adapter is null or of another type until a refresh with partitions has built it;
        // instanceof is false for null, so this call is skipped then.
        if (mViewPagerPage.getAdapter() instanceof SecurityPagerAdapter)
        {
            ((SecurityPagerAdapter) mViewPagerPage.getAdapter()).refreshPages(mPartitions);
        }
    }

    /**
     * A command that timed out left its partitions as they were: the pages show their state again.
     */
    @Override
    public <T extends BaseResponse> void doUberPollingTimedOut(T response, Bundle extraData)
    {
        doHandlePollingStarted(extraData);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData)
    {
        // The list response brings partitions and sensors, and the dashboard response brings panic
        // items. Replies to the arming and clear requests trigger no refresh here.
        if (response instanceof GetSecuritySystemListResponse || response instanceof GetDashboardResponse)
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
        return R.string.menu_security;
    }

    @Override
    public Class getCardDataClass()
    {
        return GetSecuritySystemListResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response)
    {
        if (response instanceof GetSecuritySystemListResponse)
        {
            ArrayList<ArmingStateItem> items = ((GetSecuritySystemListResponse) response).getArmingStateItems();
            // An empty partition list counts the same as none, which matches doRefreshCard turning
            // to toggleCard(false) for zero partitions.
            return items != null && items.size() > 0;
        }
        else
        {
            return false;
        }
    }

    @Override
    protected int getContentLayoutResource()
    {
        return R.layout.card_security_fragment;
    }

    @Override
    public int getContainerId()
    {
        return 2113929218;
    }

    @Override
    public int getContainerParentId()
    {
        return 2097152002;
    }

    @Override
    public int getCardTypeEnum()
    {
        return 0;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch()
    {
        return null;
    }

    @Override
    public Set<Integer> getPollingIds()
    {
        // The partition ids being polled come from the shared polling manager, not from this card.
        return getApplicationInstance().getUberPollingManager().getPollingPartitionIds();
    }

    /**
     * Builds one SecurityPagerPage per partition item. doRefreshCard calls refreshPages on it
     * instead of building a new adapter when the partition count is unchanged.
     */
    private class SecurityPagerAdapter extends BaseCardPagerAdapter<SecurityPagerPage, ArmingStateItem>
    {
        SecurityPagerAdapter(List<ArmingStateItem> items)
        {
            super(items);
        }

        @Override
        public SecurityPagerPage getPageForItem(ArmingStateItem item)
        {
            return new SecurityPagerPage(item);
        }
    }

    /**
     * One page for a single partition; it opens the arming overlay and sends the chosen command.
     */
    private class SecurityPagerPage implements CardPagerPage<ArmingStateItem>, CardSecurityOverlayAdapter.SecurityOverlayClickListener, SecurityStateAdapter.SecurityClickListener
    {
        private SecurityStateAdapter mSecurityStateAdapter;
        private SimpleDeviceView mView;

        SecurityPagerPage(ArmingStateItem partition)
        {
            mView = new SimpleDeviceView(getContext());
            // The polling manager goes to the adapter with the partition. The single-partition
            // flag is read from mPartitions when the page is built.
            mSecurityStateAdapter = new SecurityStateAdapter(getContext(), mView, getApplicationInstance().getUberPollingManager(), partition, isSinglePartition());
            // Without remote arming write permission the state is only shown.
            if (hasWritePermission(PermissionEnum.REMOTE_ARMING))
            {
                mSecurityStateAdapter.setSecurityClickListener(this);
            }
            mSecurityStateAdapter.updateView();
        }

        private boolean isSinglePartition()
        {
            // True when the card holds exactly one partition; both the page adapter and the
            // overlay receive it.
            return mPartitions.size() == 1;
        }

        @Override
        public View getPage()
        {
            return mView;
        }

        @Override
        public void refresh()
        {
            mSecurityStateAdapter.updateView();
        }

        @Override
        public void refresh(ArmingStateItem item)
        {
            // Used when the pager keeps its pages: the page takes the new item for its partition
            // and redraws.
            mSecurityStateAdapter.setItemAndUpdate(item);
        }

        @Override
        public void securityClicked(ArmingStateItem item, ArmingStateEnum currentState)
        {
            // A new overlay adapter is made per click, holding the partition and the state the
            // page showed when it was pressed.
            CardSecurityOverlayAdapter overlayAdapter = new CardSecurityOverlayAdapter(mCardOverlay, getContext(), item, currentState, isSinglePartition());
            overlayAdapter.setSecurityOverlayClickListener(this);
            overlayAdapter.update();
            showOverlay();
        }

        @Override
        public void onOverlayArmingStateButtonClick(int partitionId, ArmingStateEnum armingState, Set<ArmingOptionEnum> armingOptions)
        {
            // The request takes a list of partitions, and a page always sends only its own.
            ArrayList<Integer> ids = new ArrayList<>();
            ids.add(partitionId);

            SendArmingCommandForPartitionsRequest request = new SendArmingCommandForPartitionsRequest(
                    getSelectedCustomerId(),
                    ids,
                    armingState,
                    armingOptions,
                    true
            );
            // Night arming turns a stay or away command into a night arming state.
            ArmingStateEnum desiredState = ArmingUtils.getDesiredStateForStateAndOptions(armingState, armingOptions);
            // The listener gets the same ids and the adjusted desired state, so polling targets
            // that state rather than the raw button state.
            request.setListener(new SendArmingCommandForPartitionsRequestListener(
                    request,
                    getApplicationInstance(),
                    ids,
                    desiredState,
                    "Dashboard"
            ));
            // The request is only queued here; the card changes when polling or the list update
            // comes back through the callbacks above.
            getApplicationInstance().getRequestProcessor().queueRequest(request);
            // Records the command with the adjusted state and the options, under the same
            // "Dashboard" origin the listener got.
            ArmingUtils.flurrySendArmingCommand(desiredState, armingOptions, "Dashboard");

            if (isAccessibilityEnabled())
            {
                speak(getString(R.string.arming_command_sent));
            }
            showProgressIndicator(false);
            // The overlay closes right after queuing, without waiting for the server.
            hideOverlay();
        }

        @Override
        public void onOverlayTitleClick()
        {
            // Clicking the overlay title closes it without sending any command.
            hideOverlay();
        }
    }
}
