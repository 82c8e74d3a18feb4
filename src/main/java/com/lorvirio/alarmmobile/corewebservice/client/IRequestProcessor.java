/*
 * Defines how callers queue web-service requests, pause and restore the queue for Tfa, clear it,
 * and set or read the session token given to token requests.
 */
package com.lorvirio.alarmmobile.corewebservice.client;

import com.lorvirio.alarmmobile.corewebservice.request.BaseRequest;

public interface IRequestProcessor {

    void queueRequest(BaseRequest<?> req);

    void queueRequestAsFirst(BaseRequest<?> req);

    void pauseQueueForTfa();

    void restoreQueueFromTfa();

    void clearQueue();

    void clearQueueAndSession();

    void setSessionToken(String sessionToken);

    String getSessionToken();

}
