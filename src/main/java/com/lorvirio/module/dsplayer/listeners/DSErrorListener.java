/*
 * Callback for player errors, each reported as one listed code plus an event id.
 */
package com.lorvirio.module.dsplayer.listeners;

public interface DSErrorListener {

    enum ErrorCode {
        UNAUTHORIZED, INVALID_OPERATION, PLAYLIST_PARSE_ERROR, NO_SUCH_EVENT, NO_PLAYER_SET, PLAY_LIST_NOT_READY, ERROR_PLAYING;
    }

    void onError(ErrorCode errorType, int eventId);
}
