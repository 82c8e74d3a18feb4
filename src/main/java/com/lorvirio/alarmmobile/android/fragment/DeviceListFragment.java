/*
 * Base screen for a list of devices from one answer type. Subclasses supply the answer class, the
 * request, the empty text and the row building. On start it draws any cached answer at once, then
 * always queues a fresh request. An answer of the list class redraws the rows. Any answer, or a
 * cancelled retry dialog, stops the pull-to-refresh spinner.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * A screen listing one row per device of a device list answer (device_list_fragment): it shows the
 * cached list at once, asks for a fresh one on start and on pull to refresh, and redraws when the
 * answer comes.
 */
public abstract class DeviceListFragment<L extends BaseResponse> extends AlarmFragment
{
    private SwipeRefreshLayout mSwipeRefreshView;
    protected LinearLayout mDeviceList;
    private TextView mEmptyText;

    /**
     * Used both to read the cache in onStart and to pick matching answers in doHandleUpdate.
     */
    protected abstract Class<L> getListResponseClass();

    /**
     * Called for every refresh, so it must build a new request each time.
     */
    protected abstract BaseTokenRequest<L> createListRequest();

    /**
     * Set on the empty text once, when the view is created.
     */
    protected abstract int getEmptyTextResource();

    /**
     * Adds the rows of the answer to mDeviceList; returns whether there were none.
     */
    protected abstract boolean addRows(L response);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.device_list_fragment, container, false);
        mSwipeRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.device_list_swipe_refresh_view);
        mDeviceList = (LinearLayout) view.findViewById(R.id.device_list_layout);
        mEmptyText = (TextView) view.findViewById(R.id.device_list_empty_text);
        mEmptyText.setText(getEmptyTextResource());

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // A cached list is drawn before the network answer arrives, so the screen is not blank
        // meanwhile.
        L response = getCachedResponse(getListResponseClass());
        if (response != null)
        {
            showList(response);
        }
        // Runs even when a cached list was shown, to replace it with fresh data.
        doRefresh();
    }

    @Override
    public boolean hasTitle()
    {
        return true;
    }

    @Override
    public boolean canRefresh()
    {
        return true;
    }

    @Override
    public SwipeRefreshLayout getRefreshableView()
    {
        return mSwipeRefreshView;
    }

    @Override
    public void doRefresh()
    {
        BaseTokenRequest<L> request = createListRequest();
        request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance()));
        // Queued on the application's request processor, which runs it apart from this call.
        getApplicationInstance().getRequestProcessor().queueRequest(request);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData)
    {
        // Answers of other types skip the redraw but still stop the spinner below.
        if (getListResponseClass().isInstance(response))
        {
            showList(getListResponseClass().cast(response));
        }
        clearRefreshing();
    }

    @Override
    public void onRetryDialogCanceled(String requestClass)
    {
        // Without this, cancelling the retry dialog would leave the spinner running.
        clearRefreshing();
    }

    private void showList(L response)
    {
        // Emptied first, because addRows only appends. When addRows returns true there are no
        // rows, so the empty text is shown; otherwise it is hidden.
        mDeviceList.removeAllViews();
        mEmptyText.setVisibility(addRows(response) ? View.VISIBLE : View.GONE);
    }
}
