package com.lorvirio.alarmmobile.android.feature.video.svr.view;

import java.util.Date;

/**
 * Told the date and time the user picked to play recorded video from.
 */
public interface OnSVRDateSelectedListener
{
    void onDateSelected(Date dateTime);
}
