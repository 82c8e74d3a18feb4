/*
 * Reports how long a web view took to load. It posts the web view item's numeric value, its timing
 * map as JSON and the user agent under the LogWebViewLoadAnalytics action, and
 * LogWebViewLoadAnalyticsParser parses the reply.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.webservice.parser.LogWebViewLoadAnalyticsParser;
import com.lorvirio.alarmmobile.android.webservice.response.LogWebViewLoadAnalyticsResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LogWebViewLoadAnalyticsRequest extends BaseTokenRequest<LogWebViewLoadAnalyticsResponse>
{
    /**
     * One Gson instance is shared by all requests, and Gson is thread-safe, so constructors
     * running concurrently can use it.
     */
    private static Gson gson = new Gson();

    public LogWebViewLoadAnalyticsRequest(int customerId, WebViewItemEnum webViewItemEnum, Map<String, Long> executionTimes, String userAgent)
    {
        super(customerId);
        setPostData("ID", Integer.toString(webViewItemEnum.getValue()));
        // A map such as {load=120} becomes the JSON text {"load":120}.
        setPostData("ExecutionTimes", gson.toJson(executionTimes));
        setPostData("UserAgent", userAgent);
    }

    @Override
    protected LogWebViewLoadAnalyticsResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new LogWebViewLoadAnalyticsParser().parse(xpp);
    }

    @Override
    protected String getAction()
    {
        return "LogWebViewLoadAnalytics";
    }
}
