/*
 * Builds a Playlist from JSON: the playlist object becomes a DaySchedule, and its events array
 * becomes Event objects. Each event's thumbnail data URI is decoded through DataUriDecoder, and
 * its animJson is parsed into a Lottie composition synchronously. Required keys are read with
 * getters that throw JSONException when a key is missing, so one bad event fails the whole parse.
 * Optional strings are set only when present and not JSON null.
 */
package com.lorvirio.module.dsplayer.parse;

import com.airbnb.lottie.LottieComposition;
import com.lorvirio.module.dsplayer.model.AnimationHolder;
import com.lorvirio.module.dsplayer.model.DaySchedule;
import com.lorvirio.module.dsplayer.model.Event;
import com.lorvirio.module.dsplayer.model.Playlist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistParser {

    private final DataUriDecoder imageDecoder;

    public PlaylistParser(DataUriDecoder imageDecoder) {
        this.imageDecoder = imageDecoder;
    }

    AnimationHolder parseAnimation(String data) {
        AnimationHolder animationHolder = new AnimationHolder();
        LottieComposition composition = parseComposition(data);
        animationHolder.setComposition(composition);
        return animationHolder;
    }

    /**
     * getJSONObject throws when playlist is missing or is not an object, so the parse fails
     * instead of returning an empty Playlist.
     */
    public Playlist parsePlaylist(JSONObject jsonObject) throws JSONException {
        Playlist playlist = new Playlist();
        JSONObject day = jsonObject.getJSONObject("playlist");
        if (day != null) {
            playlist.setDay(parseDay(day));
        }
        return playlist;
    }

    List<Event> parseEvents(JSONArray events) throws JSONException {
        List<Event> result = new ArrayList<>();
        int length = events.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = events.getJSONObject(i);
            Event event = parseEvent(jsonObject);
            // Decoding returns null when thumbUrl is absent or is not a data:image URI, so such
            // events keep a null thumbnail.
            byte[] thumbBytes = imageDecoder.decode(event.getThumbUrl());
            event.setThumbnail(thumbBytes);
            // Only events that carry an animation are kept
            if (event.getAnimation() != null) {
                result.add(event);
            }
        }
        return result;
    }

    LottieComposition parseComposition(String json) {
        return LottieComposition.Factory.fromJsonSync(json);
    }

    DaySchedule parseDay(JSONObject jObject) throws JSONException {
        DaySchedule daySchedule = new DaySchedule();
        if (!jObject.isNull("dayStr")) {
            daySchedule.setDayStr(jObject.getString("dayStr"));
        }
        // dayOffset and events are required; dayStr may be absent or null.
        daySchedule.setDayOffset(jObject.getInt("dayOffset"));
        JSONArray eventsArray = jObject.getJSONArray("events");
        if (eventsArray != null) {
            daySchedule.setEvents(parseEvents(eventsArray));
        }
        return daySchedule;
    }

    Event parseEvent(JSONObject jObject) throws JSONException {
        Event event = new Event();
        if (!jObject.isNull("type")) {
            event.setType(jObject.getString("type"));
        }
        if (!jObject.isNull("id")) {
            event.setId(jObject.getString("id"));
        }
        // eventTs, mediaStartTs and mediaEndTs are required numbers; getLong and getInt throw
        // JSONException when a value is missing or not numeric.
        event.setEventTs(jObject.getLong("eventTs"));
        if (!jObject.isNull("thumbUrl")) {
            event.setThumbUrl(jObject.getString("thumbUrl"));
        }

        // Only events with animJson get an animation holder, and parseEvents uses that holder to
        // decide which events to keep.
        if (!jObject.isNull("animJson")) {
            event.setAnimation(parseAnimation(jObject.getString("animJson")));
        }

        if (!jObject.isNull("mediaUrl")) {
            event.setMediaUrl(jObject.getString("mediaUrl"));
        }

        event.setMediaStartTs(jObject.getInt("mediaStartTs"));
        event.setMediaEndTs(jObject.getInt("mediaEndTs"));
        return event;
    }


}
