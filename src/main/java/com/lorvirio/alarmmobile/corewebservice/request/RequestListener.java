/*
 * Gets the parsed response on success, or a failure call without detail.
 */
package com.lorvirio.alarmmobile.corewebservice.request;

public interface RequestListener<T> {
	void notifyHttpRequestFailed();

	void notifyHttpRequestComplete(T response);
}
