// Stand-in for ExoPlayer 2's PlaybackControlView: only its visibility listener is named.
package com.google.android.exoplayer2.ui;

public final class PlaybackControlView {
    /**
     * Unlike ExoPlayer's public view class, this one cannot be constructed.
     */
    private PlaybackControlView() {
    }

    /** VisibilityListener: told View.VISIBLE or View.GONE when the controls show or hide. */
    public interface c {
        void a(int visibility);
    }
}
