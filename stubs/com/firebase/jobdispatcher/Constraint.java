// Stand-in for com.firebase.jobdispatcher.Constraint (Firebase JobDispatcher, not served by the
// registry). The in-process stand-in keeps the constraints but does not wait for them.
package com.firebase.jobdispatcher;

public final class Constraint
{
	public static final int ON_ANY_NETWORK = 1 << 1;

	private Constraint()
	{
	}
}
