package com.lorvirio.alarmmobile.android.feature.cancelverifyalarm;

import android.content.Context;

import com.lorvirio.alarmmobile.android.database.BasePreferencesAdapter;

/**
 * Remembers, per alarm event, that the user closed its cancel/verify card, so the card stays
 * hidden for that event.
 */
public class CancelVerifyAlarmPreferenceAdapter extends BasePreferencesAdapter
{
	private static final String CLOSED_EVENT_KEY_PREFIX = "CANCEL_VERIFY_ALARM_CLOSED_";

	public CancelVerifyAlarmPreferenceAdapter(Context context)
	{
		super(context.getSharedPreferences("CANCEL_VERIFY_ALARM_PREFERENCE_KEY", Context.MODE_PRIVATE));
	}

	/**
	 * 0 while the card of the event was never closed, 1 once it was.
	 */
	public int getCancelVerifySettings(int cancelVerifyAlarmEventId)
	{
		// The key holds the event id, so event 42 reads CANCEL_VERIFY_ALARM_CLOSED_42. A key never
		// written reads as 0, meaning not closed.
		return getInt(CLOSED_EVENT_KEY_PREFIX + cancelVerifyAlarmEventId, 0);
	}

	public void saveCancelVerifySettings(int cancelVerifyAlarmEventId)
	{
		// Closing the same event again only rewrites 1. Nothing here ever removes an entry.
		putInt(CLOSED_EVENT_KEY_PREFIX + cancelVerifyAlarmEventId, 1);
	}
}
