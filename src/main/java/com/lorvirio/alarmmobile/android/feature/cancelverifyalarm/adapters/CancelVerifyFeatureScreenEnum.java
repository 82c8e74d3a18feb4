package com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.adapters;

/**
 * The two answers the user can give to a cancelable alarm, each opening its own feature screen:
 * the alarm was false (cancel it) or real (verify it).
 */
public enum CancelVerifyFeatureScreenEnum
{
	/**
	 * The constant is stored by name in fragment arguments, so renaming it breaks restoring saved
	 * screens.
	 */
	FALSE_ALARM,
	CONFIRM_ALARM
}
