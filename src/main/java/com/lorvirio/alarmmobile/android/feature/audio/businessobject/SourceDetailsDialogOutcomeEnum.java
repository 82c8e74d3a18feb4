package com.lorvirio.alarmmobile.android.feature.audio.businessobject;

/**
 * How the user left the details dialog of a source or favourite.
 */
public enum SourceDetailsDialogOutcomeEnum {
    /**
     * Only PLAY leads to a command in the playback presenter; CANCEL changes nothing.
     */
    PLAY,
    CANCEL
}
