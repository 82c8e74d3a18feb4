/*
 * Build-configuration flags that HttpUtils and BaseVersionUtils read to choose connection
 * settings.
 */
package com.lorvirio.alarmmobile.corewebservice.util;

public interface BuildConfigHelper {
    boolean isDebug();
    boolean debugUsesDevServer();
    boolean debugUsesLocalServer();
    boolean debugUsesTestServer();
    boolean debugUsesTempTestServer();
}
