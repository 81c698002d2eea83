// Stand-in for ExoPlayer 2's ExoPlayerFactory: builds the stand-in player.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.i.e;

public final class g_2 {
    private g_2() {
    }

    public static t a(d_2 renderersFactory, e trackSelector) {
        return new t(trackSelector);
    }
}
