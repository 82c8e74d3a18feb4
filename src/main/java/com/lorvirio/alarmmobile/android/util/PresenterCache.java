package com.lorvirio.alarmmobile.android.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide store that keeps presenters alive across view re-creation, keyed by the view's
 * presenter key. It also holds mailbox items that one screen leaves for the next one to take.
 */
public class PresenterCache
{
    /**
     * Created on first request and kept for the life of the process; clear() empties it but never
     * drops it.
     */
    private static PresenterCache sInstance;

    private final Map<String, Object> mPresenters = new HashMap<>();
    private final Map<String, Object> mMailboxItems = new HashMap<>();

    private PresenterCache()
    {
    }

    /**
     * Synchronized, so two threads asking at once still get the same instance.
     */
    public static synchronized PresenterCache getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new PresenterCache();
        }
        return sInstance;
    }

    /**
     * Returns the presenter cached under the key, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public synchronized <P> P get(String key)
    {
        // Callers choose P, and a wrong choice fails only where the result is used, not here.
        return (P) mPresenters.get(key);
    }

    public synchronized void cache(String key, Object presenter)
    {
        mPresenters.put(key, presenter);
    }

    public synchronized void remove(String key)
    {
        mPresenters.remove(key);
    }

    /**
     * Drops every cached presenter and every mailbox item.
     */
    public synchronized void clear()
    {
        mPresenters.clear();
        // Mailbox items are cleared along with presenters, so anything left and not yet taken is
        // lost.
        mMailboxItems.clear();
    }

    synchronized void putMailboxItem(String key, Object item)
    {
        // A second item under the same key replaces the first before it is taken.
        mMailboxItems.put(key, item);
    }

    /**
     * Removes and returns the mailbox item, so each item can be taken only once.
     */
    synchronized Object takeMailboxItem(String key)
    {
        return mMailboxItems.remove(key);
    }
}
