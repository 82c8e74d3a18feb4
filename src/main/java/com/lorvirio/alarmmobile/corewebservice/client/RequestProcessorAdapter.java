/*
 * Persists RequestProcessor's queue: it is read at construction, saved when the worker stops with
 * items left, and cleared when the worker stops empty.
 */
package com.lorvirio.alarmmobile.corewebservice.client;

import com.lorvirio.alarmmobile.corewebservice.request.BaseRequest;

import java.util.List;

public interface RequestProcessorAdapter
{
    void saveRequests(List<BaseRequest<?>> queue);

    void clearRequests();

    List<BaseRequest<?>> getRequests();
}
