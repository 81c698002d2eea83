/*
 * Plays the media URL and optional subtitle URL stored by setMediaSource before the activity
 * starts. onCreate builds the shared data source factory and then calls initializePlayer, which
 * creates the player and track selector and prepares a source picked from the URL's detected
 * stream type, merged with a subtitle source when a subtitle path is given. A shared "subtitle"
 * preference decides whether the text track is enabled; it is applied again on each ready or idle
 * state. Start, back and end of playback each send a report through PositionTask, and the back and
 * end reports close the activity from their callbacks.
 */
package com.garvabex.mobiletv.view;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.media.app.request.ContentRequest;
import com.media.app.request.MessageBatch;
import com.media.app.task.PositionTask;
import com.google.android.exoplayer2.d.c_2;
import com.google.android.exoplayer2.d_2;
import com.google.android.exoplayer2.e_2;
import com.google.android.exoplayer2.f_2;
import com.google.android.exoplayer2.g.h;
import com.google.android.exoplayer2.g.j;
import com.google.android.exoplayer2.g.q;
import com.google.android.exoplayer2.g_2;
import com.google.android.exoplayer2.i.g;
import com.google.android.exoplayer2.j.k;
import com.google.android.exoplayer2.j.m;
import com.google.android.exoplayer2.j_2;
import com.google.android.exoplayer2.o;
import com.google.android.exoplayer2.t;
import com.google.android.exoplayer2.u;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.listener.MediaEventListener;
import com.garvabex.mobiletv.custom.CustomHttpDataSourceFactory;
import com.garvabex.mobiletv.custom.datasource.CustomDataSourceFactory;
import com.garvabex.mobiletv.util.MediaUtils;

public class PlayerActivity extends Activity {
    static String logTag = "PlayerActivity";
    SimpleExoPlayerView playerView;
    public static PlayerActivity instance;
    ImageView subtitleButton;
    com.google.android.exoplayer2.j.f.a_2 dataSourceFactory;
    com.google.android.exoplayer2.i.e trackSelector;
    com.google.android.exoplayer2.i.f.a_2 trackSelectionFactory;
    t player;
    Handler handler;
    MediaEventListener mediaSourceListener;
    static final k bandwidthMeter = new k();
    /**
     * Static, so the URLs stored by setMediaSource survive until onCreate reads them through
     * initializePlayer; a blank subtitleUrl means no subtitle source is built.
     */
    static String mediaUrl = "";
    static String subtitleUrl = "";
    com.google.android.exoplayer2.i.e.b selectionOverride;
    private static final com.google.android.exoplayer2.i.f.a_2 emptyTrackGroup = new com.google.android.exoplayer2.i.d.a_2();
    /**
     * Written by saveResumePosition as the value of player.i() divided by 1000, kept as text for
     * other screens to read.
     */
    public static String savedPosition = "";
    /**
     * itemId and itemType are static and set from outside; reportStart and reportPosition send
     * them with every report.
     */
    public static String itemId;
    public static String itemType;

    /**
     * Must be called before the activity is created, because onCreate builds the media source from
     * these fields straight away.
     */
    public static void setMediaSource(String url, String path) {
        mediaUrl = url;
        subtitleUrl = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Static handle that the report callbacks use to call finish on this activity.
        instance = this;
        subtitleButton = (ImageView) findViewById(R.id.subtitles);

        // A stored "1" means subtitles are on, shown with app_color_4; any other value shows
        // app_color_2.
        if (MediaUtils.getStringPreference(instance, "subtitle").equals("1")) {
            subtitleButton.setColorFilter(MediaUtils.getColor(instance, R.color.app_color_4));
        } else {
            subtitleButton.setColorFilter(MediaUtils.getColor(instance, R.color.app_color_2));
        }

        subtitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored flag between "1" and "0", recolors the button and reapplies the
                // track choice at once, so the change takes effect without waiting for a player
                // state change.
                if (MediaUtils.getStringPreference(instance, "subtitle").equals("1")) {
                    MediaUtils.saveStringPreference(instance, "subtitle", "0");
                    subtitleButton.setColorFilter(MediaUtils.getColor(instance, R.color.app_color_2));
                } else {
                    MediaUtils.saveStringPreference(instance, "subtitle", "1");
                    subtitleButton.setColorFilter(MediaUtils.getColor(instance, R.color.app_color_4));
                }

                updateSubtitleTrack();
            }
        });

        handler = new Handler();
        // Must run before initializePlayer, because buildMediaSource passes dataSourceFactory to
        // every source type and would otherwise pass null.
        dataSourceFactory = buildDataSourceFactory(bandwidthMeter);
        playerView = (SimpleExoPlayerView) findViewById(R.id.video_view);
        // Shows and hides the subtitle button together with the playback controls by reusing the
        // visibility value the controller reports.
        playerView.setControllerVisibilityListener(new PlaybackControlView.c() {
            @Override
            public void a(int visibility) {
                subtitleButton.setVisibility(visibility);
            }
        });
        playerView.requestFocus();
        initializePlayer();
    }

    /**
     * Creates the track selection factory and the track selector before the player, because
     * applyTrackSelection later reads both fields. It then registers the state listener, attaches
     * the player to the view, prepares the source, applies any resume offset and sends the start
     * report.
     */
    void initializePlayer() {
        // extension renderer mode 1: extension renderers enabled
        d_2 renderersFactory = new d_2(this, null, 1);
        trackSelectionFactory = new com.google.android.exoplayer2.i.a_2.a_3(bandwidthMeter);
        trackSelector = new com.google.android.exoplayer2.i.c(trackSelectionFactory);

        player = g_2.a(renderersFactory, trackSelector);
        player.a(new f_2.a_2() {
            @Override
            public void a(boolean b) {

            }

            @Override
            public void a(o o) {

            }

            @Override
            public void a(u u, Object o) {

            }

            @Override
            public void a(q q, g g_) {

            }

            @Override
            public void a(e_2 e) {

            }

            @Override
            public void a(boolean b, int i) {
                // Codes 1 and 3 both reapply the subtitle choice, so a newly loaded text track
                // follows the stored preference. Code 4 sends a completed report, whose callback
                // closes the activity.
                switch (i) {
                    case 2:
                        Log.d(logTag, "Exoplayer >> STATE_BUFFERING");
                        break;
                    case 1:
                        Log.d(logTag, "Exoplayer >> STATE_IDLE");
                        // falls through to the ready handling
                    case 3:
                        Log.d(logTag, "Exoplayer >> STATE_READY");
                        updateSubtitleTrack();
                        break;
                    case 4:
                        Log.d(logTag, "Exoplayer >> STATE_ENDED");
                        reportPosition(String.valueOf(player.i()), true);
                        break;
                    default:
                        Log.d(logTag, "Exoplayer >> DEFAULT");
                        break;
                }
            }

            @Override
            public void a() {

            }
        });
        playerView.setPlayer(player);
        player.a(true);

        // Null when the stream type is not one of the four handled cases; then nothing is
        // prepared, no seek happens and no start report is sent.
        h mediaSource = buildMediaSource(mediaUrl, subtitleUrl);
        if (mediaSource != null) {
            player.a(mediaSource, false, false);
            // resumeSeconds is multiplied by 1000 before the call, so a resume point of 90 is
            // passed as 90000; zero or less skips the call.
            if (MediaUtils.resumeSeconds > 0) {
                player.a((long) (MediaUtils.resumeSeconds * 1000));
            }
            reportStart(itemId, itemType);
        }
    }

    /**
     * Walks each renderer index in the selector's current info and passes only renderers with a
     * nonzero track group count whose type code is 3 to applyTrackSelection. Does nothing while
     * that info is still null.
     */
    public void updateSubtitleTrack() {
        com.google.android.exoplayer2.i.e.a_2 trackInfo = trackSelector.a();
        if (trackInfo != null) {
            for (int i = 0; i < trackInfo.a; i++) {
                q rendererTrackGroups = trackInfo.a(i);
                if (rendererTrackGroups.b != 0) {
                    switch (player.a(i)) {
                        case 3: { // text renderer
                            // isDisabled is true unless the stored preference is exactly "1".
                            applyTrackSelection(trackInfo, i, !MediaUtils.getStringPreference(this, "subtitle").equals("1"));
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * The caller must pass a renderer whose track group count is above zero, because element 0 of
     * the flag array is read below and an empty array would throw.
     */
    public void applyTrackSelection(com.google.android.exoplayer2.i.e.a_2 trackInfo, int index, boolean isDisabled) {
        q rendererTrackGroups = trackInfo.a(index);
        int rendererIndex = index;
        boolean[] rendererTrackSelectionEnabled = new boolean[rendererTrackGroups.b];
        for (int groupIndex = 0; groupIndex < rendererTrackGroups.b; groupIndex++) {
            // Only element 0 of this array is read afterwards.
            rendererTrackSelectionEnabled[groupIndex] =
                    trackSelectionFactory != null
                            && trackInfo.a(rendererIndex, groupIndex, false) != 0
                            && rendererTrackGroups.a(groupIndex).a > 1;
        }

        selectionOverride = trackSelector.a(rendererIndex, rendererTrackGroups);
        // Any existing override is kept only when group 0 passes the check, the override exists
        // and its b field is 0; in every other case it is replaced by one built on emptyTrackGroup
        // with both indexes 0.
        if (!rendererTrackSelectionEnabled[0] || selectionOverride == null || selectionOverride.b != 0) {
            selectionOverride = new com.google.android.exoplayer2.i.e.b(emptyTrackGroup, 0, 0);
        }
        // Applies the enabled or disabled flag for the renderer before the override is set on the
        // same renderer index.
        trackSelector.b(rendererIndex, isDisabled);
        if (selectionOverride != null) {
            trackSelector.a(rendererIndex, rendererTrackGroups, selectionOverride);
        }
    }

    /**
     * subtitleUrl must not be null, since it is trimmed before any check; a blank value builds the
     * base source alone. Otherwise buildSubtitleMediaSource calls back here with "" to get the
     * base source.
     */
    h buildMediaSource(String baseUrl, String subtitleUrl) {
        if (subtitleUrl.trim().length() == 0) {
            // The URI comes from the mediaUrl field while the type switch reads baseUrl; the
            // callers in this class pass mediaUrl as baseUrl.
            Uri mediaUri = Uri.parse(mediaUrl);
            switch (MediaUtils.detectStreamType(baseUrl)) {
                case 1: // SmoothStreaming
                    return new com.google.android.exoplayer2.g.d.d(mediaUri, buildDataSourceFactory(bandwidthMeter),
                            new com.google.android.exoplayer2.g.d.a_2.a_3(dataSourceFactory), handler, mediaSourceListener);
                case 0: // DASH
                    return new com.google.android.exoplayer2.g.b.c(mediaUri, buildDataSourceFactory(bandwidthMeter),
                            new com.google.android.exoplayer2.g.b.f.a_2(dataSourceFactory), handler, mediaSourceListener);
                case 2: // HLS
                    return new com.google.android.exoplayer2.g.c.h(mediaUri, dataSourceFactory, handler, mediaSourceListener);
                case 3: // other (progressive)
                    return new com.google.android.exoplayer2.g.f(mediaUri, dataSourceFactory, new c_2(), handler, mediaSourceListener);
                default: {
                    return null;
                }
            }
        } else {
            return buildSubtitleMediaSource(baseUrl, subtitleUrl);
        }
    }

    /**
     * Builds the base source by calling buildMediaSource with "", which stops the recursion. It
     * then pairs the base with a subtitle source of a known format.
     */
    h buildSubtitleMediaSource(String baseUrl, String subtitleUrl) {
        Uri subtitleUri = Uri.parse(subtitleUrl);
        h baseSource = buildMediaSource(baseUrl, "");
        // Compared with equals, so the match is case-sensitive: an extension of "SRT" takes the
        // else branch and returns the base source without subtitles.
        String fileExtension = MediaUtils.getFileExtension(subtitleUrl);
        j_2 textFormat = null;
        // Only the "srt" and "vtt" extensions set a format. For any other extension the base
        // source plays without subtitles.
        if (fileExtension.equals("srt")) {
            textFormat = j_2.a("0", "application/x-subrip", null, -1, 1, "ISO-8859-1", null);
        } else if (fileExtension.equals("vtt")) {
            textFormat = j_2.a("0", "text/vtt", null, -1, 1, "ISO-8859-1", null);
        } else {
            return baseSource;
        }

        com.google.android.exoplayer2.g.o subtitleSource =
                new com.google.android.exoplayer2.g.o(subtitleUri, dataSourceFactory,
                        textFormat, -9223372036854775807L);
        return new j(baseSource, subtitleSource);
    }

    /**
     * Releases the player and clears player, trackSelector and mediaSourceListener;
     * updateSubtitleTrack and saveResumePosition must not run after this, as they read player or
     * trackSelector.
     */
    private void releasePlayer() {
        if (player != null) {
            player.c();
            player = null;
            trackSelector = null;
            mediaSourceListener = null;
        }
    }

    /**
     * Passes false to player.a, the opposite of the true passed in initializePlayer; the player
     * itself is kept until onDestroy.
     */
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.a(false);
        }
    }

    public void onStop() {
        super.onStop();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        // The player is released before the superclass teardown runs.
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Wraps the HTTP factory in m together with this context and the shared bandwidth meter.
     */
    public com.google.android.exoplayer2.j.f.a_2 buildDataSourceFactory(k bandwidthMeter) {
        return new m(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    CustomDataSourceFactory buildHttpDataSourceFactory(k bandwidthMeter) {
        // The user agent text is built from the app name returned by MediaUtils.getAppName.
        String userAgent = com.google.android.exoplayer2.k.t.a(this, MediaUtils.getAppName(this));

        return new CustomHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    /**
     * Sends one "Posicion" report for the current item. Both callbacks finish the activity, so it
     * closes whether the report succeeds or fails.
     */
    public void reportPosition(String position, boolean completed) {

        ContentRequest contentReport = new ContentRequest();
        contentReport.setAction("Posicion");
        contentReport.setItemId(itemId);
        contentReport.setItemType(itemType);
        // completed true sends "isFull", false sends an empty string.
        contentReport.setFull(!completed ? "" : "isFull");
        contentReport.setPosition(position);

        MessageBatch reportBatch = new MessageBatch();
        reportBatch.add(contentReport);

        PositionTask positionTask = new PositionTask(new PositionTask.Callback() {
            @Override
            public void onSuccess(String response) {
                Log.d(logTag, response);
                instance.finish();
            }

            @Override
            public void onError(String error) {
                Log.d(logTag, error);
                instance.finish();
            }
        }, PlayerActivity.this);

        positionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MessageBatch[]{reportBatch});
    }

    /**
     * The superclass method is not called, so pressing back does not close the screen itself; it
     * closes once the position report's callback calls finish.
     */
    public void onBackPressed() {
        setResult(RESULT_OK);
        saveResumePosition();
    }

    public void saveResumePosition() {
        // For a value of 95000 from player.i(), savedPosition becomes the text of 95000 / 1000,
        // while the report below sends the undivided value with completed set to false.
        savedPosition = String.valueOf(player.i() / 1000);
        reportPosition(String.valueOf(player.i()), false);
    }

    /**
     * Sends one "inicio" report for the given item; its callbacks only log, so the activity stays
     * open either way.
     */
    public void reportStart(String id, String type) {

        ContentRequest contentReport = new ContentRequest();
        contentReport.setAction("inicio");
        contentReport.setItemId(id);
        contentReport.setItemType(type);

        MessageBatch reportBatch = new MessageBatch();
        reportBatch.add(contentReport);

        PositionTask positionTask = new PositionTask(new PositionTask.Callback() {
            @Override
            public void onSuccess(String response) {
                Log.d(logTag, response);
            }

            @Override
            public void onError(String error) {
                Log.d(logTag, error);
            }
        }, this);

        positionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MessageBatch[]{reportBatch});
    }
}
