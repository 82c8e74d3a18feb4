/*
 * Shows a dashboard card that lists remote temperature sensors in a RecyclerView. init sets up the
 * list and its adapter, then builds a CardTemperatureSensorsPresenterImpl and attaches this
 * fragment as its view. Card refreshes go through shouldRefreshCard and doRefreshCard to that
 * presenter. The presenter either pushes a sensor list back through setTemperatureSensorsAdapter
 * or hides the card through showHideCard. cardHasData decides from the cached dashboard response's
 * flag whether there is anything to show, and onDestroyView detaches the presenter again.
 */
package com.lorvirio.alarmmobile.android.feature.temperaturesensors;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.feature.thermostat.view.TemperatureSensorViewHolder;
import com.lorvirio.alarmmobile.android.fragment.AlarmCardFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.ReorderableCard;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.view.ListDividerNoLineAtLastItemDecorator;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;
import com.lorvirio.alarmmobile.android.webservice.response.RemoteTemperatureSensorItem;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

public class CardTemperatureSensorsFragment extends AlarmCardFragment implements CardTemperatureSensorsView, ReorderableCard{

    private RecyclerView mRecyclerView;

    private TemperatureSensorItemAdapter mTemperatureSensorItemAdapter;

    private CardTemperatureSensorsPresenterImpl mPresenter;

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new TemperatureSensorsPermissionChecker();
    }

    @Override
    protected void init(View view)
    {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.temperature_sensor_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMainActivity()));
        mRecyclerView.addItemDecoration(new ListDividerNoLineAtLastItemDecorator(getMainActivity()));

        mTemperatureSensorItemAdapter = new TemperatureSensorItemAdapter();
        mRecyclerView.setAdapter(mTemperatureSensorItemAdapter);

        // The presenter is built here, and createPresenter and getPresenterKey return null.
        // shouldRefreshCard and doRefreshCard dereference mPresenter, so they need init to have
        // run first.
        mPresenter = new CardTemperatureSensorsPresenterImpl(getApplicationInstance());
        mPresenter.attachView(this);
    }

    @Override
    public void showHideCard(boolean shouldShow)
    {
        // The flag is passed straight to toggleCard: false hides the card and true shows it.
        if(!shouldShow)
        {
           super.toggleCard(false);
        }
        else
        {
            super.toggleCard(true);
        }
    }

    @Override
    public void setTemperatureSensorsAdapter(ArrayList<RemoteTemperatureSensorItem> remoteTemperatureSensorItems) {
        // The adapter keeps this list by reference instead of copying it. notifyDataSetChanged
        // then rebinds every row, so the whole list is redrawn on each push.
        mTemperatureSensorItemAdapter.setTemperatureSensorItems(remoteTemperatureSensorItems);
        mTemperatureSensorItemAdapter.notifyDataSetChanged();
    }

    @Override
    public int getCardTitleResource() {
        return R.string.remote_temp_sensors;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T baseResponse) {
        // A null response counts as no data. Any other response is cast to GetDashboardResponse,
        // so callers must pass the type that getCardDataClass names.
        return baseResponse != null && ((GetDashboardResponse) baseResponse).showRemoteTempSensorMobileAppCard();
    }

    @Override
    public Class getCardDataClass() {
        return GetDashboardResponse.class;
    }

    @Override
    protected int getContentLayoutResource()
    {
        return R.layout.temperature_sensors_layout;
    }

    @Override
    public CardTemperatureSensorsPresenter createPresenter() {
        return null;
    }

    @Override
    public String getPresenterKey() {
        return null;
    }

    @Override
    public int getContainerId()
    {
        return R.id.remote_temp_sensors_base_card_container_id;
    }

    @Override
    public int getContainerParentId()
    {
        return R.id.dashboard_container;
    }

    @Override
    public int getCardTypeEnum()
    {
        return 26;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch()
    {
        return null;
    }

    @Override
    public Locale getViewLocale()
    {
        return null;
    }

    @Override
    public Context getViewContext()
    {
        return getMainActivity();
    }

    @Override
    public <T extends BaseTokenRequest> void onNoConnection(T request){}

    @Override
    protected boolean shouldShowHeaderArrow()
    {
        return false;
    }

    @Override
    protected boolean shouldRefreshCard()
    {
        // The presenter answers this by comparing the cached thermostats list response with the
        // one it saw on its previous call.
        return mPresenter.shouldRefreshCard();
    }

    @Override
    protected void doRefreshCard()
    {
        mPresenter.doRefreshCalled();
    }

    @Override
    public Set<Integer> getPollingIds() {
        // The card polls the same sensor ids that the application's polling manager is tracking
        // for temperature sensors.
        return getApplicationInstance().getUberPollingManager().getPollingTemperatureSensorIds();
    }

    @Override
    protected boolean usesCardOverlay()
    {
        return false;
    }

    @Override
    public void onDestroyView()
    {
        // The base class is torn down first, and then the presenter is detached. The null check
        // covers a view that was destroyed before init assigned mPresenter.
        super.onDestroyView();
        if(mPresenter != null)
        {
            mPresenter.detachView();
        }
    }

    /**
     * Binds each RemoteTemperatureSensorItem to one row. An unset list counts as zero rows.
     */
    private class TemperatureSensorItemAdapter extends RecyclerView.Adapter<TemperatureSensorViewHolder>
    {
        private ArrayList<RemoteTemperatureSensorItem> mTemperatureSensorItems;

        public TemperatureSensorItemAdapter(){}

        public void setTemperatureSensorItems(ArrayList<RemoteTemperatureSensorItem> remoteTemperatureSensorItems)
        {
            mTemperatureSensorItems = remoteTemperatureSensorItems;
        }

        @Override
        public TemperatureSensorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The parent is passed only for layout params, with attachToRoot false, because
            // RecyclerView adds the row itself. The cast requires the layout's root to be a
            // LinearLayout.
            LinearLayout view =  (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.remote_temperature_sensor_view_holder, viewGroup, false);
            return new TemperatureSensorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TemperatureSensorViewHolder viewHolder, int i)
        {
            // Every row in this card calls update with both flags false.
            viewHolder.update(mTemperatureSensorItems.get(i), false, false);
        }

        @Override
        public int getItemCount()
        {
            // The list is null until the first setTemperatureSensorItems call, so zero rows are
            // reported instead of throwing.
            return mTemperatureSensorItems != null ? mTemperatureSensorItems.size() : 0;
        }
}}
