package com.lorvirio.alarmmobile.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Fullscreen live video of one doorbell camera, opened from the dashboard or the home view. The
 * doorbell's sound is on from the start.
 */
public class DoorbellStreamActivity extends LandscapeFullscreenActivity
{
    public static Intent getDoorbellStreamIntent(final Context context, final int deviceId, final String eventSource)
    {
        final Bundle args = new Bundle();
        args.putInt("DEVICE_ID", deviceId);
        args.putBoolean("LIMIT_TO_ONE_CAMERA", true);
        args.putBoolean("EXTRA_INCLUDE_DOORBELL_CAMS", true);
        args.putString("EVENT_SOURCE", eventSource);
        // The last argument sets SHOULD_PLAY_SOUND_BY_DEFAULT in the fragment's arguments, which
        // is what has the doorbell's sound on from the start.
        return buildIntent(new Intent(context, DoorbellStreamActivity.class), new LiveLazyFragmentInitializer(), args, true);
    }
}
