/*
 * Robolectric tests of playback and live TV against the TestSupport backend. play goes through
 * MainActivity.fetchMediaInfo as a tapped poster would, then builds PlayerActivity from the intent
 * that was started. report picks player reports out of the angrabapos.php requests. Media requests
 * are checked for their query and User-Agent, and PlayerActivity's static fields, its
 * trackSelector and MediaUtils are read directly.
 */
package com.garvabex.mobiletv.view;

import static com.garvabex.mobiletv.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.TestSupport;
import com.garvabex.mobiletv.util.MediaUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class PlayerAndLiveTest {
    /**
     * The User-Agent that every media request must carry.
     */
    static final String UA = "MobileTV/1.0 (Linux;Android 15)";
    @Rule public TestSupport app = new TestSupport();
    MainActivity main;

    @Before
    public void setUp() {
        TestSupport.setDeviceId("dev-reg");
        TestSupport.setPreference("user_id", "u100");
        // resumeSeconds is static and survives from one test to the next, so it is reset to 0
        // here; one test sets it to 90.
        MediaUtils.resumeSeconds = 0;
    }

    MainActivity home() {
        return main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Picks a title as its poster does: MainActivity fetches its links and starts the player. */
    PlayerActivity play(String id, String type) {
        home().fetchMediaInfo(id, type);
        // The player is started for a result, so its intent is looked up among activities started
        // for a result.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        return open(shadowOf(main).getNextStartedActivityForResult().intent);
    }

    static PlayerActivity open(Intent intent) {
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    /** Waits for the first report of that kind the backend received. */
    Map<String, String> report(Predicate<Map<String, String>> kind) {
        // Reports arrive asynchronously, so it waits until a match exists and then takes the first
        // one.
        waitFor(() -> app.backend.received("angrabapos.php").stream().anyMatch(kind));
        return app.backend.received("angrabapos.php").stream().filter(kind).findFirst().get();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheMediaReportsItsStartAndThePositionOnBack() {
        PlayerActivity player = play("m3", "40");
        player.onBackPressed();
        // Back sends a Posicion report with an empty token5, the item's id and type, and position
        // 0.
        Map<String, String> back = report(q -> "Posicion".equals(q.get("token3")) && "".equals(q.get("token5")));
        assertEquals("m3 40 0", back.get("token1") + " " + back.get("token2") + " " + back.get("token4"));
        assertEquals("0", PlayerActivity.savedPosition);
        waitFor(player::isFinishing);
        // The player then finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        // The start report is matched on idopt being inicio, not on token3.
        Map<String, String> start = report(q -> "inicio".equals(q.get("idopt")));
        assertEquals("m3 40", start.get("token1") + " " + start.get("token2"));
        Map<String, String> media = app.backend.received("media/clip.mp4").get(0);
        assertEquals("m3", media.get("c"));
        // The media request carries the content id as c and the fixed User-Agent.
        assertEquals(UA, media.get("User-Agent"));
    }

    @Test
    public void resumesAtTheSavedSecondsAndReportsCompletedAtTheEnd() {
        MediaUtils.resumeSeconds = 90;
        PlayerActivity player = play("m4", "40");
        // With 90 resume seconds the test expects player.i() to give 90000, and the isFull report
        // to carry 90000 in token4.
        assertEquals(90000, player.player.i());
        Map<String, String> end = report(q -> "isFull".equals(q.get("token5")));
        assertEquals("Posicion m4 90000", end.get("token3") + " " + end.get("token1") + " " + end.get("token4"));
        waitFor(player::isFinishing);
    }

    @Test
    public void subtitleButtonTogglesThePreferenceAndTheTextTrack() {
        TestSupport.setPreference("subtitle", "0");
        PlayerActivity player = play("m1", "40");
        // With subtitle set to 0, renderer 2 starts disabled. Each click flips the preference
        // between 0 and 1 and flips the renderer with it.
        waitFor(() -> player.trackSelector.isRendererDisabled(2));
        player.subtitleButton.performClick();
        assertEquals("1", MediaUtils.getStringPreference(player, "subtitle"));
        assertFalse(player.trackSelector.isRendererDisabled(2));
        player.subtitleButton.performClick();
        assertEquals("0", MediaUtils.getStringPreference(player, "subtitle"));
        assertTrue(player.trackSelector.isRendererDisabled(2));
    }

    @Test
    public void liveListsChannelsWithTheirProgrammesAndPlaysTheTappedOne() {
        home().navigateTo(R.id.nav_livetv);
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = live.findViewById(R.id.recycler_view);
        // Two rows are expected, and the second one, Sports One, is the one checked.
        waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(1);
        assertEquals("Sports One: Match Day, then Highlights", text(row, R.id.txtName) + ": "
                + text(row, R.id.txtProgram) + ", then " + text(row, R.id.txtNext));
        // The start time must read as HH:00 or HH:30 in whatever time zone runs the test.
        assertTrue(text(row, R.id.txtStart).matches("\\d\\d:[03]0"));
        // Waits until the row's poster has been requested before tapping the row.
        waitFor(() -> !app.backend.received("posters/c2.png").isEmpty());
        ((MaterialRippleLayout) row).getChildView().performClick();
        waitFor(() -> !app.backend.received("media/hls.m3u8").isEmpty());
        Map<String, String> media = app.backend.received("media/hls.m3u8").get(0);
        // The live stream request must carry ch 2 and the User-Agent.
        assertEquals("2 " + UA, media.get("ch") + " " + media.get("User-Agent"));
    }

    @Test
    public void streamTypeComesFromTheUrl() {
        String[] urls = {"http://h/a.mpd", "http://h/a.ism/Manifest", "http://h/a.isml", "http://h/a.m3u8?x=1", "http://h/a.mp4", null};
        // Each url is paired with the number detectStreamType must return: mpd gives 0, ism or
        // isml gives 1, m3u8 gives 2 even with a query, and anything else or null gives 3. The url
        // doubles as the assertion message.
        int[] types = {0, 1, 1, 2, 3, 3};
        for (int i = 0; i < urls.length; i++) assertEquals(urls[i], types[i], MediaUtils.detectStreamType(urls[i]));
        // The ignore-case variant still recognises an upper-case extension.
        assertEquals(2, MediaUtils.detectStreamTypeIgnoreCase("http://h/A.M3U8"));
    }

    @Test
    public void onlySrtAndVttSubtitlesGiveATextTrack() {
        String base = app.backend.url() + "/media/";
        for (String sub : List.of("subs.srt", "subs.vtt", "subs.ass", "")) {
            // The media source is static and set before the activity, which is then opened with an
            // empty intent.
            PlayerActivity.setMediaSource(base + "clip.mp4", sub.isEmpty() ? "" : base + sub);
            PlayerActivity player = open(new Intent());
            waitFor(() -> player.trackSelector.a() != null);
            // a(2).b must be 1 for srt and vtt, and 0 for ass or when there is no subtitle.
            assertEquals(sub, sub.matches(".+(srt|vtt)") ? 1 : 0, player.trackSelector.a().a(2).b);
        }
    }
}
