// Stand-in for ExoPlayer 2's DefaultDashChunkSource: only its Factory is named; no chunks are loaded.
package com.google.android.exoplayer2.g.b;

public final class f {
    private f() {
    }

    public static final class a_2 {
        public a_2(com.google.android.exoplayer2.j.f.a_2 dataSourceFactory) {
        }
    }
}
