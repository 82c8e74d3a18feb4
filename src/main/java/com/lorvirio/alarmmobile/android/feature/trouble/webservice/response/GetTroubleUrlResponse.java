package com.lorvirio.alarmmobile.android.feature.trouble.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.GetWebViewUrlResponse;

/**
 * The troubleshooting page address for one device and trouble condition.
 */
public class GetTroubleUrlResponse extends GetWebViewUrlResponse
{
}
