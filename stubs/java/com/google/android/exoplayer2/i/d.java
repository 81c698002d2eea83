// Stand-in for ExoPlayer 2's FixedTrackSelection: only its Factory is named.
package com.google.android.exoplayer2.i;

public final class d {
    private d() {
    }

    public static final class a_2 implements f.a_2 {
        public a_2() {
        }
    }
}
