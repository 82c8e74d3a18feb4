package com.lorvirio.alarmmobile.android.view;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.adapter.HistoryItemClickedListener;

import java.util.EnumMap;
import java.util.Map;

/**
 * Entries of the history list. A screen that can show a tapped entry in place (an image event, a
 * saved clip) registers itself for that kind of entry while it is in the foreground.
 */
public final class HistoryItem {

    public enum HistoryItemClickType {
        IMAGE,
        SAVED_CLIP
    }

    // One screen per kind; a later registration replaces the earlier one.
    private static final Map<HistoryItemClickType, HistoryItemClickedListener> sClickListeners =
            new EnumMap<>(HistoryItemClickType.class);

    private HistoryItem() {
    }

    /**
     * Synchronized, because the map is static and shared by every screen, and EnumMap itself is
     * not thread-safe.
     */
    public static synchronized void addOnHistoryItemClickListener(HistoryItemClickType type, HistoryItemClickedListener listener) {
        sClickListeners.put(type, listener);
    }

    /**
     * Removes whatever listener holds this type, even one that a different screen registered
     * later.
     */
    public static synchronized void removeOnHistoryItemClickedListener(HistoryItemClickType type) {
        sClickListeners.remove(type);
    }
}
