package com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * Answer to buzzing a reader open; nothing beyond the base fields.
 */
public class BuzzOpenReaderResponse extends BaseResponse
{
}
