package com.lorvirio.module.dsplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lorvirio.module.dsplayer.listeners.DSErrorListener;
import com.lorvirio.module.dsplayer.model.Playlist;

/**
 * This class simulates an Handler that receives messages from the underlying services that
 * have finished their job and are ready to send their result to the next layer.
 * It also ensures that every method called within this class is done in the same thread.
 */
class EventHandler extends Handler {

    private static final String TAG = "DS_" + EventHandler.class.getSimpleName();

    /**
     * The manager to call after receiving messages from the services.
     */
    private DSManager manager;

    EventHandler(DSManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    /**
     * Drops queued results so the manager gets no callbacks after release. The codes must match
     * the ones senders use in msg.what.
     */
    public void release() {
        // 1: playlist parsed, 2: playlist parse error
        removeMessages(1);
        removeMessages(2);
        this.manager = null;
    }

    @Override
    public void handleMessage(Message msg) {
        // The manager is null only after release(). Late messages are logged and discarded.
        if (manager != null) {

            switch (msg.what) {
                case 1: // playlist parsed
                    // arg1 and arg2 are passed on unchanged. Their meaning is defined by the
                    // sender and by onPlaylistParsed.
                    manager.onPlaylistParsed((Playlist) msg.obj, msg.arg1, msg.arg2);
                    break;

                case 2: // playlist parse error
                    manager.notifyError(DSErrorListener.ErrorCode.PLAYLIST_PARSE_ERROR, -1);
                    break;

                default:
                    // Nothing to do here
            }
        } else {
            Log.w(TAG, "handleMessage: Message with code " + msg.what + " was dropped. Is handler released ?");
        }
    }
}
