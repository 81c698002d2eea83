// Stand-in for ExoPlayer 2's ExoPlayer: only its EventListener is used.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.g.q;
import com.google.android.exoplayer2.i.g;

public interface f_2 {
    /** EventListener. The stand-in player calls a(e_2) and a(boolean, int) only. */
    interface a_2 {
        void a(boolean isLoading);

        void a(o playbackParameters);

        void a(u timeline, Object manifest);

        void a(q trackGroups, g trackSelections);

        void a(e_2 error);

        void a(boolean playWhenReady, int playbackState);

        void a();
    }
}
