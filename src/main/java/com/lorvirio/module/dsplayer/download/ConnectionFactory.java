/*
 * Opens an HTTP connection for a URL string; a non-HTTP scheme makes the cast throw.
 */
package com.lorvirio.module.dsplayer.download;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionFactory {

    HttpURLConnection openConnection2(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }
}
