// Stand-in for ExoPlayer 2's Format: a subtitle's text format; its details are not kept.
package com.google.android.exoplayer2;

public final class j_2 {
    private j_2() {
    }

    /** A text sample format; the arguments are accepted and not kept. */
    public static j_2 a(String id, String sampleMimeType, String codecs, int bitrate, int selectionFlags,
                        String language, Object drmInitData) {
        return new j_2();
    }
}
