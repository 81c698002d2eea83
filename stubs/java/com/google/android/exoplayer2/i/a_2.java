// Stand-in for ExoPlayer 2's AdaptiveTrackSelection: only its Factory is named.
package com.google.android.exoplayer2.i;

import com.google.android.exoplayer2.j.k;

public final class a_2 {
    private a_2() {
    }

    public static final class a_3 implements f.a_2 {
        public a_3(k bandwidthMeter) {
        }
    }
}
