package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Answer of a command request (dismiss a message, clear alarms...): the server reports only
 * whether the command was taken, through the common token status and success flag.
 */
public class BaseCommandResponse extends BaseResponse
{
}
