package com.lorvirio.alarmmobile.android.manager;

import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;

/**
 * Holds the light that the color options screen works on. The lights screens load it just before
 * opening that screen and clear it when they show again.
 */
public class LightManager {

    private static LightManager sInstance;

    private LightItem mLightItem;

    private LightManager() {
    }

    public static synchronized LightManager getInstance() {
        if (sInstance == null) {
            sInstance = new LightManager();
        }
        return sInstance;
    }

    /**
     * Replaces any light loaded before.
     */
    public void init(LightItem lightItem) {
        mLightItem = lightItem;
    }

    /**
     * Null when no light is loaded.
     */
    public LightItem getLightItem() {
        return mLightItem;
    }

    /**
     * Static, so callers need no instance: it creates the instance if none exists yet, then drops
     * the loaded light.
     */
    public static synchronized void clear() {
        getInstance().mLightItem = null;
    }
}
