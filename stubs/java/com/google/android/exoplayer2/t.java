// Stand-in for ExoPlayer 2's SimpleExoPlayer (renderers not rebuilt): reads the media off the main thread, tells listeners on it.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.g.TrackGroup;
import com.google.android.exoplayer2.g.h;
import com.google.android.exoplayer2.g.j;
import com.google.android.exoplayer2.g.o;
import com.google.android.exoplayer2.g.q;
import com.google.android.exoplayer2.i.e;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class t {
    /** Renderer types by index: video (2), audio (1), text (3). */
    private static final int[] RENDERER_TYPES = {2, 1, 3};

    private final e trackSelector;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<f_2.a_2> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean released;
    private boolean playWhenReady;
    private long positionMs;

    t(e trackSelector) {
        this.trackSelector = trackSelector;
    }

    public void a(f_2.a_2 listener) {
        listeners.add(listener);
    }

    /**
     * Unlike ExoPlayer, where the player only reaches the ended state while playing, playWhenReady
     * here is only echoed in state reports: reading and the final state 4 go ahead even when it is
     * false.
     */
    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public int a(int rendererIndex) {
        return RENDERER_TYPES[rendererIndex];
    }

    /**
     * Unlike an ExoPlayer seek, this only stores the position: no buffering state is reported and
     * reading does not restart.
     */
    public void a(long positionMs) {
        this.positionMs = positionMs;
    }

    /** Position in ms: the last seek position (0 if none); it does not move while the media is read. */
    public long i() {
        return positionMs;
    }

    /**
     * Unlike ExoPlayer's release, this frees no renderers; it only stops the read loop and drops
     * callbacks still queued for the main looper.
     */
    public void c() {
        released = true;
        listeners.clear();
    }

    /**
     * Reports state 2, opens the source's URI (a merged source's first part) through its factory, maps the
     * text tracks of any subtitle parts, reports 3, reads to the end and reports 4, or a(e_2) on an IOException
     * (also when a subtitle part has no format, which ExoPlayer can't prepare).
     */
    public void a(h mediaSource, boolean resetPosition, boolean resetState) {
        if (resetPosition) {
            positionMs = 0;
        }
        h[] parts = mediaSource instanceof j ? ((j) mediaSource).sources : new h[] {mediaSource};
        List<TrackGroup> textGroups = new ArrayList<>();
        IOException failure = null;
        for (h part : parts) {
            if (part instanceof o) {
                if (((o) part).format == null) {
                    failure = new IOException("Subtitle source without a format");
                }
                textGroups.add(new TrackGroup(((o) part).format));
            }
        }
        final q[] rendererTrackGroups = {new q(), new q(), new q(textGroups.toArray(new TrackGroup[0]))};
        final h source = parts[0];
        final IOException preparationFailure = failure;
        reportState(2);
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                load(source, rendererTrackGroups, preparationFailure);
            }
        }, "player-loader");
        loader.setDaemon(true);
        loader.start();
    }

    private void load(h source, final q[] rendererTrackGroups, IOException preparationFailure) {
        com.google.android.exoplayer2.j.f dataSource = null;
        try {
            if (preparationFailure != null) {
                throw preparationFailure;
            }
            if (source == null || source.uri == null) {
                throw new IOException("No media source to load");
            }
            dataSource = source.dataSourceFactory.createDataSource();
            dataSource.open(source.uri);
            post(new Runnable() {
                @Override
                public void run() {
                    trackSelector.setTrackGroups(rendererTrackGroups);
                }
            });
            reportState(3);
            byte[] buffer = new byte[8192];
            long bytesLoaded = 0;
            // The data is read as fast as the source gives it, not paced to playback as in
            // ExoPlayer, so state 4 follows as soon as the data ends.
            for (int n; !released && (n = dataSource.read(buffer, 0, buffer.length)) != -1; ) {
                bytesLoaded += n;
            }
            source.reportLoad(bytesLoaded, null);
            reportState(4);
        } catch (final IOException error) {
            if (source != null) {
                source.reportLoad(0, error);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    for (f_2.a_2 listener : listeners) {
                        listener.a(new e_2(error));
                    }
                }
            });
        } finally {
            if (dataSource != null) {
                try {
                    dataSource.close();
                } catch (IOException ignored) {
                    // Nothing more to report once loading is over.
                }
            }
        }
    }

    private void reportState(final int state) {
        post(new Runnable() {
            @Override
            public void run() {
                for (f_2.a_2 listener : listeners) {
                    listener.a(playWhenReady, state);
                }
            }
        });
    }

    /** Runs on the main looper, unless the player has been released by then. */
    private void post(final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    runnable.run();
                }
            }
        });
    }
}
