package com.lorvirio.alarmmobile.android.feature.security.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;

/**
 * Answer to an arming command; the new state itself is learned by polling.
 */
public class SendArmingCommandForPartitionsResponse extends BaseCommandResponse {
    /**
     * Adds nothing to BaseCommandResponse; only inherited fields are ever set.
     */
    public SendArmingCommandForPartitionsResponse() {
    }
}
