/*
 * Shows a series season by season. The episodes of seriesId are fetched, then SeasonsTask groups
 * them into season names and matching episode arrays. The names fill a spinner, and picking one
 * loads that season into the EpisodeAdapter. seriesId must be set through a setter before the
 * screen starts. The static chooseSource, shared with DetailActivity, offers an episode's options
 * and sends the pick to MainActivity.play.
 */
package com.garvabex.mobiletv.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.media.app.model.Episode;
import com.media.app.model.Movie;
import com.media.app.request.ContentRequest;
import com.media.app.request.MessageBatch;
import com.media.app.task.ChannelCardsTask;
import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.adapter.EpisodeAdapter;
import com.garvabex.mobiletv.tasks.SeasonsTask;
import com.garvabex.mobiletv.util.MediaUtils;

import java.util.List;

/**
 * The seasons of one series: a season picker over the picked season's episodes.
 */
public class SeasonActivity extends AppCompatActivity {
    static String TAG = "SeasonActivity";
    /**
     * Public and set in onCreate to the newest season screen.
     */
    public static SeasonActivity instance;
    /**
     * The series shown, set before the screen starts.
     */
    static String seriesId;
    /**
     * Index i holds the episodes for the spinner name at i; null until the grouping task answers.
     */
    List<Episode[]> seasons;

    public static void setSelectedEpisode(Episode episode) {
        seriesId = episode.getIdContent();
    }

    public static void setSelectedMovie(Movie movie) {
        seriesId = movie.getIdContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_season);
        instance = this;
        final Spinner seasonSpinner = (Spinner) findViewById(R.id.season_spinner);
        final View loadingLayout = findViewById(R.id.loading_layout);
        RecyclerView episodesView = (RecyclerView) findViewById(R.id.recycler_view);
        episodesView.setLayoutManager(new LinearLayoutManager(this));
        final EpisodeAdapter episodeAdapter = new EpisodeAdapter(this);
        episodesView.setAdapter(episodeAdapter);

        // Also called for the first season once the names are set.
        seasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes seasons directly, so the names and arrays must stay
                // in the same order.
                episodeAdapter.setEpisodes(seasons.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Option "20" answers the episodes of the series in token1.
        ContentRequest contentRequest = new ContentRequest();
        contentRequest.setContentId("20");
        contentRequest.setToken1(seriesId);
        MessageBatch messageBatch = new MessageBatch();
        messageBatch.add(contentRequest);

        new ChannelCardsTask(new ChannelCardsTask.Callback() {
            @Override
            public void onCards(Episode[] cards) {
                new SeasonsTask(new SeasonsTask.SeasonsListener() {
                    @Override
                    public void onSeasons(List<Object> result) {
                        // seasons is assigned before setAdapter because setting the adapter
                        // selects position 0 and calls onItemSelected, which reads seasons. In the
                        // other order, that read would hit null.
                        seasons = (List<Episode[]>) result.get(1);
                        seasonSpinner.setAdapter(new ArrayAdapter<>(SeasonActivity.this,
                                android.R.layout.simple_spinner_dropdown_item, (CharSequence[]) result.get(0)));
                        loadingLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(String error) {
                        Log.d(TAG, error);
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cards);
            }

            @Override
            public void onError(String error) {
                Log.d(TAG, error);
            }
        }, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, messageBatch);
    }

    public void chooseSource(String allContent, String bookmarkPosition, String idContent) {
        // Episodes chosen from this screen always play with content type "20".
        chooseSource(this, allContent, bookmarkPosition, idContent, "20");
    }

    /**
     * Offers the options of allContent ("option~label/..."), resume first when there is a bookmark
     * (it plays the first option), and plays the picked option's link. Shared with DetailActivity.
     */
    static void chooseSource(final Activity activity, String allContent, String bookmarkPosition,
                             final String idContent, final String contentType) {
        // The resume option is the option part of the first entry. For "a1~HD/b2~SD", splitting on
        // "/" gives "a1~HD", and splitting that on "~" gives "a1".
        String resumeOption = allContent.split("/")[0].split("~")[0];
        MediaUtils.showResumeDialog(activity, allContent, bookmarkPosition, resumeOption,
                new MediaUtils.OptionSelectListener() {
                    @Override
                    public void onOptionSelected(String option) {
                        // The picked option is fetched as the link, while idContent and
                        // contentType stay those of the episode.
                        MainActivity.play(activity, option, idContent, contentType);
                    }
                });
    }
}
