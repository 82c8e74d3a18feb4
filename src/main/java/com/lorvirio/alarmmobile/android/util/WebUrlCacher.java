/*
 * Preloads a web page so that later web views can load it faster, checking at most once an hour.
 * cacheEmberWebView registers this object as a model delegate and queues a web-view URL request.
 * When the matching response arrives, handleUpdate unregisters, records the time and, on the main
 * thread, loads the returned URL into an offscreen web view with JavaScript enabled. The timestamp
 * in mLastCached is the only shared state and starts at 0, so the first call after construction
 * always sends a request.
 */
package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.view.AlarmWebView;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.ModelDelegate;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.request.GetWebViewUrlRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetWebViewUrlResponse;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public class WebUrlCacher implements ModelDelegate
{
    private AlarmApplication mAlarmApplication;
    private Context mContext;
    private IRequestProcessor mRequestProcessor;
    private AlarmWebView mAlarmWebView;
    /**
     * Wall-clock milliseconds of the last response, compared against a one-hour window.
     */
    private long mLastCached;

    public WebUrlCacher(Context context, IRequestProcessor requestProcessor)
    {
        mRequestProcessor = requestProcessor;
        mContext = context;
        // The context must be the AlarmMobile application instance, or this cast throws
        // ClassCastException.
        mAlarmApplication = (AlarmMobile) context;
    }

    @Override
    public boolean isUpdateRelevant(String totalUpdateClass)
    {
        // Only updates produced by GetWebViewUrlRequest are passed on to handleUpdate.
        return totalUpdateClass.equals(GetWebViewUrlRequest.class.getCanonicalName());
    }

    @Override
    public <T extends BaseResponse> void handleUpdate(T model, Bundle bundle)
    {
        if (model instanceof GetWebViewUrlResponse)
        {
            // Remove the model delegate
            mAlarmApplication.removeModelDelegate(this);

            //Set the time that we cached. If it fails below, this is permanent which is fine.
            setEmberFilesCached();

            // If not empty or null, start the cache process
            final String url = ((GetWebViewUrlResponse) model).getWebViewUrl();
            if (!StringUtils.isNullOrEmpty(url))
            {
                setEmberFilesCached();
                // Answers arrive on a request thread; a web view lives on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The web view is kept in a field so the page load is not abandoned when
                        // this runnable returns.
                        mAlarmWebView = new AlarmWebView(mContext);
                        mAlarmWebView.getSettings().setJavaScriptEnabled(true);
                        mAlarmWebView.setWebViewClient(new AlarmWebViewClient());
                        mAlarmWebView.loadUrl(url);
                    }
                });
            }
        }
    }

    @Override
    public <T extends BaseResponse> void uberPollingSucceeded(T model, Bundle bundle)
    {

    }

    @Override
    public <T extends BaseResponse> void uberPollingTimedOut(T model, Bundle bundle)
    {

    }

    @Override
    public void handlePollingStarted(Bundle bundle)
    {

    }

    @Override
    public void doRequestFinished(Bundle bundle)
    {

    }

    @Override
    public <T extends BaseTokenRequest> void handleNoConnection(T request)
    {

    }

    @Override
    public void onRetryDialogCanceled(String requestClassName)
    {

    }

    @Override
    public void onRetryDialogConfirmed(String requestClassName)
    {

    }

    // So we don't over-poll the server for changes, pause for an hour at least.
    public void cacheEmberWebView(int customerId)
    {
        // If not up to date, start caching
        if(!cachedFilesUpToDate() && VersionUtils.isVersionAtLeastLollipop())
        {
            // Registering before queueing the request ensures the response cannot arrive before
            // this delegate is listening. isVersionAtLeastLollipop restricts this to Android 5.0
            // or newer.
            mAlarmApplication.addModelDelegate(this);
            GetWebViewUrlRequest request = new GetWebViewUrlRequest(customerId, WebViewItemEnum.EMBER_HOME);
            request.setListener(new BaseModelRequestListener<>(request, mAlarmApplication));
            mRequestProcessor.queueRequest(request);
        }
    }

    public boolean cachedFilesUpToDate()
    {
        //Return false if an hour has passed, as we need to check for updates.
        return (System.currentTimeMillis() - mLastCached) < 3600000;
    }

    public void setEmberFilesCached()
    {
        mLastCached = System.currentTimeMillis();

    }
}
