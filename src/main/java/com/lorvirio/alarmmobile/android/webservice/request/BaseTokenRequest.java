/*
 * Base for gzipped XML requests tied to a customer session. The constructor writes customer and
 * session post data through BaseTokenRequestPostDataHandler. The TokenRequest methods let callers
 * set the session token and mark the request as deferred or restored.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.util.AlarmBuildConfig;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.corewebservice.request.BaseGzippedXmlRequest;
import com.lorvirio.alarmmobile.corewebservice.request.TokenRequest;
import com.lorvirio.alarmmobile.corewebservice.util.BuildConfigHelper;

public abstract class BaseTokenRequest<T extends BaseResponse> extends BaseGzippedXmlRequest<T> implements TokenRequest
{
    private int mCustomerId;
    /**
     * Starts false, and only defer and restore change it.
     */
    private boolean mDeferred;

    /**
     * The handler runs inside this constructor, so its post data is written before any subclass
     * constructor adds its own fields.
     */
    public BaseTokenRequest(int customerId)
    {
        mCustomerId = customerId;
        AlarmMobile application = AlarmMobile.getApplicationInstance();
        BaseTokenRequestPostDataHandler.setTokenRequestPostData(application, customerId, this);
    }

    @Override
    public void setSessionToken(String token)
    {
        setPostData("SessionToken", token);
    }

    @Override
    public void setBaseTokenRequestPostData(String key, String value)
    {
        super.setPostData(key, value);
    }

    @Override
    public boolean isDeferred()
    {
        return mDeferred;
    }

    @Override
    public void defer()
    {
        mDeferred = true;
    }

    @Override
    public void restore()
    {
        mDeferred = false;
    }

    public int getCustomerId()
    {
        return mCustomerId;
    }

    @Override
    protected BuildConfigHelper getBuildConfigHelper()
    {
        return new AlarmBuildConfig();
    }
}
