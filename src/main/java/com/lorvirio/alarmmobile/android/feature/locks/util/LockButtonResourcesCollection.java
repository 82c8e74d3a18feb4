/*
 * Builds the two command-button resource sets for the lock dialog: index 0 is the unlock button
 * and index 1 the lock button. Each set combines an icon, a high-resolution icon alias, enabled
 * and disabled colors, a label, a number and enabled and disabled text colors. All colors and
 * strings are resolved from the Context once, at construction time.
 */
package com.lorvirio.alarmmobile.android.feature.locks.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;
import com.lorvirio.alarmmobile.android.util.collection.ButtonResourceCollection;

public class LockButtonResourcesCollection extends ButtonResourceCollection
{
   public LockButtonResourcesCollection(Context mContext)
   {
       // Two tuples are registered at indexes 0 and 1, and these indexes are the command ids that
       // LockPresenterImpl.onCommandButtonPress maps to states 3 and 2.
       super(2);
       putResTuple(0, new CommandControlResTuple(
               R.drawable.icn_lock_unlocked,
               R.drawable.icn_lock_unlocked_hd_alias,
               mContext.getResources().getColor(R.color.lock_unlocked),
               mContext.getResources().getColor(R.color.lock_disabled_color),
               mContext.getResources().getString(R.string.unlock),
               0,
               mContext.getResources().getColor(R.color.lock_button_unlocked_text_color),
               mContext.getResources().getColor(R.color.lock_button_disabled_text_color)));

       putResTuple(1, new CommandControlResTuple(
               R.drawable.icn_lock_locked,
               R.drawable.icn_lock_locked_hd_alias,
               mContext.getResources().getColor(R.color.lock_locked),
               mContext.getResources().getColor(R.color.lock_disabled_color),
               mContext.getResources().getString(R.string.lock),
               2,
               mContext.getResources().getColor(R.color.lock_button_locked_text_color),
               mContext.getResources().getColor(R.color.lock_button_disabled_text_color)));
   }

}
