// Stand-in for ExoPlayer 2's HlsMediaSource: the player reads the playlist URI through the factory.
package com.google.android.exoplayer2.g.c;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.g.MediaSourceListener;

public final class h extends com.google.android.exoplayer2.g.h {
    public h(Uri manifestUri, com.google.android.exoplayer2.j.f.a_2 dataSourceFactory, Handler eventHandler,
             MediaSourceListener eventListener) {
        super(manifestUri, dataSourceFactory, eventHandler, eventListener);
    }
}
