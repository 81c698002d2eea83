// Stand-in for ExoPlayer 2's PlaybackParameters: only named in the listener; the stand-in never reports it.
package com.google.android.exoplayer2;

public final class o {
}
