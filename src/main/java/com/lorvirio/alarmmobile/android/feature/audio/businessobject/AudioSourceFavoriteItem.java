package com.lorvirio.alarmmobile.android.feature.audio.businessobject;

/**
 * Something the playback screen lists to pick what plays: a source or a saved favourite.
 */
public interface AudioSourceFavoriteItem {

    String getUniqueId();

    /**
     * The controller this item belongs to; a zone is offered only the sources and favourites of
     * its own controller.
     */
    int getControllerDeviceId();

    /** The service the content comes from (a radio service, a streaming app). */
    String getContentCreator();

    String getDisplayName();

    String getDisplayImageUrl();

    int getDefaultImageRes();
}
