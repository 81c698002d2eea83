// Stand-in for ExoPlayer 2's TrackSelectionArray: only named in the listener; the stand-in never reports it.
package com.google.android.exoplayer2.i;

public final class g {
}
