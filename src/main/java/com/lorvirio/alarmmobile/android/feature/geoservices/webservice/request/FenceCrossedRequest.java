/*
 * Reports one fence crossing. The constructor stores the fence, direction, position, precision and
 * a UTC crossing time as post data, and the request uses action FenceCrossed and parses its reply
 * with FenceCrossedResponseParser. On failure it postpones itself, and isOutdated later reads the
 * stored time back from the post data to judge whether the report is more than 24 hours old.
 */
package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.request;

import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.FenceCrossedResponse;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.FenceCrossedResponseParser;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.corewebservice.util.BuildConfigHelper;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Specifies a geo-fence crossing event.
 *
 * The request can postpone itself.
 */
public class FenceCrossedRequest extends BaseGeoFenceRequest<FenceCrossedResponse>
{
    @SuppressWarnings("unused")
    public FenceCrossedRequest()
    {
    }

    /**
     * Constructor.
     * @param crossingTime This can differ from the time at which this object is created or executed.
     */
    public FenceCrossedRequest(String deviceUid, String haiku, String password, long fenceId, int direction, double latitudeAtCrossing, double longitudeAtCrossing, double locationPrecisionAtCrossingMeters, Date crossingTime, BuildConfigHelper buildConfigHelper)
    {
        super(deviceUid, haiku, password, buildConfigHelper);
        setPostData("Direction", Integer.toString(direction));
        setPostData("FenceId", Long.toString(fenceId));
        setPostData("LatitudeAtCrossing", Double.toString(latitudeAtCrossing));
        setPostData("LongitudeAtCrossing", Double.toString(longitudeAtCrossing));
        setPostData("LocationPrecisionAtCrossingMeters", Double.toString(locationPrecisionAtCrossingMeters));
        // The shared GMT format is set to UTC before formatting, so the posted time and the value
        // parsed back in isOutdated use the same zone.
        final DateFormat gmtDateFormat = StringUtils.GMT_DATE_FORMAT;
        gmtDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        setPostData("CrossingTimeUtc", gmtDateFormat.format(crossingTime));
    }

    @Override
    protected String getAction()
    {
        return "FenceCrossed";
    }

    @Override
    protected FenceCrossedResponse doParseXml(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException
    {
        return new FenceCrossedResponseParser().parse(xmlPullParser);
    }

    /**
     * Always postpones; canPostpone below returns true for this request type.
     */
    @Override
    protected void onFailure()
    {
        // Try to report again some other time.
        postpone();
    }

    /** Outdated meaning it is too stale to be reported. */
    @Override
    public boolean isOutdated()
    {
        // Reads back the value the constructor posted, not a separate field.
        final String crossingTimeUtc = getPostData("CrossingTimeUtc");
        final DateFormat gmtDateFormat = StringUtils.GMT_DATE_FORMAT;
        gmtDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        final Date crossingTime;
        try
        {
            crossingTime = gmtDateFormat.parse(crossingTimeUtc);
        }
        catch (ParseException e)
        {
            // A time that cannot be parsed counts as outdated, so the request is logged and
            // reported as too stale.
            AlarmLogger.w(e, "Ignored malformed request=" + toString());
            return true;
        }

        // Outdated if a day old.
        final Calendar oneDayAgo = Calendar.getInstance();
        // Example: a crossing at 09:00 UTC checked at 10:00 UTC the next day falls before the
        // 24-hour cutoff and is outdated; checked at 08:00 the next day it is not.
        oneDayAgo.add(Calendar.HOUR, -24);
        return crossingTime.before(oneDayAgo.getTime());
    }

    /** This request can be postponed. */
    @Override
    public boolean canPostpone()
    {
        return true;
    }
}
