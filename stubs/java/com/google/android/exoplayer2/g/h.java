// Stand-in for ExoPlayer 2's MediaSource: the URI to load, the DataSource.Factory to load it with, and who to tell.
package com.google.android.exoplayer2.g;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.j.f;

import java.io.IOException;

public abstract class h {
    public final Uri uri;
    public final f.a_2 dataSourceFactory;
    private final Handler eventHandler;
    private final MediaSourceListener listener;

    protected h(Uri uri, f.a_2 dataSourceFactory, Handler eventHandler, MediaSourceListener listener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.eventHandler = eventHandler;
        this.listener = listener;
    }

    /** Tells the listener, on its handler, that loading ended (error null) or failed. */
    public final void reportLoad(final long bytesLoaded, final IOException error) {
        if (eventHandler == null || listener == null) {
            return;
        }
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onLoadCompleted(uri, bytesLoaded);
                } else {
                    listener.onLoadError(uri, error);
                }
            }
        });
    }
}
