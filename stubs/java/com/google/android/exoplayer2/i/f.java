// Stand-in for ExoPlayer 2's TrackSelection: only its Factory is named; the stand-in makes no selections.
package com.google.android.exoplayer2.i;

public interface f {
    interface a_2 {
    }
}
