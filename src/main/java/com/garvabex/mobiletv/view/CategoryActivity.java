/*
 * Loads every title of the category chosen on the main screen and shows them as posters in a grid.
 * A search request with that category and an empty query runs in the background. Its result array
 * is turned into a list by a second background task, which fills the poster adapter and then hides
 * the loading overlay. Errors from either task are only logged, so the overlay stays up.
 */
package com.garvabex.mobiletv.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.media.app.model.Movie;
import com.media.app.request.SearchRequest;
import com.media.app.request.SearchRequestBatch;
import com.media.app.task.SearchTask;
import com.media.app.util.ResourceUtils;
import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.adapter.PosterAdapter;
import com.garvabex.mobiletv.tasks.ToListTask;

import java.util.List;

/**
 * Every title of SearchActivity.category as a poster grid.
 */
public class CategoryActivity extends AppCompatActivity {
    static String TAG = "CategoryActivity";
    /**
     * Public and set to the newest instance in onCreate.
     */
    public static CategoryActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A list under a loading overlay, as on the series screen.
        setContentView(R.layout.fragment_series);
        instance = this;
        // Taps on the cards open their screens from here.
        MainActivity.searchMode = false;

        final View loadingLayout = findViewById(R.id.loading_layout);
        RecyclerView gridView = (RecyclerView) findViewById(R.id.recycler_view);
        // Three columns on a small screen, five otherwise.
        gridView.setLayoutManager(new GridLayoutManager(this, ResourceUtils.isSmallScreen(this) ? 3 : 5));
        final PosterAdapter posterAdapter = new PosterAdapter(this);
        gridView.setAdapter(posterAdapter);

        // An empty part-of-a-word query matches every title of the category.
        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setCategory(SearchActivity.category);
        searchRequest.setQuery("");
        SearchRequestBatch batch = new SearchRequestBatch();
        batch.add(searchRequest);

        // Both tasks run on the shared thread pool, so they run alongside other AsyncTasks instead
        // of waiting in the serial queue.
        new SearchTask(new SearchTask.Callback() {
            @Override
            public void onSuccess(Movie[] titles) {
                new ToListTask(new ToListTask.ListListener() {
                    @Override
                    public void onList(List<Movie> list) {
                        // The adapter is filled before the overlay is hidden, so the grid is
                        // already populated when it comes into view.
                        posterAdapter.setPosters(list);
                        loadingLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(String error) {
                        Log.d(TAG, error);
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, titles);
            }

            @Override
            public void onError(String error) {
                Log.d(TAG, error);
            }
        }, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, batch);
    }
}
