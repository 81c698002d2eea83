/*
 * Hosts the app's main screen: a navigation drawer that swaps fragments into content_frame, with
 * the home rows ("10") shown first. Each show call also records the category, which the search and
 * category actions pass on to SearchActivity. On start it reads the device's user from the
 * backend, falling back to linking by device id. It also asks for an update, whose file is
 * downloaded on a worker thread before a dialog is offered. The static play helper fetches a
 * content's links and starts PlayerActivity for the first one.
 */
package com.garvabex.mobiletv.view;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import org.springframework.web.client.RestTemplate;

import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.adapter.AdultMovieAdapter;
import com.garvabex.mobiletv.adapter.MovieAdapter;
import com.garvabex.mobiletv.adapter.SectionAdapter;
import com.garvabex.mobiletv.settings.AppState;
import com.garvabex.mobiletv.tasks.UpdateCheckTask;
import com.garvabex.mobiletv.util.MediaUtils;
import com.media.app.model.Config;
import com.media.app.model.LinkedUser;
import com.media.app.model.MediaSource;
import com.media.app.request.ConfigRequest;
import com.media.app.request.ConfigRequestBatch;
import com.media.app.request.LinkCodeRequest;
import com.media.app.request.LinkCodeRequestBatch;
import com.media.app.request.MediaRequest;
import com.media.app.request.MediaRequestBatch;
import com.media.app.task.ConfigTask;
import com.media.app.task.LinkCodeTask;
import com.media.app.task.LinkFileTask;
import com.media.app.util.ResourceUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: a drawer of the app's screens over the home rows. It signs the device in and checks for an
 * update when it starts.
 */
public class MainActivity extends AppCompatActivity {
    static String TAG = "MainActivity";
    /**
     * Public and set in onCreate to the newest main screen.
     */
    public static MainActivity instance;
    /**
     * Set when a drawer item is picked, so the next sectioned adapter reloads instead of reusing its cache.
     */
    public static boolean drawerSelected;
    /**
     * true when SearchActivity is open, false when CategoryActivity is.
     */
    public static boolean searchMode;
    DrawerLayout drawer;
    ActionBarDrawerToggle drawerToggle;
    /**
     * The option id of the rows shown, the category that search and the category screen look in.
     */
    String category = "10";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Set before anything else in this class reads AppState.preferences, such as download's
        // write of update_file.
        AppState.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.activity_main);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // syncState runs after the listener is added, so the toggle is drawn in the drawer's
        // current state.
        drawerToggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        drawer.closeDrawers();
                        navigateTo(item.getItemId());
                        return true;
                    }
                });
        // The home rows and category "10" are the starting screen; navigateTo falls back to the
        // same for any unknown id.
        show(RowsFragment.of("10"), "10");
        signIn();
        checkUpdate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home button first, opening or closing the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Both actions hand the current category to SearchActivity. searchMode records which
        // screen is opened, and CategoryActivity sets it to false again itself.
        if (item.getItemId() == R.id.action_search || item.getItemId() == R.id.action_category) {
            searchMode = item.getItemId() == R.id.action_search;
            SearchActivity.setCategory(category);
            startActivity(new Intent(this, searchMode ? SearchActivity.class : CategoryActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does what picking the drawer item of that id does.
     */
    public void navigateTo(int id) {
        // Set for every item, including live TV and the PIN dialog, neither of which replaces the
        // fragment.
        drawerSelected = true;
        if (id == R.id.nav_movies) {
            show(new MoviesFragment(), "40");
        } else if (id == R.id.nav_series) {
            show(new SeriesFragment(), "51");
        } else if (id == R.id.nav_kids) {
            show(RowsFragment.of("18"), "18");
        } else if (id == R.id.nav_adultos) {
            // The category stays as it was until showAdultsFragment runs.
            MediaUtils.showPinDialog(this, false);
        } else if (id == R.id.nav_livetv) {
            startActivity(new Intent(this, LiveActivity.class));
        } else if (id == R.id.nav_config) {
            // Settings keep the category of the screen shown before them, so search still looks in
            // that category.
            show(new SettingsFragment(), category);
        } else {
            show(RowsFragment.of("10"), "10");
        }
    }

    /**
     * Shows the adults rows, after the right PIN.
     */
    public void showAdultsFragment() {
        show(RowsFragment.of("60"), "60");
    }

    /**
     * The category is recorded before the replace so search uses the new screen's category. commit
     * schedules the fragment swap rather than doing it immediately.
     */
    void show(Fragment fragment, String category) {
        this.category = category;
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    /**
     * Asks for the links of a content and plays the first.
     */
    public void fetchMediaInfo(String idContent, String contentType) {
        // The content's own id serves both as the link to fetch and as the id PlayerActivity is
        // given.
        play(this, idContent, idContent, contentType);
    }

    /**
     * Asks for the links of link (a content, or one option of its allContent) and plays the first as
     * idContent; the player's result returns to activity with request code 2.
     */
    static void play(final Activity activity, String link, final String idContent, final String contentType) {
        MediaRequest mediaRequest = new MediaRequest();
        mediaRequest.setOptionId(contentType);
        mediaRequest.setToken1(link);
        MediaRequestBatch batch = new MediaRequestBatch();
        batch.add(mediaRequest);
        new LinkFileTask(new LinkFileTask.Callback() {
            @Override
            public void onSuccess(MediaSource[] sources) {
                // Only the first source plays; an empty answer does nothing and shows no message.
                if (sources.length > 0) {
                    // PlayerActivity's static fields are the hand-off, so all of them are set
                    // before it starts.
                    PlayerActivity.setMediaSource(sources[0].getUrl(), sources[0].getSubtitle());
                    PlayerActivity.itemId = idContent;
                    PlayerActivity.itemType = contentType;
                    activity.startActivityForResult(new Intent(activity, PlayerActivity.class), 2);
                }
            }

            @Override
            public void onError(String error) {
                Log.d(TAG, error);
            }
        }, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, batch);
    }

    /**
     * Stores the user of this device; a device the backend does not know asks for the user it is
     * linked to.
     */
    void signIn() {
        ConfigRequest configRequest = new ConfigRequest();
        configRequest.setAppVersion(MediaUtils.getVersionName(this));
        ConfigRequestBatch batch = new ConfigRequestBatch();
        batch.add(configRequest);
        new ConfigTask(new ConfigTask.Callback() {
            @Override
            public void onSuccess(Config config) {
                // A null or empty user id sends the device to linkDevice instead.
                if (config.getUserId() != null && config.getUserId().length() > 0) {
                    saveUser(config.getUserId(), config.getExpirationDate());
                } else {
                    linkDevice();
                }
            }

            @Override
            public void onError(String error) {
                Log.d(TAG, error);
            }
        }, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ConfigRequestBatch[]{batch});
    }

    void linkDevice() {
        LinkCodeRequest linkRequest = new LinkCodeRequest();
        // The link is looked up by this device's id.
        linkRequest.setDeviceId(ResourceUtils.getDeviceId(this));
        LinkCodeRequestBatch batch = new LinkCodeRequestBatch();
        batch.add(linkRequest);
        new LinkCodeTask(new LinkCodeTask.Callback() {
            @Override
            public void onSuccess(LinkedUser user) {
                saveUser(user.getUserId(), user.getExpirationDate());
            }

            @Override
            public void onError(String error) {
                Log.d(TAG, error);
            }
        }, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new LinkCodeRequestBatch[]{batch});
    }

    /**
     * Both values are stored through MediaUtils under user_id and expiration_date.
     */
    void saveUser(String userId, String expirationDate) {
        MediaUtils.saveStringPreference(this, "user_id", userId);
        MediaUtils.saveStringPreference(this, "expiration_date", expirationDate);
    }

    /**
     * Downloads a newer version into prime/ in external storage and offers to install it.
     */
    void checkUpdate() {
        new UpdateCheckTask(new UpdateCheckTask.UpdateListener() {
            @Override
            public void onSuccess(final String url) {
                // An empty URL means no update. Otherwise the download runs on its own thread
                // because it does blocking network and file work.
                if (url.length() > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            download(url);
                        }
                    }).start();
                }
            }

            @Override
            public void onError(String error) {
                Log.d(TAG, error);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getPackageName(), MediaUtils.getVersionCode(this));
    }

    void download(String url) {
        // The file name is the text after the last slash: a/b/app.apk gives app.apk. With no
        // slash, lastIndexOf is -1 and the whole URL is used.
        final String name = url.substring(url.lastIndexOf('/') + 1);
        File dir = new File(Environment.getExternalStorageDirectory(), "prime");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // The whole body is read into one byte array before it is written.
            out.write(new RestTemplate(true).getForObject(url, byte[].class));
        } catch (Exception e) {
            Log.e(TAG, "Update download failed", e);
            // A failure stops here, so neither update_file nor the dialog is reached.
            return;
        }
        // The preference write and the dialog are posted back to the UI thread, which the dialog
        // needs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // commit writes synchronously, so update_file holds the name before the dialog
                // appears.
                AppState.preferences.edit().putString("update_file", name).commit();
                MediaUtils.showUpdateDialog(MainActivity.this);
            }
        });
    }

    /**
     * A vertical list of poster rows: home ("10"), kids ("18") or adults ("60").
     */
    public static class RowsFragment extends Fragment implements SectionAdapter.SectionLoadedListener,
            AdultMovieAdapter.AdultLoadedListener, MovieAdapter.MovieLoadedListener {
        View loadingLayout;

        /**
         * The option travels in the arguments bundle, so a fragment rebuilt by the system still
         * knows it.
         */
        static RowsFragment of(String option) {
            RowsFragment fragment = new RowsFragment();
            Bundle args = new Bundle();
            args.putString("option", option);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_movies, container, false);
            loadingLayout = view.findViewById(R.id.loading_layout);
            RecyclerView rows = (RecyclerView) view.findViewById(R.id.recycler_view);
            rows.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            String option = getArguments().getString("option");
            // Picks the adapter by option: "18" uses AdultMovieAdapter, "60" uses MovieAdapter,
            // and any other value uses SectionAdapter. Each is given this fragment as its
            // listener.
            if (option.equals("18")) {
                rows.setAdapter(new AdultMovieAdapter(getActivity(), this));
            } else if (option.equals("60")) {
                rows.setAdapter(new MovieAdapter(getActivity(), this));
            } else {
                rows.setAdapter(new SectionAdapter(getActivity(), this));
            }
            return view;
        }

        @Override
        public void onLoaded() {
            // Hides the overlay when an adapter reports that its rows have loaded.
            loadingLayout.setVisibility(View.GONE);
        }
    }
}
