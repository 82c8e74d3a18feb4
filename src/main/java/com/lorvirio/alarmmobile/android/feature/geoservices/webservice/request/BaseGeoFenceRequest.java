/*
 * Base for geofence server requests: the public constructor keeps the build config helper that
 * getBuildConfigHelper returns and puts the device UID, haiku and password into the post data each
 * subclass sends.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.request;

import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.BaseGeoFenceResponse;
import com.lorvirio.alarmmobile.corewebservice.request.BaseGzippedXmlRequest;
import com.lorvirio.alarmmobile.corewebservice.util.BuildConfigHelper;

/** Sets parameters common to all geofencing server requests. */
public abstract class BaseGeoFenceRequest<T extends BaseGeoFenceResponse> extends BaseGzippedXmlRequest<T>
{
    protected BuildConfigHelper mBuildConfigHelper;

    /**
     * Sets no post data here and leaves the helper null.
     */
    protected BaseGeoFenceRequest()
    {

    }

    public BaseGeoFenceRequest(String deviceUid, String haiku, String password, BuildConfigHelper buildConfigHelper)
    {
        mBuildConfigHelper = buildConfigHelper;
        setPostData("DeviceUid", deviceUid);
        setPostData("Haiku", haiku);
        setPostData("Password", password);
    }

    @Override
    protected BuildConfigHelper getBuildConfigHelper()
    {
        return mBuildConfigHelper;
    }
}
