// Stand-in for ExoPlayer 2's DashMediaSource: the player reads the manifest URI through the manifest factory.
package com.google.android.exoplayer2.g.b;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.g.MediaSourceListener;
import com.google.android.exoplayer2.g.h;

public final class c extends h {
    public c(Uri manifestUri, com.google.android.exoplayer2.j.f.a_2 manifestDataSourceFactory, f.a_2 chunkSourceFactory,
             Handler eventHandler, MediaSourceListener eventListener) {
        super(manifestUri, manifestDataSourceFactory, eventHandler, eventListener);
    }
}
