/*
 * Runs each background task against the rule's backend and checks both its parsed result and the
 * request fields it sends. Network tasks run on THREAD_POOL_EXECUTOR with an Activity.
 * GroupCardsTask, SeasonsTask and ToListTask instead take the array that another task produced and
 * reshape it. Reply.value() blocks until the callback fires, so each helper returns a finished
 * result that the next step can use.
 */
package com.media.app.task;

import static android.os.AsyncTask.THREAD_POOL_EXECUTOR;
import static org.junit.Assert.*;

import android.app.Activity;

import com.garvabex.mobiletv.TestSupport;
import com.garvabex.mobiletv.TestSupport.Reply;
import com.garvabex.mobiletv.tasks.*;
import com.media.app.model.*;
import com.media.app.request.*;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    @Rule public TestSupport app = new TestSupport();
    Activity activity;

    @Before
    public void setUp() {
        TestSupport.setDeviceId("dev-reg");
        TestSupport.setPreference("user_id", "u100");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The option goes into contentId and token1 into itemId; the backend receives them as idopt
     * and token1.
     */
    static MessageBatch batch(String option, String token1) {
        ContentRequest r = new ContentRequest();
        r.setContentId(option);
        r.setItemId(token1);
        MessageBatch b = new MessageBatch();
        b.add(r);
        return b;
    }

    Episode[] cards(String option, String token1) {
        Reply<Episode[]> r = new Reply<>();
        new ChannelCardsTask(r.as(ChannelCardsTask.Callback.class), activity).executeOnExecutor(THREAD_POOL_EXECUTOR, batch(option, token1));
        return r.value();
    }

    @Test
    public void configTaskGivesTheDevicesConfig() {
        ConfigRequestBatch b = new ConfigRequestBatch();
        b.add(new ConfigRequest());
        Reply<Config> r = new Reply<>();
        new ConfigTask(r.as(ConfigTask.Callback.class), activity).executeOnExecutor(THREAD_POOL_EXECUTOR, (Object[]) new ConfigRequestBatch[] {b});
        assertEquals("u100", r.value().getUserId());
        assertEquals("2027-01-31", r.value().getExpirationDate());
        // The device id is sent in the eq field.
        assertEquals("dev-reg", app.backend.received("anautentica.php").get(0).get("eq"));
    }

    Reply<LinkedUser> link(String device) {
        LinkCodeRequest req = new LinkCodeRequest();
        req.setDeviceId(device);
        LinkCodeRequestBatch b = new LinkCodeRequestBatch();
        b.add(req);
        Reply<LinkedUser> r = new Reply<>();
        new LinkCodeTask(r.as(LinkCodeTask.Callback.class), activity).executeOnExecutor(THREAD_POOL_EXECUTOR, (Object[]) new LinkCodeRequestBatch[] {b});
        return r;
    }

    @Test
    public void linkCodeTaskGivesTheLinkedUserOrAnError() {
        assertEquals("u100", link("dev-link").value().getUserId());
        // Linking dev-reg, the already registered device, reaches onError with the text "Error:
        // null".
        assertEquals("Error: null", link("dev-reg").error());
    }

    @Test
    public void cardsOfAnOptionAreGroupedByRow() {
        Reply<List<List<Episode>>> r = new Reply<>();
        // The cards of option 10 come back in 4 rows. The first row's group is "5", and the third
        // row, "New Movies", holds m2, m3 and m4 in that order.
        new GroupCardsTask(r.as(GroupCardsTask.GroupListener.class)).execute(cards("10", null));
        List<List<Episode>> groups = r.value();
        assertEquals(4, groups.size());
        assertEquals("5", groups.get(0).get(0).getGroup());
        assertEquals("New Movies", groups.get(2).get(0).getDescription());
        assertEquals(List.of("m2", "m3", "m4"), groups.get(2).stream().map(Episode::getIdContent).toList());
    }

    @Test
    public void seasonsTaskSplitsASeriesBySeason() {
        Reply<List<Object>> r = new Reply<>();
        new SeasonsTask(r.as(SeasonsTask.SeasonsListener.class)).execute(cards("20", "s1"));
        // Element 0 of the result holds the season names; element 1 is a list with one Episode
        // array per season.
        assertArrayEquals(new CharSequence[] {"Season 1", "Season 2"}, (CharSequence[]) r.value().get(0));
        List<?> episodes = (List<?>) r.value().get(1);
        assertEquals(3, ((Episode[]) episodes.get(0)).length);
        Episode storm = ((Episode[]) episodes.get(1))[1];
        // Storm is the second episode of season 2: group 2, order 2, length 43.
        assertEquals("Storm 2 2 43", storm.getTitle() + " " + storm.getGroup() + " " + storm.getOrder() + " " + storm.getLenght());
    }

    @Test
    public void liveChannelsTaskParsesChannelsWithTheirProgrammes() {
        Reply<ChannelList> r = new Reply<>();
        new LiveChannelsTask(r.as(LiveChannelsTask.Callback.class), activity).executeOnExecutor(THREAD_POOL_EXECUTOR, (Object[]) new MessageBatch[] {batch("3", "1")});
        ChannelItem news = r.value().getItems().get(0);
        assertEquals(2, r.value().getItems().size());
        assertEquals("News 24", news.getTitle());
        assertTrue(news.getUrl().startsWith(app.backend.url() + "/media/"));
        assertEquals("Market Watch", news.getChildItems().get(1).getTITLE());
        // PLAYSTART values are epoch seconds. The first programme has already started, and now
        // falls before the second programme's start plus 60 s.
        long now = Instant.now().getEpochSecond(), start = Long.parseLong(news.getChildItems().get(0).getPLAYSTART());
        assertTrue(start <= now && now < Long.parseLong(news.getChildItems().get(1).getPLAYSTART()) + 60);
    }

    @Test
    public void linkFileTaskGivesTheMediaSourcesOfAContent() {
        MediaRequest req = new MediaRequest();
        req.setOptionId("40");
        req.setToken1("m1");
        MediaRequestBatch b = new MediaRequestBatch();
        b.add(req);
        Reply<MediaSource[]> r = new Reply<>();
        new LinkFileTask(r.as(LinkFileTask.Callback.class), activity).executeOnExecutor(THREAD_POOL_EXECUTOR, b);
        // Three sources come back; the first is an mp4 tagged c=m1 with an srt subtitle.
        assertEquals(3, r.value().length);
        assertEquals(app.backend.url() + "/media/clip.mp4?c=m1", r.value()[0].getUrl());
        assertEquals(app.backend.url() + "/media/subs.srt", r.value()[0].getSubtitle());
    }

    String report(ContentRequest req) {
        MessageBatch b = new MessageBatch();
        b.add(req);
        Reply<String> r = new Reply<>();
        new PositionTask(r.as(PositionTask.Callback.class), activity).executeOnExecutor(THREAD_POOL_EXECUTOR, (Object[]) new MessageBatch[] {b});
        return r.value();
    }

    @Test
    public void positionTaskReportsAPositionThatTheCardsThenCarry() {
        ContentRequest req = new ContentRequest();
        req.setAction("Posicion");
        req.setItemId("s1e12");
        req.setItemType("20");
        req.setPosition("1350000");
        // The position is sent as 1350000 ms, and the reply shows it as 1350 seconds.
        assertEquals("saved Posicion 1350", report(req));
        Map<String, String> got = app.backend.received("angrabapos.php").get(0);
        // The action goes in token3, the item in token1, the type in token2, the milliseconds in
        // token4 and the user in us.
        assertEquals("Posicion s1e12 20 1350000 u100", got.get("token3") + " " + got.get("token1") + " " + got.get("token2") + " " + got.get("token4") + " " + got.get("us"));
        // Card 1 of the series then carries the bookmark as 1350 seconds.
        assertEquals("1350", cards("20", "s1")[1].getBookmarkPosition());
    }

    @Test
    public void searchTaskFindsWholeWordsInACategory() {
        SearchRequest req = new SearchRequest();
        req.setCategory("40");
        // An uppercase query with whole-word matching still finds titles that contain "Harbor", in
        // the order the backend gives.
        req.setQuery("HARBOR");
        req.setCompleteWord(true);
        SearchRequestBatch b = new SearchRequestBatch();
        b.add(req);
        Reply<Movie[]> found = new Reply<>();
        new SearchTask(found.as(SearchTask.Callback.class), activity).executeOnExecutor(THREAD_POOL_EXECUTOR, b);
        Reply<List<Movie>> list = new Reply<>();
        // ToListTask turns the Movie array into a List for the titles check.
        new ToListTask(list.as(ToListTask.ListListener.class)).execute(found.value());
        assertEquals(List.of("The Last Harbor", "Harbor Lights"), list.value().stream().map(Movie::getTitle).toList());
    }

    String update(String version) {
        Reply<String> r = new Reply<>();
        new UpdateCheckTask(r.as(UpdateCheckTask.UpdateListener.class)).execute("com.garvabex.mobiletv", version);
        return r.value();
    }

    @Test
    public void updateCheckTaskFindsANewerVersionOnly() {
        // Version 1 is older, so the check returns the APK URL; version 2 gets an empty string,
        // meaning there is no update.
        assertEquals(app.backend.url() + "/media/app.apk", update("1"));
        assertEquals("", update("2"));
    }
}
