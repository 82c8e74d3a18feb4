package com.lorvirio.alarmmobile.android.webservice.response;

/** Answer to a reader lock or unlock command; nothing beyond the base fields. */
public class OpenCloseReaderResponse extends BaseResponse
{
}
