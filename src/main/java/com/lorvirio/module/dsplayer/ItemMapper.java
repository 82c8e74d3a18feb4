package com.lorvirio.module.dsplayer;

import android.text.TextUtils;

import com.lorvirio.module.dsplayer.cache.CacheKey;
import com.lorvirio.module.dsplayer.model.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps playback events to cache keys. Events without a media URL produce no key.
 */
public class ItemMapper {

    /**
     * Converts an Event to a key for download / caching purposes
     *
     * @param item The {@link Event} to convert
     * @return a cache key if item has url, null otherwise
     */
    public CacheKey convert(Event item) {
        CacheKey result = null;
        final CacheKey.Builder builder = new CacheKey.Builder();
        final String url = item.getMediaUrl();

        if (!isBlank(url)) {
            // The event id is the file name. Without an id, the name is built from timestamp and
            // type, so two id-less events with the same timestamp and type share one cache file.
            final String fileName = isBlank(item.getId())
                    ? String.format("%1s-%2s", item.getEventTs(), item.getType())
                    : item.getId();

            result = builder.setUrl(url)
                    .setFileName(fileName)
                    .build();
        }
        return result;
    }

    /**
     * Converts a list of Event to a list of keys for download / caching purposes
     *
     * @param events the list of {@link Event} to convert
     * @return the list of keys for download / caching purposes
     */
    public List<CacheKey> convertAll(List<Event> events) {
        List<CacheKey> result = new ArrayList<>();

        for (Event item : events) {

            // Null entries are skipped instead of failing the whole batch.
            if (item == null)
                continue;

            CacheKey key = convert(item);

            // Events without a URL are dropped, so the result can be shorter than the input. Input
            // order is kept.
            if (key != null)
                result.add(key);
        }
        return result;
    }

    /**
     * Treats only null and "" as blank. Whitespace-only strings count as present.
     */
    boolean isBlank(String string) {
        return string == null || TextUtils.isEmpty(string);
    }
}
