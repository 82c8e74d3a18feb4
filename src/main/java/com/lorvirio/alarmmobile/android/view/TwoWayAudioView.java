package com.lorvirio.alarmmobile.android.view;

import android.view.View;

/**
 * The push-to-talk and mute buttons of a live video page (two-way audio).
 */
public interface TwoWayAudioView {
    void showTwoWayAudioUi(boolean enabled);

    /**
     * The button view is passed in because the page may use its own push-to-talk button or the
     * screen's external one.
     */
    void showPushToTalkButtonPushed(boolean pushed, View pushToTalkButton);

    void showSpeakerEnabled(boolean enabled);

    void showSpeakerView(boolean display, boolean onTouch);

    /**
     * Receives the presses of the two-way audio buttons.
     */
    interface TwoWayAudioViewEventListener {
        void onPushToTalkButtonPushed(boolean isPttButtonPushed);

        void onMuteButtonClicked();

        /**
         * The view asks for this rather than keeping the push-to-talk state itself.
         */
        boolean isPushToTalkEnabled();

        /**
         * Called when the page has no push-to-talk button of its own, so the screen shows its
         * external one.
         */
        void showExternalPushToTalkButton(boolean show);
    }
}
