// Stand-in for ExoPlayer 2's DefaultExtractorsFactory: the stand-in reads bytes and parses no container.
package com.google.android.exoplayer2.d;

public final class c_2 {
}
