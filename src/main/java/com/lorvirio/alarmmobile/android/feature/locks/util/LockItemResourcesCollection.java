/*
 * Maps lock status codes to display resources: 2 for locked, 3 for unlocked and 0 for unknown.
 * Each known state carries icons, colors, a settled label and an in-progress label such as locking
 * or unlocking. The unknown state has only one label.
 */
package com.lorvirio.alarmmobile.android.feature.locks.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.collection.ItemResourcesCollection;
import com.lorvirio.alarmmobile.android.util.collection.ResTuple;

public class LockItemResourcesCollection extends ItemResourcesCollection
{

    public LockItemResourcesCollection(Context context)
    {
        // Three tuples are registered, but their keys are the status codes 2, 3 and 0 rather than
        // consecutive indexes, so a lookup with status 1 or any other unlisted code finds no entry
        // here.
        super(3);

        // Locked state
        putResTuple(2, new ResTuple(
                R.drawable.icn_lock_locked,
                R.drawable.icn_lock_locked_hd_alias,
                context.getResources().getColor(R.color.lock_locked),
                context.getResources().getColor(R.color.lock_locked),
                context.getString(R.string.locked),
                context.getString(R.string.locking)));

        // Unlocked state
        putResTuple(3, new ResTuple(
                R.drawable.icn_lock_unlocked,
                R.drawable.icn_lock_unlocked_hd_alias,
                context.getResources().getColor(R.color.lock_unlocked),
                context.getResources().getColor(R.color.lock_unlocked),
                context.getString(R.string.unlocked),
                context.getString(R.string.unlocking)));

        // Unknown state
        putResTuple(0, new ResTuple(
                R.drawable.icn_lock_unknown,
                R.drawable.icn_lock_unknown_hd_alias,
                context.getResources().getColor(R.color.button_gray),
                context.getResources().getColor(R.color.button_gray),
                context.getString(R.string.unknown)));
    }
}
