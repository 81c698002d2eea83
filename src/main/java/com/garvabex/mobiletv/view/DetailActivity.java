/*
 * Shows one title's poster, title, rating icon and plot, and wires its play button to the source
 * chooser. The title comes from the static movies array, set through setMovie. After setItem it is
 * instead fetched by id in onCreate and stored back into movies. So setMovie or setItem must run
 * before the activity starts.
 */
package com.garvabex.mobiletv.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.media.app.model.Episode;
import com.media.app.model.Movie;
import com.media.app.request.ContentRequest;
import com.media.app.request.MessageBatch;
import com.media.app.task.ChannelCardsTask;
import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.util.MediaUtils;

/**
 * One title: poster, title, rating and plot, and a play action that offers its sources.
 */
public class DetailActivity extends AppCompatActivity {
    static String TAG = "DetailActivity";
    /**
     * The title shown is the first; a search result's (itemId) is fetched while this is null.
     */
    public static Episode[] movies;
    /**
     * The id of the title to fetch; it is read only when movies is null.
     */
    static String itemId;

    public static void setMovie(Episode episode) {
        movies = new Episode[]{episode};
    }

    public static void setItem(Movie movie) {
        // Clearing movies makes the next onCreate fetch the title instead of showing the previous
        // one.
        movies = null;
        itemId = movie.getIdContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        if (movies != null) {
            show(movies[0]);
            return;
        }
        // Option "9999" answers the card of the title in token1.
        ContentRequest contentRequest = new ContentRequest();
        contentRequest.setContentId("9999");
        contentRequest.setToken1(itemId);
        MessageBatch messageBatch = new MessageBatch();
        messageBatch.add(contentRequest);

        new ChannelCardsTask(new ChannelCardsTask.Callback() {
            @Override
            public void onCards(Episode[] cards) {
                // Keeps the fetched cards, so a later onCreate without a new setItem shows them
                // without fetching again.
                movies = cards;
                show(cards[0]);
            }

            @Override
            public void onError(String error) {
                Log.d(TAG, error);
            }
        }, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, messageBatch);
    }

    /**
     * Fills the views from the episode. The play button passes the episode's own content type,
     * whereas SeasonActivity's instance chooseSource always passes "20".
     */
    void show(final Episode episode) {
        ((TextView) findViewById(R.id.txtTitle)).setText(episode.getTitle());
        ((TextView) findViewById(R.id.txtPlot)).setText(episode.getPlot());
        ((ImageView) findViewById(R.id.imgRating)).setImageResource(MediaUtils.getRatingIcon(episode.getRating()));
        Glide.with(this).load(episode.getHdPosterUrl()).into((ImageView) findViewById(R.id.poster));
        findViewById(R.id.btnPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeasonActivity.chooseSource(DetailActivity.this, episode.getAllContent(),
                        episode.getBookmarkPosition(), episode.getIdContent(), episode.getContentType());
            }
        });
    }
}
