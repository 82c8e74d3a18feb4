package com.lorvirio.alarmmobile.android.feature.audio.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * Answer to asking the account's gateway to look for audio controllers on the home network (SSDP);
 * success only says the search started.
 */
public class StartSSDPDiscoveryResponse extends BaseResponse {
}
