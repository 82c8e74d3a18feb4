package com.lorvirio.module.dsplayer.download;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class Downloader implements Runnable {
    private static final String logTag = Downloader.class.getSimpleName();
    private final DownloadListener listener;
    private final String url;
    private final ConnectionFactory connectionFactory;
    private final File destination;

    public Downloader(File destination, DownloadListener listener, String uri, ConnectionFactory connectionFactory) {
        this.listener = listener;
        this.url = uri;
        this.connectionFactory = connectionFactory;
        this.destination = destination;
    }

    public File getDestination() {
        return destination;
    }


    OutputStream openOutputStream(File destination) throws FileNotFoundException {
        return new FileOutputStream(destination);
    }

    /**
     * Method that does the actual download of the file from the given url to the given file
     *
     * @param url         the url to download the file from
     * @param destination the destination to write the bytes to
     * @throws IOException if there was an error downloading the file
     */
    void download(String url, File destination) throws IOException {
        // The caller owns the destination file; it is truncated or created by openOutputStream.
        HttpURLConnection connection = connectionFactory.openConnection2(url);

        try {
            connection.connect();

            // Throws IOException on HTTP error statuses, so an error body is never written to the
            // file.
            InputStream input = connection.getInputStream();

            // this will be used to write the downloaded data into the file we created
            OutputStream output = openOutputStream(destination);

            try {
                // download the file
                byte data[] = new byte[1024];
                int count;

                // read returns -1 at end of stream; 0 only for an empty buffer, which cannot
                // happen with 1024 bytes.
                while ((count = input.read(data)) > 0) {
                    // writing data to file
                    output.write(data, 0, count);
                }
            } finally {
                // The input stream is not closed here; disconnect releases the connection.
                output.close();
            }
        } finally {
            // Runs even if connect or the copy throws, so the socket is always released.
            connection.disconnect();
        }
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void run() {
        try {
            Log.d(logTag, "Started download of: " + url + "\n -- into: " + destination.getAbsolutePath());
            // On failure the destination may hold a partial file; cleanup is up to the listener.
            download(url, destination);
            listener.onSuccess(this);
        } catch (IOException e) {
            // Only IOException goes to onFailure; runtime exceptions such as the cast in
            // ConnectionFactory escape run.
            listener.onFailure(this, e);
        }
    }
}
