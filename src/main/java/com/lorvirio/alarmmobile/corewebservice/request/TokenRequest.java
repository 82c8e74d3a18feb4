/*
 * Contract for requests that take a session token and named string post data.
 */
package com.lorvirio.alarmmobile.corewebservice.request;

public interface TokenRequest {
    void setSessionToken(String token);
    void setBaseTokenRequestPostData(String name, String value);
}
