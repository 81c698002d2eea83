// Stand-in for ExoPlayer 2's DefaultRenderersFactory (renderers not rebuilt): the player's renderer list is fixed.
package com.google.android.exoplayer2;

import android.content.Context;

public final class d_2 {
    /** drmSessionManager and extensionRendererMode are accepted and not used. */
    public d_2(Context context, Object drmSessionManager, int extensionRendererMode) {
    }
}
