/*
 * Dismiss call result, carrying only the base command response fields.
 */
package com.lorvirio.alarmmobile.android.feature.eventmessage.webservice;

import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;

public class DismissEventMessageResponse extends BaseCommandResponse {
}
