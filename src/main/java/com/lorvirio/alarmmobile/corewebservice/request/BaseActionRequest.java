/*
 * Puts an Action form field, supplied by the subclass's getAction, into every new request.
 */
package com.lorvirio.alarmmobile.corewebservice.request;

public abstract class BaseActionRequest<T> extends BaseRequest<T> {

    public BaseActionRequest() {
        super();
        setPostData("Action", getAction());
    }

    protected abstract String getAction();
}
