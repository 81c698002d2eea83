/*
 * Lists the live channels under a video view and plays a picked channel in place. onCreate sends
 * one request holding a ContentRequest with no fields set, and the items of the LiveChannelsTask
 * result fill the LiveAdapter. setVideoToPlay releases any running player, builds a new one bound
 * to the view, and starts the channel's URL through CustomHttpDataSourceFactory. onDestroy
 * releases whatever player is still held.
 */
package com.garvabex.mobiletv.view;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.adapter.LiveAdapter;
import com.garvabex.mobiletv.custom.CustomHttpDataSourceFactory;
import com.garvabex.mobiletv.util.MediaUtils;
import com.google.android.exoplayer2.d_2;
import com.google.android.exoplayer2.g.c.h;
import com.google.android.exoplayer2.g_2;
import com.google.android.exoplayer2.i.a_2;
import com.google.android.exoplayer2.i.c;
import com.google.android.exoplayer2.j.m;
import com.google.android.exoplayer2.t;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.media.app.model.ChannelList;
import com.media.app.request.ContentRequest;
import com.media.app.request.MessageBatch;
import com.media.app.task.LiveChannelsTask;

/**
 * Live TV: the channels with their current and next programme under a player; a picked channel plays here.
 */
public class LiveActivity extends AppCompatActivity {
    /**
     * Public and set in onCreate, giving code outside this class the current live screen.
     */
    public static LiveActivity instance;
    SimpleExoPlayerView playerView;
    /**
     * Null when nothing is playing; releasePlayer keeps that rule.
     */
    t player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_live);
        playerView = (SimpleExoPlayerView) findViewById(R.id.video_view);
        RecyclerView list = (RecyclerView) findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        final LiveAdapter adapter = new LiveAdapter(this);
        list.setAdapter(adapter);
        MessageBatch batch = new MessageBatch();
        batch.add(new ContentRequest());
        new LiveChannelsTask(new LiveChannelsTask.Callback() {
            @Override
            public void onSuccess(ChannelList channels) {
                adapter.setLives(channels.getItems());
            }

            @Override
            public void onError(String error) {
                Log.d("LiveActivity", error);
            }
        }, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MessageBatch[]{batch});
    }

    /**
     * Plays the channel's stream (HLS) in this screen, in place of the one playing.
     */
    public void setVideoToPlay(String url) {
        // The old player is released first, so it is not left running when the new one replaces it
        // in the view.
        releasePlayer();
        player = g_2.a(new d_2(this, null, 1), new c(new a_2.a_3(PlayerActivity.bandwidthMeter)));
        playerView.setPlayer(player);
        player.a(true);
        // The User-Agent is built from the app's name and handed to the data source factory, which
        // sends it on every request.
        String userAgent = com.google.android.exoplayer2.k.t.a(this, MediaUtils.getAppName(this));
        player.a(new h(Uri.parse(url), new m(this, PlayerActivity.bandwidthMeter,
                new CustomHttpDataSourceFactory(userAgent, PlayerActivity.bandwidthMeter)), null, null), true, true);
    }

    void releasePlayer() {
        if (player != null) {
            // Releases the player through c() and drops the reference, so a second call does
            // nothing.
            player.c();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
