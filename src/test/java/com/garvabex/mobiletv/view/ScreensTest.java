/*
 * Drives the search, category, season and detail screens under Robolectric against the backend
 * held by the TestSupport rule, checking what each screen shows and which request fields it sends.
 * The helpers chain into one path: search builds a SearchActivity for a category, box focuses its
 * query field, rows waits for the adapter to reach a count and lays the list out, tap clicks a
 * row, and open combines them to return the intent that the first result starts. Bookmarks are
 * seeded through PositionTask before a screen is built, so the cards that screen loads carry
 * progress.
 */
package com.garvabex.mobiletv.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.TestSupport;
import com.garvabex.mobiletv.adapter.PosterAdapter;
import com.garvabex.mobiletv.util.MediaUtils;
import com.media.app.request.ContentRequest;
import com.media.app.request.MessageBatch;
import com.media.app.task.PositionTask;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The rule's backend keeps, for each endpoint, the field maps of the requests it received in
     * arrival order, and the tests read them by index.
     */
    @Rule public TestSupport app = new TestSupport();

    @Before
    public void setUp() {
        // Device id and stored user id are set before any activity is built, so screens and tasks
        // find them when they start.
        TestSupport.setDeviceId("dev-reg");
        TestSupport.setPreference("user_id", "u100");
        // Resets static state that would otherwise carry over between tests in the same process:
        // the search screen's initialized flag and the poster cache.
        SearchActivity.initialized = false;
        PosterAdapter.clearPosters();
    }

    static RecyclerView grid(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    /** Waits for n rows and lays them out. */
    static RecyclerView rows(Activity activity, int n) {
        RecyclerView list = grid(activity);
        // The wait ends only when the count equals n exactly, so a caller must pass the exact
        // number of rows the answer gives.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == n);
        // Measuring and laying out the list at 1000 by 2000 makes RecyclerView bind its visible
        // rows; without this, findViewHolderForAdapterPosition returns null and tap fails.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Taps row i; the rows' ripple layouts hand their click listener to their child. */
    static void tap(RecyclerView list, int i) {
        ((ViewGroup) list.findViewHolderForAdapterPosition(i).itemView).getChildAt(0).performClick();
    }

    static SearchActivity search(String category) {
        // Category and search mode are static values, set before the activity is built so it sees
        // them when it starts.
        SearchActivity.setCategory(category);
        MainActivity.searchMode = true;
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /** The search view's query field, focused as a tap on it focuses it. */
    static EditText box(SearchActivity activity) {
        EditText box = (EditText) activity.findViewById(R.id.search_bar_text);
        box.requestFocus();
        return box;
    }

    /** Searches whole words of query in category and taps the first result: the intent it starts. */
    static Intent open(String category, String query) {
        SearchActivity activity = search(category);
        // Setting the text alone already starts a live search; the editor action then runs the
        // whole-word search, whose answer must be exactly one row here.
        box(activity).setText(query);
        box(activity).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tap(rows(activity, 1), 0);
        // getNextStartedActivityForResult removes the intent it returns, so each call yields the
        // next started screen.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    static List<String> options(AlertDialog dialog) {
        List<String> out = new ArrayList<>();
        // Reads each entry of the dialog's list through toString, so the result holds the labels
        // in display order.
        for (int i = 0; i < dialog.getListView().getCount(); i++) out.add(dialog.getListView().getItemAtPosition(i).toString());
        return out;
    }

    /** Picks option i of the open options dialog: the player intent started once its link arrives. */
    static Intent pick(Activity activity, int i) {
        // Uses the most recently shown dialog, so the options dialog must be the latest one open.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(null, i, i);
        // The player starts only after the link request answers off the main thread, so the test
        // waits; peek leaves the intent in place for the read below.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 2 is the code the screens pass when they start the player.
        assertEquals(2, started.requestCode);
        return started.intent;
    }

    /**
     * Sends a Posicion report through PositionTask from a throwaway Activity and blocks on
     * saved.value() until the callback fires. This makes the backend hold the bookmark before a
     * screen loads its cards. For example, "s1e12" at "1320000" ms later shows up as 1320 seconds.
     */
    void savePosition(String item, String milliseconds) {
        ContentRequest report = new ContentRequest();
        report.setAction("Posicion");
        report.setItemId(item);
        report.setPosition(milliseconds);
        MessageBatch batch = new MessageBatch();
        batch.add(report);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestSupport.Reply<String> saved = new TestSupport.Reply<>();
        // Casting the array to Object[] passes it as the varargs parameter list itself rather than
        // as a single element.
        new PositionTask(saved.as(PositionTask.Callback.class), activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) new MessageBatch[] {batch});
        saved.value();
    }

    SeasonActivity seasons() {
        // Opens the series found by searching "night" in category 51 and builds SeasonActivity
        // from the intent that result started.
        return Robolectric.buildActivity(SeasonActivity.class, open("51", "night")).setup().get();
    }

    @Test
    public void searchShowsMatchesAndABlankQuerySendsNothing() {
        SearchActivity activity = search("40");
        box(activity).setText("harbor");
        // Typing alone gives 3 live matches; the whole-word search below narrows them to 2.
        rows(activity, 3);
        box(activity).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        tap(rows(activity, 2), 0);
        assertEquals(DetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A query of only a space: the test waits for the loading view to hide, then expects an
        // empty grid and still only two search requests, so the blank query sent nothing.
        box(activity).setText(" ");
        TestSupport.waitFor(() -> activity.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertEquals(0, grid(activity).getAdapter().getItemCount());
        // The two requests are the live one from typing "harbor" and the one from the search
        // action.
        assertEquals(2, app.backend.received("ansearchpart.php").size());
        activity.findViewById(R.id.left_action).performClick(); // leaves the focused box
        // The first click only left the focused box; this second one finishes the screen.
        activity.findViewById(R.id.left_action).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSeriesResultOpensItsSeasons() {
        assertEquals(SeasonActivity.class.getName(), open("51", "night").getComponent().getClassName());
        Map<String, String> sent = app.backend.received("ansearchpart.php").get(0);
        // The category goes in idopt and the query goes in token2.
        assertEquals("51 night", sent.get("idopt") + " " + sent.get("token2"));
    }

    @Test
    public void seasonsListTheirEpisodesWithProgress() {
        // 1320000 ms is 1320 s; the progress of 50 below shows this is half of that episode's
        // length.
        savePosition("s1e12", "1320000");
        SeasonActivity activity = seasons();
        RecyclerView list = rows(activity, 3);
        View code = list.findViewHolderForAdapterPosition(1).itemView;
        // Row 1 is season 1, episode 2: the cap label "T1:E2" and the title "Code Blue".
        assertEquals("T1:E2 Code Blue", ((TextView) code.findViewById(R.id.txtSeasonCap)).getText() + " " + ((TextView) code.findViewById(R.id.txtSeason)).getText());
        assertEquals(50, ((ProgressBar) code.findViewById(R.id.progressBar)).getProgress());
        Map<String, String> sent = app.backend.received("anrequests.php").get(0);
        // The cards request for the series carries option 20 in idopt and the series id s1 in
        // token1.
        assertEquals("20 s1", sent.get("idopt") + " " + sent.get("token1"));
        ((Spinner) activity.findViewById(R.id.season_spinner)).setSelection(1);
        // Choosing the spinner's second season reloads the list with that season's 2 episodes.
        list = rows(activity, 2);
        assertEquals("Return", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtSeason)).getText());
    }

    @Test
    public void resumeComesFirstAndFourKIsLeftOut() {
        savePosition("s1e12", "1320000");
        SeasonActivity activity = seasons();
        // Row 1 is the bookmarked episode s1e12.
        tap(rows(activity, 3), 1);
        // The resume entry comes first and only the HD and SD qualities follow it.
        assertEquals(List.of("Resume from 0:22:00", "HD", "SD"), options((AlertDialog) ShadowDialog.getLatestDialog()));
        assertEquals(PlayerActivity.class.getName(), pick(activity, 0).getComponent().getClassName());
        // 1320000 ms becomes 1320 resume seconds, which is 22 × 60 and matches the 0:22:00 in the
        // label.
        assertEquals("s1e12 20 1320", PlayerActivity.itemId + " " + PlayerActivity.itemType + " " + MediaUtils.resumeSeconds);
        // Resuming asks for the HD link, whose token1 is the item id followed by -hd.
        assertEquals("s1e12-hd", app.backend.received("angetlinkfilev2.php").get(0).get("token1"));
    }

    @Test
    public void detailShowsTheTitleWithItsRatingIcon() {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, open("40", "ocean")).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.txtTitle);
        // The title is filled in once the card request answers, so the test waits for text before
        // reading it.
        TestSupport.waitFor(() -> title.getText().length() > 0);
        assertEquals("Ocean Drift", title.getText().toString());
        ImageView rating = (ImageView) activity.findViewById(R.id.imgRating);
        // getCreatedFromResId confirms that the rating icon was loaded from the pg13 drawable.
        assertEquals(R.drawable.pg13, shadowOf(rating.getDrawable()).getCreatedFromResId());
        Map<String, String> sent = app.backend.received("anrequests.php").get(0);
        // The detail screen asks for its card with option 9999 and the movie id m1 in token1.
        assertEquals("9999 m1", sent.get("idopt") + " " + sent.get("token1"));
    }

    @Test
    public void categoryShowsAllItsTitles() {
        SearchActivity.setCategory("40");
        MainActivity.searchMode = true;
        // CategoryActivity reads the same static category and search mode that search() sets.
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        tap(rows(activity, 5), 0);
        assertEquals(DetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> sent = app.backend.received("ansearchpart.php").get(0);
        // token2 is empty and partoken4 is 0, which is why the expected text has two spaces.
        assertEquals("40  0", sent.get("idopt") + " " + sent.get("token2") + " " + sent.get("partoken4"));
    }

    @Test
    public void withoutABookmarkTheOptionsPlayFromTheStartWithTheirSubtitle() {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, open("40", "ocean")).setup().get();
        // The play button needs the static movies value, which is set only once the details have
        // loaded.
        TestSupport.waitFor(() -> DetailActivity.movies != null);
        activity.findViewById(R.id.btnPlay).performClick();
        assertEquals(List.of("HD", "SD"), options((AlertDialog) ShadowDialog.getLatestDialog()));
        // Index 1 is the SD entry.
        pick(activity, 1);
        String base = app.backend.url() + "/media/";
        // The SD source is an HLS playlist for m1, and the subtitle comes from the same media
        // path.
        assertEquals(base + "hls.m3u8?c=m1 " + base + "subs.srt", PlayerActivity.mediaUrl + " " + PlayerActivity.subtitleUrl);
        // With no bookmark the resume seconds are 0, and the item type is the category 40.
        assertEquals("m1 40 0", PlayerActivity.itemId + " " + PlayerActivity.itemType + " " + MediaUtils.resumeSeconds);
    }

    @Test
    public void clearingTheBoxDuringASearchLeavesTheGridEmpty() {
        SearchActivity activity = search("40");
        box(activity).setText("harbor");
        box(activity).setText("");
        // The test waits until the "harbor" request has reached the backend and loading has ended,
        // so a late answer would have had its chance to fill the grid.
        TestSupport.waitFor(() -> app.backend.received("ansearchpart.php").size() == 1
                && activity.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertEquals(0, grid(activity).getAdapter().getItemCount());
    }

    /** The earlier query's answer comes last: the grid keeps the current query's results. */
    @Test
    public void aLateAnswerToAnEarlierQueryIsNotShown() {
        SearchActivity activity = search("40");
        Deque<Runnable> tasks = new ArrayDeque<>();
        // Background tasks are queued in the deque instead of running, so the test decides which
        // answer arrives first.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        box(activity).setText("harbor");
        box(activity).setText("ocean");
        // The first queued task is the search for "harbor"; the next is the search for "ocean".
        Runnable harbor = tasks.poll();
        // Runs the "ocean" search first and the "harbor" one last. Each answer, once the main
        // looper idles, queues one more task, which is then run and idled as well.
        for (Runnable next : List.of(tasks.poll(), harbor)) {
            next.run();
            shadowOf(Looper.getMainLooper()).idle();
            tasks.poll().run();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One row is the "ocean" result; the answer for "harbor" would have shown 3 rows.
        assertEquals(1, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void ratingsMapToTheirIcons() {
        assertEquals(R.drawable.tvy7, MediaUtils.getRatingIcon("TV-Y7"));
        // Matching ignores case, and an unknown or null rating falls back to the nr icon.
        assertEquals(R.drawable.nc17, MediaUtils.getRatingIcon("nc-17"));
        assertEquals(R.drawable.nr, MediaUtils.getRatingIcon("X"));
        assertEquals(R.drawable.nr, MediaUtils.getRatingIcon(null));
    }
}
