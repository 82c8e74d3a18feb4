/*
 * Static text helpers for the web service core and the app. They cover date formats with a fixed
 * US locale and parsing of yyyy-MM-dd'T'HH:mm:ss dates in UTC or a given zone. They also cover
 * number parsing that falls back instead of throwing, list and query-string encoding, and styling
 * of quoted words. The shared mutable state is the static formats plus the StringBuilder with its
 * Formatter. getGmtDateFormatted locks the shared GMT format, while parsing makes a new format on
 * each call.
 */
package com.lorvirio.alarmmobile.corewebservice.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers shared by the web service core and the app: parsing and formatting of the dates
 * that the server sends (GMT, ISO 8601 without zone), lists, query strings and numbers.
 */
public class BaseStringUtils
{
    /**
     * This format is public and shared, so getGmtDateFormatted locks on it and sets its zone again
     * before each use, since SimpleDateFormat keeps working state in the instance.
     */
    public static final DateFormat GMT_DATE_FORMAT = createDateFormat("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC"));

    /**
     * TimeZone.getDefault() is read once, when the class loads, so these formats keep that zone
     * even if the device zone changes later.
     */
    protected static final SimpleDateFormat TIME_FORMAT_TWELVE_HOUR = createDateFormat("h:mm a", TimeZone.getDefault());
    protected static final SimpleDateFormat TIME_FORMAT_TWENTY_FOUR_HOUR = createDateFormat("HH:mm", TimeZone.getDefault());
    protected static final SimpleDateFormat TIME_FORMAT_WITH_SECONDS_TWELVE_HOUR = createDateFormat("h:mm:ss a", TimeZone.getDefault());
    protected static final SimpleDateFormat TIME_FORMAT_WITH_SECONDS_TWENTY_FOUR_HOUR = createDateFormat("HH:mm:ss", TimeZone.getDefault());

    /**
     * sFormatter appends into sStringBuilder, so text written through the formatter stays in the
     * builder until the builder is cleared.
     */
    protected static final StringBuilder sStringBuilder = new StringBuilder(50);
    protected static final Formatter sFormatter = new Formatter(sStringBuilder, Locale.getDefault());

    /** Text between double quotes in a server message, shown in the given colour. */
    private static final Pattern QUOTED_TEXT_PATTERN = Pattern.compile("\"([^\"]*)\"");

    private static SimpleDateFormat createDateFormat(String pattern, TimeZone timeZone)
    {
        // Locale.US keeps the digits and the AM/PM marker the same whatever the device locale is.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        return format;
    }

    public static boolean isNullOrEmpty(String value)
    {
        return value == null || value.length() == 0;
    }

    public static String capitalize(String value)
    {
        if (isNullOrEmpty(value))
        {
            return value;
        }
        // Only the first character changes: "alarm panel" gives "Alarm panel".
        return Character.toUpperCase(value.charAt(0)) + value.substring(1);
    }

    public static boolean is24HourFormat(Context context)
    {
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    public static String buildCultureString(Context context)
    {
        Locale locale = context.getResources().getConfiguration().locale;
        // Example: a French Canadian locale gives "fr-CA", and a locale with no country gives just
        // "fr".
        return isNullOrEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }

    /** Joins the values with ';', the form the server and ArmingUtils read back. */
    public static String buildIntegerList(List<Integer> values)
    {
        StringBuilder result = new StringBuilder();
        for (Integer value : values)
        {
            // A separator goes before every value but the first: [4, 7, 9] gives "4;7;9", and an
            // empty list gives an empty string.
            if (result.length() > 0)
            {
                result.append(';');
            }
            result.append(value);
        }
        return result.toString();
    }

    public static String convertMilliSecondsToMinutesAndSecondsString(long milliseconds)
    {
        // Leftover milliseconds are dropped and minutes are not capped: 125900 ms is 125 s and
        // gives "2:05", while 3723000 ms gives "62:03".
        long totalSeconds = milliseconds / 1000;
        return String.format(Locale.US, "%d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html)
    {
        return Html.fromHtml(html);
    }

    public static String getGmtDateFormatted(Date date)
    {
        synchronized (GMT_DATE_FORMAT)
        {
            // Setting UTC on every call undoes any zone change that other code made on this public
            // instance.
            GMT_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
            return GMT_DATE_FORMAT.format(date);
        }
    }

    /** Returns null when the text is empty or not a date. */
    public static Date parseGmtXmlDate(String xmlDate)
    {
        return parseXmlDateWithTimeZone(xmlDate, TimeZone.getTimeZone("UTC"));
    }

    public static Date parseXmlDateWithTimeZone(String xmlDate, TimeZone timeZone)
    {
        if (isNullOrEmpty(xmlDate))
        {
            return null;
        }
        try
        {
            // A fresh format per call lets each caller use its own zone without locking. parse
            // reads from the start of the text and ignores anything after a match, such as a zone
            // suffix.
            return createDateFormat("yyyy-MM-dd'T'HH:mm:ss", timeZone).parse(xmlDate);
        }
        catch (ParseException e)
        {
            BaseLogger.w("Unparsable date: " + xmlDate);
            return null;
        }
    }

    public static int parseInt(String value, int defaultValue)
    {
        try
        {
            // Integer.parseInt throws NumberFormatException for null, empty, non-numeric or
            // out-of-range text, so "3000000000" gives defaultValue too.
            return Integer.parseInt(value);
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    /** Returns 0 when the text is missing or not a number. */
    public static long parseLong(String value)
    {
        try
        {
            // The same cases give 0 here, so a missing value cannot be told apart from "0".
            return Long.parseLong(value);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    public static String replacePathSeparator(String value, char replacement)
    {
        return value.replace('/', replacement).replace('\\', replacement);
    }

    /** Colours and bolds each quoted part of the text, leaving out the quotes. */
    public static Spannable setForegroundTextToPatternMatchingText(String text, int color)
    {
        Matcher matcher = QUOTED_TEXT_PATTERN.matcher(text);
        StringBuilder plainText = new StringBuilder();
        List<int[]> ranges = new java.util.ArrayList<>();
        int last = 0;
        // Spans are recorded against the output text, which loses two quotes per match, so their
        // offsets are taken while that text is built. Example: Door "Front" is open gives "Door
        // Front is open" with a span from 5 to 10.
        while (matcher.find())
        {
            plainText.append(text, last, matcher.start());
            int start = plainText.length();
            plainText.append(matcher.group(1));
            ranges.add(new int[] { start, plainText.length() });
            last = matcher.end();
        }
        // Appends what follows the last match, or the whole text when nothing matched.
        plainText.append(text.substring(last));
        SpannableString spannable = new SpannableString(plainText);
        for (int[] range : ranges)
        {
            spannable.setSpan(new ForegroundColorSpan(color), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** Reads the name=value pairs after the '?' of a URL (or of the whole text when it has none). */
    public static Map<String, String> splitQueryParameters(String url)
    {
        Map<String, String> parameters = new HashMap<>();
        if (url == null)
        {
            return parameters;
        }
        String query = url.indexOf('?') >= 0 ? url.substring(url.indexOf('?') + 1) : url;
        for (String pair : query.split("&"))
        {
            int separator = pair.indexOf('=');
            if (separator > 0)
            {
                parameters.put(urlDecode(pair.substring(0, separator)), urlDecode(pair.substring(separator + 1)));
            }
        }
        return parameters;
    }

    public static String urlEncode(String value)
    {
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Every Java platform must support UTF-8, so this branch only turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    private static String urlDecode(String value)
    {
        try
        {
            // Decoding turns '+' into a space and %XX escapes into UTF-8 characters; a malformed
            // escape throws IllegalArgumentException.
            return URLDecoder.decode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
