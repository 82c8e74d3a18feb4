/*
 * A response to the command that clears alarms for partitions; it adds nothing to the base command
 * response.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;

public class ClearAlarmsForPartitionsResponse extends BaseCommandResponse {
    public ClearAlarmsForPartitionsResponse() {
    }
}
