// Stand-in for ExoPlayer 2's SingleSampleMediaSource: a subtitle file that gives the text renderer one track.
package com.google.android.exoplayer2.g;

import android.net.Uri;

import com.google.android.exoplayer2.j.f;
import com.google.android.exoplayer2.j_2;

public final class o extends h {
    /** The text format; null makes preparing fail. */
    public final j_2 format;

    public o(Uri uri, f.a_2 dataSourceFactory, j_2 format, long durationUs) {
        super(uri, dataSourceFactory, null, null);
        this.format = format;
    }
}
