// Stand-in for ExoPlayer 2's TrackGroup: a group of tracks; only their number is kept.
package com.google.android.exoplayer2.g;

import com.google.android.exoplayer2.j_2;

public final class TrackGroup {
    /** The number of tracks. */
    public final int a;

    public TrackGroup(j_2... formats) {
        a = formats.length;
    }
}
