/*
 * Passes spinner selections on to onNewItemSelected only when the position differs from the last
 * one reported, so repeated callbacks for the same item are dropped.
 */
package com.lorvirio.alarmmobile.android.listener;

import android.view.View;
import android.widget.AdapterView;

public abstract class FireOnceOnItemSelectedListener implements AdapterView.OnItemSelectedListener{

    public static int NO_POSITION = -1;

    private int mLastPos = NO_POSITION;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Because the field starts at NO_POSITION (-1), the first selection of any real position
        // gets through.
        if(position!=mLastPos) {
            mLastPos = position;
            onNewItemSelected(view, position);
        }
    }

    public abstract void onNewItemSelected(View selectedView, int position);

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // NOP
    }
}
