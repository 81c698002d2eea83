/*
 * Searches a catalog category as the user types and when a search is submitted, and shows the
 * matching movies as posters in a grid. Each search clears the grid, shows the loading overlay and
 * runs a SearchTask; results pass through a ToListTask before reaching the adapter. A static
 * counter of searches still running keeps the overlay up until every search has ended, and only
 * results whose query and submit flag match the latest search are shown. Blank queries send no
 * request but still end through the same counting path.
 */
package com.garvabex.mobiletv.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.media.app.model.Movie;
import com.media.app.request.SearchRequestBatch;
import com.media.app.request.SearchRequest;
import com.media.app.task.SearchTask;
import com.media.app.util.ResourceUtils;
import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.adapter.PosterAdapter;
import com.garvabex.mobiletv.tasks.ToListTask;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {
    public static SearchActivity instance;
    FloatingSearchView searchView;
    String logTag = "SearchActivity";
    /**
     * Static and sent with every request; set through setCategory before searching.
     */
    public static String category = "";

    public static void setCategory(String category) {
        SearchActivity.category = category;
    }

    RecyclerView resultsView;
    RelativeLayout loadingLayout;
    /**
     * pendingSearches, lastQuery and lastSubmitted are static, so they are shared by every
     * instance of this screen.
     */
    static int pendingSearches;
    static String lastQuery;
    static boolean lastSubmitted;
    public static boolean initialized = false;

    PosterAdapter resultsAdapter;
    List<Movie> results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        instance = this;


        // The flag is static, so the counter and last query are reset only for the first instance
        // created in the process; later instances keep the values left behind.
        if (!initialized) {
            initialized = true;
            pendingSearches = 0;
            lastQuery = "";
        }

        searchView = (FloatingSearchView) findViewById(R.id.floating_search_view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ResourceUtils.getColor(this, R.color.black));
        }

        searchView.setOnQueryChangeListener(new FloatingSearchView.OnQueryChangeListener() {
            @Override
            public void onSearchTextChanged(String oldQuery, String newQuery) {
                // Every text change starts a search marked as not complete, while onSearchAction
                // below starts one marked as complete.
                search(newQuery, false);
            }
        });

        searchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
            }

            @Override
            public void onSearchAction(String query) {
                search(query, true);
            }
        });

        searchView.setOnHomeActionClickListener(new FloatingSearchView.OnHomeActionClickListener() {
            @Override
            public void onHomeClicked() {
                SearchActivity.this.finish();
            }
        });

        resultsView = (RecyclerView) findViewById(R.id.recycler_view);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);

        GridLayoutManager layoutManager;

        // Small screens get a three-column grid, others five columns.
        if (ResourceUtils.isSmallScreen(this)) {
            layoutManager = new GridLayoutManager(this, 3);
        }else {
            layoutManager = new GridLayoutManager(this, 5);
        }
        resultsView.setLayoutManager(layoutManager);
        resultsAdapter = new PosterAdapter(SearchActivity.this);
        resultsView.setAdapter(resultsAdapter);

        hideLoading();
        // The result is set here, so any later way of leaving this screen reports RESULT_OK.
        setResult(RESULT_OK);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Records the query and flag as the latest, then counts the search as running. Every path then
     * calls onSearchFinished exactly once: a blank query at once, or after the search or list
     * conversion succeeds or fails. For example, typing "a" then "ab" raises the count to 2; if
     * the "a" answer arrives first it is dropped since "a" is not lastQuery, and the count falls
     * to 1; the "ab" answer is shown and the count reaches 0.
     */
    public void search(String query, boolean isCompleteWord) {
        lastSubmitted = isCompleteWord;
        lastQuery = query;
        pendingSearches++;
        PosterAdapter adapter = (PosterAdapter) resultsView.getAdapter();

        // Clears the previous results before the new request, so stale posters are never shown
        // while loading.
        adapter.setPosters(new ArrayList<Movie>());

        showLoading();

        if (query.trim().length() > 0) {
            SearchRequest searchQuery = new SearchRequest();
            searchQuery.setCategory(category);
            searchQuery.setQuery(query);
            searchQuery.setCompleteWord(isCompleteWord);

            SearchRequestBatch queryBatch = new SearchRequestBatch();
            queryBatch.add(searchQuery);

            SearchTask searchTask = new SearchTask(new SearchTask.Callback() {
                @Override
                public void onSuccess(Movie moviesFound[]) {
                    ToListTask task = new ToListTask(new ToListTask.ListListener() {
                        @Override
                        public void onList(List<Movie> movies) {
                            // Only the answer to the latest search is shown.
                            if (query.equals(lastQuery) && isCompleteWord == lastSubmitted) {
                                results = movies;
                                PosterAdapter adapter = (PosterAdapter) resultsView.getAdapter();
                                adapter.setPosters(results);
                            }
                            onSearchFinished();
                        }

                        @Override
                        public void onError(String error) {
                            Log.d(logTag, "Error: " + error);
                            onSearchFinished();
                        }
                    });

                    // Converts the returned array to a list on the thread pool; the display and
                    // the counter update happen in its listener.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, moviesFound);
                }

                @Override
                public void onError(String error) {
                    Log.d(logTag, "Error: " + error);
                    onSearchFinished();
                }
            }, SearchActivity.this);

            searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, queryBatch);
        } else {
            onSearchFinished();
        }
    }

    /**
     * The overlay is hidden only when the last running search ends. If the latest query is blank,
     * the grid is cleared once more at that point.
     */
    public void onSearchFinished() {
        pendingSearches--;

        if (pendingSearches == 0) {
            if (lastQuery.trim().length() == 0) {
                PosterAdapter adapter = (PosterAdapter) resultsView.getAdapter();
                adapter.setPosters(new ArrayList<Movie>());
            }
            hideLoading();
        }
    }
}
