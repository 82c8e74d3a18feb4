/*
 * Gives RequestProcessor the build settings used for debug logging and decides whether new
 * requests start deferred.
 */
package com.lorvirio.alarmmobile.corewebservice.client;

import com.lorvirio.alarmmobile.corewebservice.util.BuildConfigHelper;

public interface RequestProcessorClient
{
    BuildConfigHelper getBuildConfigHelper();

    boolean shouldDeferRequest();
}
