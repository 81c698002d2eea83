// Stand-in for ExoPlayer 2's SsMediaSource: the player reads the manifest URI through the manifest factory.
package com.google.android.exoplayer2.g.d;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.g.MediaSourceListener;
import com.google.android.exoplayer2.g.h;

public final class d extends h {
    public d(Uri manifestUri, com.google.android.exoplayer2.j.f.a_2 manifestDataSourceFactory, a_2.a_3 chunkSourceFactory,
             Handler eventHandler, MediaSourceListener eventListener) {
        super(manifestUri, manifestDataSourceFactory, eventHandler, eventListener);
    }
}
