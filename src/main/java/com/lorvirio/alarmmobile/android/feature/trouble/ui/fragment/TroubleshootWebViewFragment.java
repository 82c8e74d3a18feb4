/*
 * Shows a troubleshooting web page for one device's trouble condition. newInstance packs the
 * device id and condition code into the fragment arguments, and onCreateView unpacks them before
 * the base view is built. doRefresh queues a GetTroubleUrlRequest until a URL has loaded, and
 * doHandleUpdate hands the matching response to the base class's URL handling. Back always closes
 * the fragment.
 */
package com.lorvirio.alarmmobile.android.feature.trouble.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.feature.trouble.businessobject.TroubleConditionTypeEnum;
import com.lorvirio.alarmmobile.android.feature.trouble.webservice.request.GetTroubleUrlRequest;
import com.lorvirio.alarmmobile.android.feature.trouble.webservice.response.GetTroubleUrlResponse;
import com.lorvirio.alarmmobile.android.fragment.EmberWebViewFragment;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetWebViewUrlResponse;

public class TroubleshootWebViewFragment extends EmberWebViewFragment
{
    private int mDeviceID;
    private TroubleConditionTypeEnum mTroubleConditionType;

    /**
     * The condition is stored as its int code and decoded with fromInt, so an unknown code comes
     * back as UNSPECIFIED. A null troubleConditionType throws at getValue.
     */
    public static TroubleshootWebViewFragment newInstance(int deviceID, TroubleConditionTypeEnum troubleConditionType)
    {
        Bundle args = new Bundle();

        args.putInt("DEVICE_ID", deviceID);
        args.putInt("TROUBLE_CONDITION_TYPE", troubleConditionType.getValue());

        TroubleshootWebViewFragment twvf = new TroubleshootWebViewFragment();
        twvf.setArguments(args);

        return twvf;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle args = this.getArguments();
        // Without arguments the fields keep 0 and null, and doRefresh sends those values in its
        // request.
        if (args != null)
        {
            mDeviceID = args.getInt("DEVICE_ID");
            mTroubleConditionType = TroubleConditionTypeEnum.fromInt(args.getInt("TROUBLE_CONDITION_TYPE"));
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new NoPermissionsChecker();
    }

    @Override
    public void doRefresh()
    {
        // Once the base class marks a URL as loaded, later refreshes stop requesting a new one.
        if (!mUrlLoadedOnce)
        {
            final GetTroubleUrlRequest request = new GetTroubleUrlRequest(getSelectedCustomerId(), mDeviceID, mTroubleConditionType);
            request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance()));

            getApplicationInstance().getRequestProcessor().queueRequest(request);
        }
    }

    @Override
    public boolean hasTitle()
    {
        return false;
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData)
    {
        if (response instanceof GetTroubleUrlResponse)
        {
            // If this fragment has not already loaded a URL, load the trouble URL into the webview
            if (!mUrlLoadedOnce)
            {
                // The cast relies on GetTroubleUrlResponse being a GetWebViewUrlResponse. The
                // extra check keeps a late response from replacing a page already shown.
                handleGetWebViewUrlResponse((GetWebViewUrlResponse) response);
            }
        }
    }

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        // Compares canonical class names, so updates from any other request are ignored.
        return requestClass.equals(GetTroubleUrlRequest.class.getCanonicalName());
    }


    @Override
    public boolean onlyLoadUrlOnce()
    {
        return true;
    }

    @Override
    public boolean locksToCurrentOrientation()
    {
        return true;
    }

    @Override
    public boolean handleBackButton()
    {
        // Always leave the fragment instead of navigating back inside the webview
        finishFragment();
        return true;
    }
}
