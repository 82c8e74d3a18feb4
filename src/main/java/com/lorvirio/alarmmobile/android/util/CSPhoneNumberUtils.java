/*
 * Normalizes phone numbers to digits and checks numbers the user enters, appending a localized
 * error message from the application's resources when a check fails.
 */
package com.lorvirio.alarmmobile.android.util;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;

public class CSPhoneNumberUtils
{
	/**
	 * Null or empty input gives "". Otherwise every non-digit is removed except a leading plus
	 * sign: "+1 (555) 010-2000" becomes "+15550102000" and "555.010.2000" becomes "5550102000".
	 */
	public static String stripPhoneNumber(String p_phoneNumber)
	{
		String formattedNumber = "";
		if (!StringUtils.isNullOrEmpty(p_phoneNumber) && p_phoneNumber.length() > 0)
		{
			if (p_phoneNumber.indexOf("+") == 0)
			{
				//International format -> keep + in the front
				formattedNumber = "+" + p_phoneNumber.replaceAll("[^\\d]", "");
			}
			else
			{
				//Standard format -> strip all formatting
				formattedNumber = p_phoneNumber.replaceAll("[^\\d]", "");
			}
		}
		return formattedNumber;
	}

	/**
	 * Checks run in order, and only the first failure appends its message to p_errorMessage, which
	 * is not cleared first. matches() needs the whole string to be lowercase letters, so "abcdef"
	 * fails but "abc123" passes.
	 */
	public static boolean isPhoneNumberValid(String p_phoneNumber, StringBuilder p_errorMessage)
	{
		boolean isValid = false;
		if (StringUtils.isNullOrEmpty(p_phoneNumber))
		{
			p_errorMessage.append(AlarmMobile.getApplicationInstance().getResources().getString(R.string.cs_empty_phone_number_warning_text));
		}
		else if (p_phoneNumber.length() < 6)
		{
			p_errorMessage.append(AlarmMobile.getApplicationInstance().getResources().getString(R.string.cs_phone_number_too_short));
		}
		else if (p_phoneNumber.matches("[a-z]+"))
		{
			p_errorMessage.append(AlarmMobile.getApplicationInstance().getResources().getString(R.string.cs_valid_phone_number_characters));
		}
		else
		{
			isValid = true;
		}

		return isValid;
	}
}
