/*
 * Robolectric tests that drive MainActivity against the Backend started by the TestSupport rule.
 * They check both what is shown and which requests the backend received. The device id selects the
 * backend's answers, so start sets it before the activity is built. The helpers then wait for
 * adapters, fragments, dialogs and started activities, because loading runs through tasks whose
 * results land on the main looper. Static fields of MainActivity, SearchActivity and
 * PlayerActivity are read directly.
 */
package com.garvabex.mobiletv.view;

import static com.garvabex.mobiletv.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.TestSupport;
import com.garvabex.mobiletv.adapter.AdultMovieAdapter;
import com.garvabex.mobiletv.adapter.CategoryAdapter;
import com.garvabex.mobiletv.adapter.MovieAdapter;
import com.garvabex.mobiletv.adapter.SeriesAdapter;
import com.garvabex.mobiletv.settings.AppState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule public TestSupport app = new TestSupport();

    static MainActivity start(String device) {
        TestSupport.setDeviceId(device);
        // setup runs create, start and resume, so the sign-in and loading requests begin here.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The rows shown, once an adapter of that class has loaded them. */
    static RecyclerView rows(MainActivity activity, Class<?> adapter) {
        waitFor(() -> {
            RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recycler_view);
            // Passing RecyclerView.Adapter.class accepts any adapter, and the item count check
            // keeps waiting while the list is empty.
            return rows != null && adapter.isInstance(rows.getAdapter()) && rows.getAdapter().getItemCount() > 0;
        });
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    static Fragment shown(MainActivity activity) {
        // Idles first so that a pending fragment transaction is committed before the lookup.
        shadowOf(activity.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static String startedActivity(MainActivity activity) {
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // starts. When nothing was started it returns null and this line throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The dialog on screen that holds this view. */
    static AlertDialog dialogWith(int viewId) {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(viewId) != null));
        // Returns the first showing match. It is null only if the dialog closed between the wait
        // and this loop.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(viewId) != null) return (AlertDialog) d;
        return null;
    }

    @Test
    public void homeShowsTheBackendsRowsWithoutTheFirstGroup() {
        RecyclerView rows = rows(start("dev-reg"), RecyclerView.Adapter.class);
        // The test's name says the backend's first group is left out, which the count of six and
        // the first title Featured check. The second row is itself a RecyclerView holding three
        // cards.
        assertEquals(6, rows.getAdapter().getItemCount());
        assertEquals("Featured", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(3, ((RecyclerView) rows.getChildAt(1)).getAdapter().getItemCount());
    }

    @Test
    public void eachDrawerItemShowsItsScreen() {
        MainActivity activity = start("dev-reg");
        // Movies, series and config swap the fragment in content_frame, while live TV starts
        // LiveActivity instead.
        activity.navigateTo(R.id.nav_movies);
        assertTrue(shown(activity) instanceof MoviesFragment);
        rows(activity, CategoryAdapter.class);
        activity.navigateTo(R.id.nav_series);
        assertTrue(shown(activity) instanceof SeriesFragment);
        rows(activity, SeriesAdapter.class);
        activity.navigateTo(R.id.nav_livetv);
        assertEquals(LiveActivity.class.getName(), startedActivity(activity));
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_kids, 0);
        rows(activity, AdultMovieAdapter.class);
        List<Map<String, String>> asked = app.backend.received("anrequests.php");
        assertEquals("18", asked.get(asked.size() - 1).get("idopt"));
        activity.navigateTo(R.id.nav_config);
        assertTrue(shown(activity) instanceof SettingsFragment);
    }

    @Test
    public void adultsNeedTheRightPin() {
        MainActivity activity = start("dev-reg");
        activity.navigateTo(R.id.nav_adultos);
        AlertDialog dialog = dialogWith(R.id.txtPassWord);
        EditText pin = (EditText) dialog.findViewById(R.id.txtPassWord);
        // A wrong PIN puts the error text on the field and leaves the dialog open. 0000 is the PIN
        // accepted in this setup, and it closes the dialog.
        pin.setText("1234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.password_incorrect_error), pin.getError().toString());
        assertTrue(dialog.isShowing());
        pin.setText("0000");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        rows(activity, MovieAdapter.class);
    }

    @Test
    public void signInStoresTheUserOfARegisteredOrALinkedDevice() {
        start("dev-reg");
        // dev-reg gets its user without any link-code request.
        waitFor(() -> "u100".equals(AppState.preferences.getString("user_id", "")));
        assertEquals("2027-01-31", AppState.preferences.getString("expiration_date", ""));
        assertTrue(app.backend.received("anlinkcodeget.php").isEmpty());

        // Clearing the preferences removes u100; otherwise the next wait would pass at once with
        // no second sign-in.
        AppState.preferences.edit().clear().commit();
        start("dev-link");
        waitFor(() -> "u100".equals(AppState.preferences.getString("user_id", "")));
        // dev-link signs in through anlinkcodeget.php and sends its device id as eq.
        assertEquals("dev-link", app.backend.received("anlinkcodeget.php").get(0).get("eq"));
    }

    @Test
    public void aNewerVersionIsDownloadedAndOffered() {
        MainActivity activity = start("dev-reg");
        // Before the dialog appears, the newer version is downloaded to prime/app.apk under
        // external storage and its name is kept in update_file.
        AlertDialog dialog = dialogWith(R.id.update_message);
        assertEquals("app.apk", AppState.preferences.getString("update_file", ""));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "prime/app.apk").isFile());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the update starts ACTION_INSTALL_PACKAGE with a uri under the app's own
        // provider authority.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("com.garvabex.mobiletv.provider", install.getData().getAuthority());
    }

    @Test
    public void noUpdateIsOfferedWhenTheVersionIsCurrent() {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        // versionCode must be set before start, because the version check runs during startup.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name).versionCode = 2;
        MainActivity activity = start("dev-reg");
        // Waiting for updater.php and then for rows makes sure the check has been answered before
        // asserting that nothing was downloaded.
        waitFor(() -> !app.backend.received("updater.php").isEmpty());
        rows(activity, RecyclerView.Adapter.class);
        assertEquals("", AppState.preferences.getString("update_file", ""));
        assertTrue(app.backend.received("media/app.apk").isEmpty());
    }

    @Test
    public void searchAndTheCategoryScreenLookInTheCategoryShown() {
        MainActivity activity = start("dev-reg");
        activity.navigateTo(R.id.nav_series);
        // shown commits the fragment, so the menu action reads the category of the screen now
        // showing; the expected values are 51 for series and 40 for movies.
        shown(activity);
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), startedActivity(activity));
        assertTrue(MainActivity.searchMode);
        assertEquals("51", SearchActivity.category);
        activity.navigateTo(R.id.nav_movies);
        shown(activity);
        shadowOf(activity).clickMenuItem(R.id.action_category);
        assertEquals(CategoryActivity.class.getName(), startedActivity(activity));
        // The category action clears searchMode but sets the same SearchActivity.category field.
        assertFalse(MainActivity.searchMode);
        assertEquals("40", SearchActivity.category);
    }

    @Test
    public void fetchMediaInfoPlaysTheContentsFirstSource() {
        MainActivity activity = start("dev-reg");
        activity.fetchMediaInfo("e1", "9995");
        // peek does not remove the intent, so the condition can be checked again on every round.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                && shadowOf(activity).peekNextStartedActivity().getComponent().getClassName().equals(PlayerActivity.class.getName()));
        // The player gets its url, content id and type through static fields that MainActivity
        // sets before the start.
        assertTrue(PlayerActivity.mediaUrl.endsWith("/media/clip.mp4?c=e1"));
        assertEquals("e1", PlayerActivity.itemId);
        assertEquals("9995", PlayerActivity.itemType);
    }
}
