// Stand-in for ExoPlayer 2's DefaultSsChunkSource: only its Factory is named; no chunks are loaded.
package com.google.android.exoplayer2.g.d;

public final class a_2 {
    private a_2() {
    }

    public static final class a_3 {
        public a_3(com.google.android.exoplayer2.j.f.a_2 dataSourceFactory) {
        }
    }
}
