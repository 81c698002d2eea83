/*
 * Supplies data sources that load a URI over plain HttpURLConnection and send the User-Agent given
 * to the factory. Each createHttpDataSource call returns a fresh HttpDataSource. open connects and
 * checks the status, read pulls from the response stream, and close releases both the stream and
 * the connection. A source must be opened before it is read.
 */
package com.garvabex.mobiletv.custom;

import android.net.Uri;

import com.garvabex.mobiletv.custom.datasource.CustomDataSourceFactory;
import com.google.android.exoplayer2.j.f;
import com.google.android.exoplayer2.j.k;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes data sources that fetch a URI over HttpURLConnection with the app's User-Agent.
 */
public class CustomHttpDataSourceFactory extends CustomDataSourceFactory {
    private final String userAgent;

    /** The bandwidth meter is not told about transfers. */
    public CustomHttpDataSourceFactory(String userAgent, k bandwidthMeter) {
        this.userAgent = userAgent;
    }

    @Override
    protected f createHttpDataSource() {
        return new HttpDataSource(userAgent);
    }

    static class HttpDataSource implements f {
        /**
         * Applies to connecting and to each read; a server that stalls makes open or read throw
         * after 8 seconds.
         */
        private static final int TIMEOUT_MS = 8000;
        private final String userAgent;
        private HttpURLConnection connection;
        private InputStream stream;

        HttpDataSource(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        public long open(Uri uri) throws IOException {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("User-Agent", userAgent);
            int code = connection.getResponseCode();
            // Only 2xx answers go on. A 404, say, becomes an IOException naming the code and URI,
            // and the connection is still held for close to disconnect.
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + uri);
            }
            stream = connection.getInputStream();
            // This is -1 when the server sends no length.
            return connection.getContentLengthLong();
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            // Returns -1 once the body is used up.
            return stream.read(buffer, offset, length);
        }

        @Override
        public void close() throws IOException {
            try {
                if (stream != null) {
                    stream.close();
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                // Both are cleared in the finally, so a second close does nothing, even if closing
                // the stream threw.
                stream = null;
                connection = null;
            }
        }
    }
}
