// Stand-in for ExoPlayer 2's ExtractorMediaSource: a progressive stream read whole through its factory.
package com.google.android.exoplayer2.g;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.d.c_2;

public final class f extends h {
    public f(Uri uri, com.google.android.exoplayer2.j.f.a_2 dataSourceFactory, c_2 extractorsFactory,
             Handler eventHandler, MediaSourceListener eventListener) {
        super(uri, dataSourceFactory, eventHandler, eventListener);
    }
}
