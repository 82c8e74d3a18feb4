package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Answer to protecting or unprotecting saved clips; nothing beyond the base fields.
 */
public class ProtectSavedClipsResponse extends BaseResponse
{
}
