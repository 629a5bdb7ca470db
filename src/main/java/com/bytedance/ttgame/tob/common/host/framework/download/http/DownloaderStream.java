/*
 * Opens an HTTP connection for a URL and exposes its body stream and length. The static factory
 * checks the status before building the object, so a created stream always has a 2xx response.
 * readEnd and cancelRequest each disconnect it.
 */
package com.bytedance.ttgame.tob.common.host.framework.download.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Body of an HTTP GET; a status other than 2xx fails the creation.
 */
public class DownloaderStream {
    /**
     * Connect and read timeouts in milliseconds, 15 seconds each.
     */
    private static final int TIMEOUT = 15000;

    private final HttpURLConnection connection;
    private final InputStream inputStream;

    private DownloaderStream(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        // The body stream is opened in the constructor, so it exists before the factory returns.
        this.inputStream = connection.getInputStream();
    }

    public static DownloaderStream createDownloaderStream(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setInstanceFollowRedirects(true);
        // getResponseCode sends the request; with redirects followed, the code is that of the last
        // response reached.
        int code = conn.getResponseCode();
        // For example 204 passes while 304 and 404 fail; the connection is dropped before the
        // exception is thrown.
        if (code < 200 || code >= 300) {
            conn.disconnect();
            throw new IOException("http status " + code + " for " + url);
        }
        return new DownloaderStream(conn);
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    /**
     * -1 when the server sends no length.
     */
    public long getContentLength() {
        return connection.getContentLengthLong();
    }

    public void readEnd() {
        connection.disconnect();
    }

    public void cancelRequest() {
        connection.disconnect();
    }
}
