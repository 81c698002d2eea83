// Stand-in for ExoPlayer 2's media source event listener, cut to the two events the stand-in player reports.
package com.google.android.exoplayer2.g;

import android.net.Uri;

import java.io.IOException;

public interface MediaSourceListener {
    void onLoadCompleted(Uri uri, long bytesLoaded);

    void onLoadError(Uri uri, IOException error);
}
