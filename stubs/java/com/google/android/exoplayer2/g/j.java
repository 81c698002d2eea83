// Stand-in for ExoPlayer 2's MergingMediaSource: the player loads the first source and takes text tracks from the others.
package com.google.android.exoplayer2.g;

public final class j extends h {
    public final h[] sources;

    public j(h... sources) {
        super(null, null, null, null);
        this.sources = sources;
    }
}
