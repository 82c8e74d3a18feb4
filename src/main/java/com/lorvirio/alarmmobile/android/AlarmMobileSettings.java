package com.lorvirio.alarmmobile.android;

/**
 * Where the app finds its web service. The servlet URL is a setting: the system property
 * "alarmmobile.serverUrl", or the stand-in server on the loopback address when it is not set. The
 * about page and the image endpoints sit beside the servlet, under the same web root. The stand-in
 * server answers HTTPS with the certificate of stubs/server/standin.jks, which the build's
 * javax.net.ssl.trustStore setting trusts.
 */
public class AlarmMobileSettings
{
    public static final String SERVER_URL_PROPERTY = "alarmmobile.serverUrl";
    public static final String DEFAULT_SERVER_URL = "https://127.0.0.1:8087/alarmmobile/servlet";

    /**
     * Worked out once, when the class loads; a server URL property set later changes the image
     * endpoints but not this field.
     */
    public static String aboutUrl = getWebRoot() + "/About/";

    // No test servers are used; the temp test server check in AlarmBuildConfig reads these.
    public static String baseTestUrl = "";
    public static String testServer2 = "test2";

    // Push goes through the local Firebase stand-in, so these only identify the app to it.
    public static final String GCM_SENDER_ID = "000000000000";
    public static final String FIREBASE_STORAGE_URL = "alarmmobile-local.appspot.com";
    public static final String FIREBASE_API_KEY = "local-stand-in";
    public static final String FIREBASE_APP_ID = "1:000000000000:android:0000000000000000";
    public static final String FIREBASE_DB_URL = "https://alarmmobile-local.firebaseio.com";

    public static String getServerUrl()
    {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        // A blank or whitespace-only property falls back to the default, and a set one is used
        // trimmed.
        if (url == null || url.trim().isEmpty())
        {
            return DEFAULT_SERVER_URL;
        }
        return url.trim();
    }

    public static String getImageSensorFrameEndpoint()
    {
        return getWebRoot() + "/ImageSensor/GetFrame";
    }

    public static String getLiveVideoFrameEndpoint()
    {
        return getWebRoot() + "/Video/GetLiveFrame";
    }

    /**
     * The servlet URL without its last path segment, e.g.
     * "https://127.0.0.1:8087/alarmmobile/servlet" gives "https://127.0.0.1:8087/alarmmobile".
     */
    private static String getWebRoot()
    {
        String url = getServerUrl();
        // Trailing slashes go first, so ".../alarmmobile/servlet/" also gives ".../alarmmobile".
        while (url.endsWith("/"))
        {
            url = url.substring(0, url.length() - 1);
        }
        int lastSlash = url.lastIndexOf('/');
        if (lastSlash > url.indexOf("//") + 1)
        {
            url = url.substring(0, lastSlash);
        }
        return url;
    }
}
