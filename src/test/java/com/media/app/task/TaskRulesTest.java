/*
 * Checks how the background tasks shape their requests and how failures reach the callbacks. Each
 * task runs on THREAD_POOL_EXECUTOR with a Reply whose value() or error() blocks until the
 * callback fires. cards returns its Reply unread so a test can ask for either the value or the
 * error. Failures are forced three ways: null request fields, a backend URL with an unknown path,
 * and an address nothing listens on.
 */
package com.media.app.task;

import static android.os.AsyncTask.THREAD_POOL_EXECUTOR;
import static org.junit.Assert.*;

import android.app.Activity;

import com.garvabex.mobiletv.TestSupport;
import com.garvabex.mobiletv.TestSupport.Reply;
import com.garvabex.mobiletv.tasks.UpdateCheckTask;
import com.media.app.model.*;
import com.media.app.request.*;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskRulesTest {
    @Rule public TestSupport app = new TestSupport();
    Activity activity;

    @Before
    public void setUp() {
        TestSupport.setDeviceId("dev-reg");
        // The tasks are given an Activity, so a bare one is built for them.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    Reply<Episode[]> cards(String option, String token1) {
        ContentRequest req = new ContentRequest();
        req.setContentId(option);
        req.setItemId(token1);
        MessageBatch b = new MessageBatch();
        b.add(req);
        Reply<Episode[]> r = new Reply<>();
        new ChannelCardsTask(r.as(ChannelCardsTask.Callback.class), activity).executeOnExecutor(THREAD_POOL_EXECUTOR, b);
        return r;
    }

    @Test
    public void cardsTaskSendsToken1OnlyForASeriesOrOneCard() {
        // With option 40, token1 is sent as "1"; with option 9999, the item id m2 goes through and
        // the one card returned has id m2.
        cards("40", "m2").value();
        assertEquals("m2", cards("9999", "m2").value()[0].getIdContent());
        assertEquals("1", app.backend.received("anrequests.php").get(0).get("token1"));
        assertEquals("m2", app.backend.received("anrequests.php").get(1).get("token1"));
    }

    @Test
    public void aStartReportGoesAsTheOptionId() {
        ContentRequest req = new ContentRequest();
        req.setAction("inicio");
        req.setItemId("m1");
        req.setItemType("40");
        MessageBatch b = new MessageBatch();
        b.add(req);
        Reply<String> r = new Reply<>();
        new PositionTask(r.as(PositionTask.Callback.class), activity).executeOnExecutor(THREAD_POOL_EXECUTOR, (Object[]) new MessageBatch[] {b});
        assertEquals("started m1 40", r.value());
        // The "inicio" report leaves token3 empty, and the callback text joins the item id and
        // type.
        assertEquals("", app.backend.received("angrabapos.php").get(0).get("token3"));
    }

    @Test
    public void badAnswersReachOnError() {
        // Null option and item produce an error message that starts with "Error: ".
        assertTrue(cards(null, null).error().startsWith("Error: "));
        // Pointing the backend.url property at an unknown path makes the config request fail, and
        // its error text contains 404.
        System.setProperty("backend.url", app.backend.url() + "/missing");
        ConfigRequestBatch b = new ConfigRequestBatch();
        b.add(new ConfigRequest());
        Reply<Config> config = new Reply<>();
        new ConfigTask(config.as(ConfigTask.Callback.class), activity).executeOnExecutor(THREAD_POOL_EXECUTOR, (Object[]) new ConfigRequestBatch[] {b});
        assertTrue(config.error().contains("404"));
        // Nothing listens on port 1 of the loopback address, so the connection fails and the error
        // again starts with "Error: ".
        System.setProperty("backend.url", "http://127.0.0.1:1");
        assertTrue(cards("10", null).error().startsWith("Error: "));
        Reply<String> update = new Reply<>();
        // The update check fails against the same address and reports through the same error
        // prefix.
        new UpdateCheckTask(update.as(UpdateCheckTask.UpdateListener.class)).execute("com.garvabex.mobiletv", "1");
        assertTrue(update.error().startsWith("Error: "));
    }
}
