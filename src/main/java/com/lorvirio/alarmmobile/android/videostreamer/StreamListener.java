package com.lorvirio.alarmmobile.android.videostreamer;

/**
 * Receives a stream's state changes. Calls come from the stream's own thread.
 */
public interface StreamListener {
    void onStreamStart(Stream stream);

    void onStreamStop(Stream stream);

    void onStreamError(Stream stream);

    void onStreamEnd(Stream stream);

    void onStreamStabilityChanged(Stream stream, boolean isStable);

    /**
     * @param progress milliseconds played since the stream started
     */
    void onStreamProgress(Stream stream, long progress);

    /**
     * Unlike onStreamError, this carries the exception that was caught.
     */
    void onException(Stream stream, Exception e);
}
