/*
 * A saved favourite on an audio controller, shown by name and image like other source favourites.
 * getUniqueId joins the controller id and the favourite id, so the same favourite id on two
 * controllers stays distinct.
 */
package com.lorvirio.alarmmobile.android.feature.audio.businessobject;

import com.lorvirio.alarmmobile.android.bestbuy.R;

/**
 * A station or playlist saved on an audio controller; playing it starts it on the controller's
 * source.
 */
public class AudioFavoriteItem implements AudioSourceFavoriteItem {
    private int mControllerDeviceId;
    private String mFavoriteId;
    private String mName;
    private String mImageUrl;
    private String mContentCreator;

    @Override
    public String getUniqueId() {
        // Example: controller 12 and favourite "abc" give "12:abc".
        return mControllerDeviceId + ":" + mFavoriteId;
    }

    @Override
    public String getContentCreator() {
        return mContentCreator;
    }

    public void setContentCreator(String contentCreator) {
        mContentCreator = contentCreator;
    }

    @Override
    public int getControllerDeviceId() {
        return mControllerDeviceId;
    }

    public void setControllerDeviceId(int controllerDeviceId) {
        mControllerDeviceId = controllerDeviceId;
    }

    public String getFavoriteId() {
        return mFavoriteId;
    }

    public void setFavoriteId(String favoriteId) {
        mFavoriteId = favoriteId;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    @Override
    public String getDisplayName() {
        // The display name is the name set by setName; there is no separate name getter.
        return mName;
    }

    @Override
    public String getDisplayImageUrl() {
        return mImageUrl;
    }

    @Override
    public int getDefaultImageRes() {
        // The same drawable for every favourite, whatever its image URL.
        return R.drawable.audio_source_thumb;
    }
}
