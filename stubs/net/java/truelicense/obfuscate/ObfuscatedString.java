// Stand-in for TrueLicense's net.java.truelicense.obfuscate.ObfuscatedString (not served by the
// registry). It decodes nothing: toString() always gives an empty string.
package net.java.truelicense.obfuscate;

public final class ObfuscatedString
{
	/**
	 * The array is dropped here, while TrueLicense's class decodes its string from it.
	 */
	public ObfuscatedString(long[] p_obfuscated)
	{
	}

	@Override
	public String toString()
	{
		return "";
	}
}
