package com.lorvirio.alarmmobile.android.videostreamer;

/**
 * Told when a two-way audio stream turns its speaker or microphone on or off.
 */
public interface PushToTalkListener {
    void onSpeakerEnabled(boolean enabled);

    /**
     * Stream passes the state actually set, which stays false without upstream audio even when
     * true was asked.
     */
    void onMicrophoneEnabled(boolean enabled);
}
