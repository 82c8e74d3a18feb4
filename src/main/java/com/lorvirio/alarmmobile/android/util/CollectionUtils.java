package com.lorvirio.alarmmobile.android.util;

import java.util.Collection;

public class CollectionUtils
{
	/**
	 * @return true if <code>null</code>, otherwise returns <code>col.isEmpty()</code>
	 */
	public static boolean isNullOrEmpty(Collection<?> col)
	{
		return col == null || col.isEmpty();
	}
}
