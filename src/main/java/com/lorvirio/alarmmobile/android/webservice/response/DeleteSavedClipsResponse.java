package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Answer to deleting saved clips; nothing beyond the base fields.
 */
public class DeleteSavedClipsResponse extends BaseResponse
{
}
