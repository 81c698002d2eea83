// Stand-in for ExoPlayer 2's DataSource (+ its Factory): reads the bytes behind one URI.
package com.google.android.exoplayer2.j;

import android.net.Uri;

import java.io.IOException;

public interface f {
    /** Opens the URI and returns its length in bytes, or -1 if unknown. */
    long open(Uri uri) throws IOException;

    /** Reads up to length bytes into buffer at offset; returns -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;

    /** DataSource.Factory. */
    interface a_2 {
        f createDataSource();
    }
}
