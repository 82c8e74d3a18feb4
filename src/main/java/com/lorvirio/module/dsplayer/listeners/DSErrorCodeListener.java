/*
 * Error listener with an extra callback that takes only the error code.
 */
package com.lorvirio.module.dsplayer.listeners;

public interface DSErrorCodeListener extends DSErrorListener {

    void onError(ErrorCode error);
}
