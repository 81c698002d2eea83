// Stand-in for ExoPlayer 2's ExoPlaybackException: wraps the IOException that stopped loading.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class e_2 extends Exception {
    e_2(IOException cause) {
        super(cause);
    }
}
