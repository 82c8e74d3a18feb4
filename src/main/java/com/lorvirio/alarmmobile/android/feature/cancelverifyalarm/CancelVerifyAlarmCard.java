package com.lorvirio.alarmmobile.android.feature.cancelverifyalarm;

import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.presenter.AlarmCard;

/**
 * The dashboard's top card for a cancelable alarm: only content, which shows and hides itself.
 */
public class CancelVerifyAlarmCard extends AlarmCard
{
	public CancelVerifyAlarmCard(CardCancelVerifyAlarmContent content)
	{
		// Only the content slot is filled; the other two slots stay null.
		super(null, content, null);
	}

	@Override
	public PermissionsChecker getPermissionsChecker()
	{
		// This card needs no permissions, so nothing is checked before it shows.
		return new NoPermissionsChecker();
	}
}
