// Stand-in for ExoPlayer 2's DefaultTrackSelector: the mapping selector below with a selection factory.
package com.google.android.exoplayer2.i;

public final class c extends e {
    public c(f.a_2 trackSelectionFactory) {
    }
}
