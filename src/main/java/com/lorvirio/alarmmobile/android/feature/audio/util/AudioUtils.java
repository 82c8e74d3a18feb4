package com.lorvirio.alarmmobile.android.feature.audio.util;

import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioControllerItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioSourceItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioZoneItem;
import com.lorvirio.alarmmobile.android.feature.audio.webservice.response.GetAudioControllersResponse;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.List;

/**
 * Helpers shared by the audio screens.
 */
public class AudioUtils {
    /**
     * Set while a forced refresh of the controller list (the server asks the controllers again)
     * waits for its answer.
     */
    private static boolean sRefreshingAudioControllers;

    public static boolean isRefreshingAudioControllers(AlarmApplication application) {
        // Static, so one flag is shared by every screen in the process.
        return sRefreshingAudioControllers;
    }

    public static void setRefreshingAudioControllers(boolean refreshing) {
        sRefreshingAudioControllers = refreshing;
    }

    /**
     * Refills the given lists (each may be null to skip it) with the response's controllers, all
     * their zones and all their sources. A null response empties them.
     */
    public static void initResponse(GetAudioControllersResponse response,
                                    List<AudioControllerItem> controllers,
                                    List<AudioZoneItem> zones,
                                    List<AudioSourceItem> sources) {
        // The lists are cleared before the null check, so a null response leaves them empty rather
        // than holding the previous answer.
        if (controllers != null) {
            controllers.clear();
        }
        if (zones != null) {
            zones.clear();
        }
        if (sources != null) {
            sources.clear();
        }
        if (response == null) {
            return;
        }
        // Zones and sources keep controller order: all of one controller's entries come before the
        // next controller's.
        for (AudioControllerItem controller : response.getAudioControllersList()) {
            if (controllers != null) {
                controllers.add(controller);
            }
            if (zones != null) {
                zones.addAll(controller.getZones());
            }
            if (sources != null) {
                sources.addAll(controller.getSources());
            }
        }
    }

    /**
     * The source a zone plays, or null when it plays none of the listed sources.
     */
    public static AudioSourceItem findSourceOfZone(AudioZoneItem zone, List<AudioSourceItem> sources) {
        // The same remote source id can appear under two controllers, so both ids must match. The
        // first match wins.
        for (AudioSourceItem source : sources) {
            if (source.getControllerDeviceId() == zone.getControllerDeviceId()
                    && source.getRemoteSourceId().equals(zone.getRemoteSourceId())) {
                return source;
            }
        }
        return null;
    }
}
