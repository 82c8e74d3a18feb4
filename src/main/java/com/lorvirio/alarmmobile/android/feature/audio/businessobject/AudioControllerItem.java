package com.lorvirio.alarmmobile.android.feature.audio.businessobject;

import java.util.ArrayList;

/**
 * An audio controller (a whole-home audio system) of the account: its zones (rooms with
 * speakers), the sources they can play and the favourites saved on it.
 */
public class AudioControllerItem {
    private int mDeviceId;
    private String mName;
    /**
     * UNKNOWN until setConnectionType is called.
     */
    private ConnectionTypeEnum mConnectionType = ConnectionTypeEnum.UNKNOWN;
    private ArrayList<AudioZoneItem> mZones = new ArrayList<>();
    private ArrayList<AudioSourceItem> mSources = new ArrayList<>();
    private ArrayList<AudioFavoriteItem> mFavorites = new ArrayList<>();

    public int getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public ConnectionTypeEnum getConnectionType() {
        return mConnectionType;
    }

    public void setConnectionType(ConnectionTypeEnum connectionType) {
        mConnectionType = connectionType;
    }

    /**
     * Zones, sources and favourites have no setters. Callers fill the returned lists directly, and
     * changes show in this item.
     */
    public ArrayList<AudioZoneItem> getZones() {
        return mZones;
    }

    public ArrayList<AudioSourceItem> getSources() {
        return mSources;
    }

    public ArrayList<AudioFavoriteItem> getFavorites() {
        return mFavorites;
    }
}
