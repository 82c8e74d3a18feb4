package com.lorvirio.alarmmobile.android.util;

import java.io.Serializable;

/**
 * Hands an item from one presenter to the next screen through the PresenterCache. The delegate
 * itself holds nothing but the item type, so it can travel in a Bundle while the item stays in
 * memory.
 */
public class PresenterMailboxDelegate<I> implements Serializable
{
    /**
     * Overwrites an item left under the same key that was not yet taken.
     */
    public void putMailboxItem(PresenterCache presenterCache, String key, I item)
    {
        presenterCache.putMailboxItem(key, item);
    }

    /**
     * Returns null when nothing was left under the key or it was already taken.
     */
    @SuppressWarnings("unchecked")
    public I takeMailboxItem(PresenterCache presenterCache, String key)
    {
        // The cast is unchecked, so a key shared with another item type fails only at the caller.
        return (I) presenterCache.takeMailboxItem(key);
    }
}
