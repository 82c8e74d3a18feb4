package com.lorvirio.alarmmobile.android.util;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Amounts as the billing service sends them (decimal strings such as "42.50") and the account
 * numbers shown on the billing screens.
 */
public class BillingUtils
{
    private static final int SHOWN_DIGITS = 4;

    /**
     * @return true for a number above zero; an empty or unreadable amount is not
     */
    public static boolean isAmountGreaterThanZero(String amount)
    {
        BigDecimal value = parseAmount(amount);
        return value != null && value.signum() > 0;
    }

    /**
     * Hides all but the last four digits. With keepLength each hidden digit becomes a bullet,
     * otherwise four bullets stand for them.
     */
    public static String maskNumber(String number, boolean keepLength)
    {
        if (number == null) {
            return "";
        }
        // Numbers of four characters or fewer are returned as they are; null gives an empty
        // string.
        if (number.length() <= SHOWN_DIGITS) {
            return number;
        }
        // For "123456789", keepLength gives five bullets and "6789". Without it the result is
        // always four bullets and "6789", eight characters whatever the length.
        int hidden = keepLength ? number.length() - SHOWN_DIGITS : SHOWN_DIGITS;
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < hidden; i++) {
            masked.append('\u2022');
        }
        return masked.append(number.substring(number.length() - SHOWN_DIGITS)).toString();
    }

    /** The currency's symbol as the locale writes it ("$", "CA$"). */
    public static String getSymbol(Locale locale, String currencyCode)
    {
        // currencyCode must be a valid ISO 4217 code, or Currency.getInstance throws
        // IllegalArgumentException.
        return Currency.getInstance(currencyCode).getSymbol(locale);
    }

    /** The amount in the currency, written the locale's way; an unreadable amount is shown as sent. */
    public static String formatAmount(Locale locale, String currencyCode, String amount)
    {
        BigDecimal value = parseAmount(amount);
        if (value == null) {
            return amount;
        }
        // For example, "42.50" in USD with Locale.US gives "$42.50".
        NumberFormat format = NumberFormat.getCurrencyInstance(locale);
        format.setCurrency(Currency.getInstance(currencyCode));
        return format.format(value);
    }

    private static BigDecimal parseAmount(String amount)
    {
        if (amount == null) {
            return null;
        }
        try {
            // Trimmed so " 42.50 " is read. Exponent forms such as "1e2" are accepted as 100. An
            // empty string fails and gives null.
            return new BigDecimal(amount.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
