/*
 * A dashboard card that shows one swipeable page per thermostat, plus a footer listing remote
 * temperature sensors. Thermostat lists arrive either as live updates through doHandleUpdate or as
 * the cached response read in shouldRefreshCard and doRefreshCard. Both paths end in
 * handleGetThermostatsListResponse, which feeds the pager (updateThermostats) and then the footer
 * (updateRemoteTempSensors). Each pager page owns a presenter keyed by its device id and redraws
 * from new list data, also showing the polling manager's desired state while that thermostat is
 * polled. The selected page is kept in the session and the footer tab in the main activity, so
 * both can be restored after the pager or the view is rebuilt; init must run first because it
 * creates the footer and the item list.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.activity.BaseAlarmFragmentActivity;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.common.view.BaseCardPagerAdapter;
import com.lorvirio.alarmmobile.android.feature.common.view.CardPagerPage;
import com.lorvirio.alarmmobile.android.feature.thermostat.adapter.ThermostatStateAdapter;
import com.lorvirio.alarmmobile.android.feature.thermostat.client.ThermostatClient;
import com.lorvirio.alarmmobile.android.feature.thermostat.presenter.ThermostatPresenter;
import com.lorvirio.alarmmobile.android.feature.thermostat.presenter.ThermostatPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.thermostat.view.ThermostatDeviceView;
import com.lorvirio.alarmmobile.android.feature.thermostat.view.ThermostatView;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.ThermostatsPermissionsChecker;
import com.lorvirio.alarmmobile.android.presenter.AlarmMVPCardContent;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.collection.AdcTuple;
import com.lorvirio.alarmmobile.android.view.BaseCardFooter;
import com.lorvirio.alarmmobile.android.view.CardFooterLayout;
import com.lorvirio.alarmmobile.android.view.ThermostatsCardFooter;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.request.SetThermostatModeRequest;
import com.lorvirio.alarmmobile.android.webservice.request.ThermostatsListRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetThermostatsListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.RemoteTemperatureSensorItem;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CardThermostatsFragment extends AlarmCardFragment implements ReorderableCard {
    /**
     * Footer container added to the card in init; it stays null until init runs, which
     * removeFooterContentGlobalLayoutListener checks for.
     */
    private CardFooterLayout mCardFooterLayout;

    /**
     * Footer content for remote sensors; updateRemoteTempSensors fills it with both lists.
     */
    private ThermostatsCardFooter mThermostatsCardFooter;

    /**
     * The fragment's own copy of the last thermostat list shown. Its size decides whether
     * updateThermostats rebuilds the pager or refreshes the existing pages.
     */
    private ArrayList<ThermostatItem> mThermostatItems;

    /**
     * Last cached list seen by shouldRefreshCard, compared with equals to skip redraws of an
     * unchanged list, and redrawn by doRefreshCard.
     */
    private GetThermostatsListResponse mLastResponse;

    @Override
    protected void init(View content) {
        mCardFooterLayout = new CardFooterLayout(getContext(), false);

        // Inherited pager fields; updateThermostats later reads this pager's adapter and sets its
        // current page.
        mViewPagerPage = (ViewPager) content.findViewById(R.id.card_thermostats_pager);
        mPageIconLayout = (LinearLayout) content.findViewById(R.id.card_thermostats_page_indicator_layout);

        mThermostatsCardFooter = new ThermostatsCardFooter(getContext(), mCardFooterLayout.getFooterHeaderLayout());
        // Opening the footer queues a fresh thermostat list request. ThermostatsListRequest is one
        // of the request classes isUpdateRelevant accepts, so its response can reach
        // doHandleUpdate and redraw both the pager and the footer.
        mThermostatsCardFooter.setCardFooterListener(new BaseCardFooter.CardFooterListener() {
            @Override
            public void onFooterOpen() {
                ThermostatsListRequest request = new ThermostatsListRequest(getSelectedCustomerId(), false, false);
                request.setListener(new BaseModelRequestListener<GetThermostatsListResponse>(request, getApplicationInstance()));
                getApplicationInstance().getRequestProcessor().queueRequest(request);
            }
        });

        // The footer starts on whatever tab the main activity has stored for this card class.
        mCardFooterLayout.setUpWithFooter(mThermostatsCardFooter, getMainActivity().getSelectedTabbedFooterTab(getClass()));
        mCardFooterLayout.setFooterTabClickListener(new CardFooterLayout.FooterTabClickListener() {
            @Override
            public int getSelectedTab() {
                return getMainActivity().getSelectedTabbedFooterTab(CardThermostatsFragment.this.getClass());
            }

            @Override
            public void onTabClick(int whichTab) {
                int selectedTab = getSelectedTab();
                // Tapping the tab that is already selected clears the stored choice, and any other
                // tab replaces it. For example, with tab 1 stored, tapping 1 clears it and tapping
                // 2 stores 2.
                if (selectedTab == whichTab) {
                    getMainActivity().removeSelectedTabbedFooterTab(CardThermostatsFragment.this.getClass());
                } else {
                    getMainActivity().setSelectedTabbedFooterTab(CardThermostatsFragment.this.getClass(), whichTab);
                }
            }
        });

        mCardContainer.addView(mCardFooterLayout);

        // With an empty list and no stored response, the first shouldRefreshCard treats the cached
        // list as new. The first non-empty update also differs in size from 0, so it builds the
        // pager.
        mThermostatItems = new ArrayList<>();
        mLastResponse = null;

        // Registers a one-shot listener that reopens the stored footer tab once the footer content
        // has been laid out.
        measureHeightsForAnimations();
    }

    @Override
    protected void onViewPagerPageChanged(int pageNumber) {
        super.onViewPagerPageChanged(pageNumber);

        // Stores the page index so updateThermostats can restore it after the next update or pager
        // rebuild.
        getApplicationInstance().getSessionInfoAdapter().setSelectedThermostat(pageNumber);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    public void measureHeightsForAnimations() {

        mCardFooterLayout.getFooterContentLayout().getViewTreeObserver().addOnGlobalLayoutListener(mFooterContentLayoutListener);
    }

    private final ViewTreeObserver.OnGlobalLayoutListener mFooterContentLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Global layout fires on every layout pass, so the listener removes itself first to
            // make the reopen happen only once.
            removeFooterContentGlobalLayoutListener();

            final int selectedTab = getMainActivity().getSelectedTabbedFooterTab(CardThermostatsFragment.class);
            // A negative stored tab leaves the footer closed.
            if (selectedTab >= 0) {
                mCardFooterLayout.openFooter(selectedTab);
            }
        }
    };

    private void removeFooterContentGlobalLayoutListener() {
        // Skips removal when init has not created the footer yet.
        if (mCardFooterLayout != null) {
            mCardFooterLayout.getFooterContentLayout().getViewTreeObserver().removeOnGlobalLayoutListener(mFooterContentLayoutListener);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the listener before the view is destroyed so the view tree observer stops
        // holding it.
        removeFooterContentGlobalLayoutListener();
        
        super.onDestroyView();
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new ThermostatsPermissionsChecker();
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    protected boolean shouldRefreshCard() {
        // Worked case: the first call with cached list A stores A and returns true. A second call
        // with A returns false, and a later call with B returns true and stores B. Every path
        // except "no list" overwrites mLastResponse.
        GetThermostatsListResponse thermostatList = getCachedResponse(GetThermostatsListResponse.class);

        if (thermostatList == null) {
            // never received a thermostat list
            return false;

        } else if (mLastResponse == null) {
            // we don't have a stored reference, update and return true
            mLastResponse = thermostatList;
            return true;

        } else {
            // we have a stored reference; refresh only if it differs from the response
            boolean refresh = !mLastResponse.equals(thermostatList);
            mLastResponse = thermostatList;
               return refresh;
        }
    }

    @Override
    protected void doRefreshCard() {
        GetDashboardResponse dashboard = getCachedResponse(GetDashboardResponse.class);

        // When the cached dashboard asks for the remote temperature sensor card, this card is
        // hidden. Otherwise it redraws from the list stored by shouldRefreshCard.
        if (dashboard.showRemoteTempSensorMobileAppCard()) {
            // a different card will be displayed for remote temp sensors in some cases
            toggleCard(false);
        } else if (mLastResponse != null) {
            handleGetThermostatsListResponse(mLastResponse);
        }
    }

    @Override
    protected boolean usesCardOverlay() {
        return false;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.menu_thermostats;
    }

    @Override
    public Class getCardDataClass() {
        return GetThermostatsListResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        // Only a thermostat list with at least one entry counts as data; an empty list or any
        // other response type gives false.
        return ((response instanceof GetThermostatsListResponse)
                && (((GetThermostatsListResponse) response).getThermostatsList().size() > 0));
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.card_thermostats_fragment;
    }

    @Override
    public int getContainerId() {
        return 2113929226;
    }

    public int getContainerParentId() {
        return 2097152010;
    }

    @Override
    public int getCardTypeEnum() {
        return 4;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch() {
        return new ThermostatsFragment();
    }

    public void updateThermostats(ArrayList<ThermostatItem> pThermostats) {
        // The pager is rebuilt only when the count changes. Going from 2 to 3 thermostats rebuilds
        // it, while 2 to 2 refreshes the existing pages in place and keeps their presenters.
        boolean rebuildViewPager = pThermostats.size() != mThermostatItems.size();

        // Copies the items into the fragment's own list instead of keeping the caller's list.
        mThermostatItems.clear();
        for (ThermostatItem thermostat : pThermostats) {
            mThermostatItems.add(thermostat);
        }

        if (mThermostatItems.size() > 0) {
            if (rebuildViewPager) {
                initViewPager(new ThermostatPagerAdapter(mThermostatItems));
            } else {
                ((ThermostatPagerAdapter) mViewPagerPage.getAdapter()).refreshPages(mThermostatItems);
            }
        } else {
            // An empty list hides the whole card.
            toggleCard(false);
        }

        // Reapplies the page chosen earlier in the session after every update, including a
        // rebuild.
        mViewPagerPage.setCurrentItem(
                getApplicationInstance().getSessionInfoAdapter().getSelectedThermostat());
    }

    public void updateRemoteTempSensors(ArrayList<ThermostatItem> pThermostats, ArrayList<RemoteTemperatureSensorItem> pRemoteTempSensors) {
        // Only the active fragment touches the footer.
        if (isActiveFragment()) { // this fragment is active
            // The footer is hidden when there are no sensors, when the list is null, or when the
            // user lacks read permission for remote temperature sensors.
            if (pRemoteTempSensors == null
                    || pRemoteTempSensors.size() == 0
                    || !hasReadPermission(PermissionEnum.USE_REMOTE_TEMPERATURE_SENSORS)) {
                mCardFooterLayout.hideFooter();

            } else {
                mThermostatsCardFooter.updateUi(pThermostats, pRemoteTempSensors);
            }
        }
    }

    interface ThermostatPagerPage extends CardPagerPage<ThermostatItem> {
        @Override
        void refresh(ThermostatItem data);
    }

    /**
     * Builds one ThermostatContentPagerPage for each thermostat item.
     */
    private class ThermostatPagerAdapter extends BaseCardPagerAdapter<ThermostatPagerPage, ThermostatItem> {
        ThermostatPagerAdapter(List<ThermostatItem> data) {
            super(data);
        }

        @Override
        public ThermostatPagerPage getPageForItem(ThermostatItem item) {
            return new ThermostatContentPagerPage(getAlarmApplication(), getAlarmActivity(), item);
        }
    }

    /**
     * One pager page acts as the view for its own presenter and as the listener for state changes
     * from its device view. Its content is drawn by a ThermostatStateAdapter.
     */
    private class ThermostatContentPagerPage extends AlarmMVPCardContent<ThermostatClient, ThermostatView, ThermostatPresenter>
            implements ThermostatStateAdapter.ThermostatStateChangeListener, ThermostatView, ThermostatPagerPage {
        private int mDeviceId;
        private ThermostatStateAdapter mmThermostatStateAdapter;

        public ThermostatContentPagerPage(AlarmApplication alarmApplication, BaseAlarmFragmentActivity fragmentActivity,
                                          ThermostatItem thermostat) {
            super(alarmApplication, fragmentActivity);

            // The device id is later used for the presenter key, for polling lookups and as the
            // setup wizard argument.
            mDeviceId = thermostat.getId();

            ThermostatDeviceView tdv = new ThermostatDeviceView(CardThermostatsFragment.this.getContext(),
                    CardThermostatsFragment.this.getAlarmApplication().getBrandingManager(), this);
            // The state adapter gets the device view and the initial item; updateThermostatView
            // later pushes new data through it.
            mmThermostatStateAdapter = new ThermostatStateAdapter(alarmApplication.getContext(), tdv, thermostat,  CardThermostatsFragment.this.getAlarmApplication());
            setup(CardThermostatsFragment.this.getContext(), tdv);

            // Each page tells its presenter the device id and starts it while the page is being
            // built, before the page is shown.
            getPresenter().onCreateCalled(mDeviceId);
            getPresenter().onStart();
        }

        @Override
        public View getPage() {
            return mView;
        }

        @Override
        public void refresh(ThermostatItem thermostat) {
            // A new list (the answer to a command, or a poll) redraws the page; the state asked
            // for still shows while the thermostat is polled.
            UberPollingManager pollingManager = getApplicationInstance().getUberPollingManager();
            // Worked case: if device 7 is in the polling set, the adapter gets the new item
            // together with the desired state for 7. Otherwise the state is null and only the list
            // data is drawn.
            updateThermostatView(thermostat, pollingManager.getPollingThermostatIds().contains(mDeviceId)
                    ? pollingManager.getDesiredThermostatState(mDeviceId) : null);
        }

        @Override
        public void refresh() {
        }

        @Override
        public ThermostatPresenter createPresenter() {
            return new ThermostatPresenterImpl(CardThermostatsFragment.this.getAlarmApplication(), "Dashboard");
        }

        @Override
        public String getPresenterKey() {
            // Suffixing the device id gives each page its own presenter key, for example the base
            // key followed by "7", so pages don't share a presenter.
            return super.getPresenterKey() + String.valueOf(mDeviceId);
        }

        @Override
        public void onNoConnection(BaseTokenRequest request) {
        }

        @Override
        public void onTempCommandFired(AdcTuple<SetThermostatModeRequest, ThermostatStateItem> requestAndState) {
            // Hides the card's progress indicator, then passes the command and its desired state
            // to the presenter.
            CardThermostatsFragment.this.showProgressIndicator(false);
            getPresenter().onTempCommandFired(requestAndState);
        }

        @Override
        public void onTargetTempButtonClicked(String s) {
            CardThermostatsFragment.this.speak(s);
        }

        @Override
        public void glyphIconPressed() {
            // Tapping the icons logs an analytics event and opens the full thermostat screen.
            ADCAnalyticsUtilsActions.feature("Thermostats", "Dashboard", "Tapped On Icons");

            ThermostatsFragment targetFragment = new ThermostatsFragment();
            startNewFragment(targetFragment, true, true);
        }

        @Override
        public void setupButtonPressed() {
            // Setup clicked
            ADCAnalyticsUtilsActions.feature("Thermostats", "Dashboard", "Launch Dreamstat Setup Wizard");
            WebViewSetupWizardFragment targetFragment = new WebViewSetupWizardFragment();
            Bundle bundle = new Bundle();
            // The setup wizard receives this page's thermostat id under "THERMOSTAT_ID".
            bundle.putInt("THERMOSTAT_ID", mDeviceId);
            targetFragment.setArguments(bundle);
            startNewFragment(targetFragment, true, true);
        }

        @Override
        public void updateThermostatView(ThermostatItem thermostatItem, ThermostatStateItem item) {
            // Passes the list item and the optional desired state (null when not polling) to the
            // state adapter.
            mmThermostatStateAdapter.setThermostatItems(thermostatItem, item);
        }
    }

    @Override
    public boolean isUpdateRelevant(String responseClass) {
        // Matches on the request's canonical class name, so only thermostat list and set-mode
        // updates reach this card.
        return responseClass.equals(ThermostatsListRequest.class.getCanonicalName())
                || responseClass.equals(SetThermostatModeRequest.class.getCanonicalName());
    }

    @Override
    public Set<Integer> getPollingIds() {
        // This is the same polling set that refresh() checks for each page.
        return getApplicationInstance().getUberPollingManager().getPollingThermostatIds();
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData) {
        // Other response types are ignored.
        if (response instanceof GetThermostatsListResponse) {
            handleGetThermostatsListResponse(((GetThermostatsListResponse) response));
        }
    }

    private void handleGetThermostatsListResponse(GetThermostatsListResponse response) {
        // The pager is updated before the footer, and both read the same response.
        updateThermostats(response.getThermostatsList());
        updateRemoteTempSensors(
                response.getThermostatsList(),
                response.getRemoteTemperatureSensorsList()
        );
    }
}
