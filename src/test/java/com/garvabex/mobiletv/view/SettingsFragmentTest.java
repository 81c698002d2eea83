/*
 * Exercises the settings screen inside MainActivity: the PIN change dialog, the subtitle switch,
 * the language list and the account entry, and what leaving the screen stores and reports. Each
 * test starts signed in, because openSettings waits for expiration_date to appear in the default
 * SharedPreferences before opening the settings fragment. Leaving goes back to home, which stores
 * the settings and sends an angrabapos report that report(n) waits for. A language pick changes
 * the process-wide default locale, so the starting locale is captured in START and restored after
 * every test.
 */
package com.garvabex.mobiletv.view;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v14.preference.SwitchPreference;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.widget.EditText;
import android.widget.TextView;

import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.TestSupport;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    @Rule public TestSupport support = new TestSupport();
    /**
     * Captured when the class loads, before any test has changed the default.
     */
    static final Locale START = Locale.getDefault();
    MainActivity activity;
    SharedPreferences prefs;

    /** The registered device starts the app, is signed in, and opens the settings from the drawer. */
    @Before public void openSettings() {
        TestSupport.setDeviceId("dev-reg");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Waiting for the stored expiration date makes sure sign-in has finished before the
        // settings screen reads the account data.
        TestSupport.waitFor(() -> prefs.contains("expiration_date"));
        open();
    }

    @After public void restoreLocale() {
        Locale.setDefault(START);
    }

    void open() {
        activity.navigateTo(R.id.nav_config);
        // The fragment swap is not immediate, so the test waits until the content frame holds a
        // SettingsFragment.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
    }

    void leave() {
        activity.navigateTo(R.id.nav_home);
        TestSupport.waitFor(() -> true);
    }

    Preference find(String key) {
        return ((SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)).findPreference(key);
    }

    Preference click(String key) {
        Preference pref = find(key);
        pref.performClick();
        TestSupport.waitFor(() -> true);
        return pref;
    }

    AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types a PIN (typing clears the field's error) and presses Done; returns the error the field shows. */
    CharSequence enter(String pin) {
        EditText field = dialog().findViewById(R.id.txtPassWord);
        field.setError(null);
        field.setText(pin);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A null error means the dialog accepted the PIN.
        return field.getError();
    }

    void pickLanguage(int index) {
        click("prefs_language");
        dialog().getListView().performItemClick(null, index, index);
        TestSupport.waitFor(() -> !dialog().isShowing());
    }

    /** The n-th report the backend received (1 is the first). */
    Map<String, String> report(int n) {
        // Waits until at least n reports have arrived; n counts from 1, hence the n - 1 index.
        TestSupport.waitFor(() -> support.backend.received("angrabapos.php").size() >= n);
        return support.backend.received("angrabapos.php").get(n - 1);
    }

    @Test public void changingThePinChecksTheOldOneAndStoresTheNew() {
        click("pref_pin");
        // The current PIN is 0000, so 1234 is rejected as incorrect.
        assertEquals(activity.getString(R.string.password_incorrect_error), enter("1234"));
        assertNull(enter("0000"));
        // Once the old PIN is accepted, the same dialog switches its prompt to ask for the new
        // one.
        assertEquals(activity.getString(R.string.password_second), ((TextView) dialog().findViewById(R.id.txtPassWordDesc)).getText().toString());
        // Two digits fail the length rule and the dialog stays open.
        assertEquals(activity.getString(R.string.password_length_error), enter("12"));
        assertTrue(dialog().isShowing());
        enter("4321");
        assertFalse(dialog().isShowing());
        assertEquals("4321", prefs.getString("pin", ""));
    }

    @Test public void leavingStoresTheSettingsAndSendsThem() {
        // The switch reads checked after one click, so it started unchecked.
        assertTrue(((SwitchPreference) click("prefs_subtitle")).isChecked());
        leave();
        assertEquals("0000", prefs.getString("pin", ""));
        assertEquals("1", prefs.getString("subtitle", ""));
        assertEquals("1", prefs.getString("language", ""));
        Map<String, String> set = report(1);
        // The report's fields map as follows: token3 is the action Set, us is the user, token1 the
        // PIN, token2 the subtitle flag and token4 the language.
        assertEquals("Set", set.get("token3"));
        assertEquals("u100", set.get("us"));
        assertEquals("0000", set.get("token1"));
        assertEquals("1", set.get("token2"));
        assertEquals("1", set.get("token4"));
    }

    @Test public void theChosenLanguageIsAppliedWhenTheScreenStops() {
        pickLanguage(1);
        // The summary follows the picked entry.
        assertEquals("Español", find("prefs_language").getSummary().toString());
        leave();
        assertEquals("es", Locale.getDefault().getLanguage());
        assertEquals("es", activity.getResources().getConfiguration().locale.getLanguage());
        // The stored language code for Spanish is "0", which is not the list index 1.
        assertEquals("0", prefs.getString("language", ""));
    }

    @Test public void theAccountEntryShowsTheUserAndTheExpirationDate() {
        Preference account = find("user_settings_screen");
        assertEquals("u100", account.getTitle().toString());
        // The summary is the expiration_date label followed by the date from the config answer.
        assertEquals(activity.getString(R.string.expiration_date) + " 2027-01-31", account.getSummary().toString());
    }

    /** A new PIN replaces the default both in the next dialog and in what leaving sends. */
    @Test public void aChangedPinIsTheOneCheckedAndSentAfterwards() {
        click("pref_pin");
        enter("0000");
        enter("4321");
        click("pref_pin");
        // After the change, the old PIN 0000 is rejected and 4321 is accepted.
        assertEquals(activity.getString(R.string.password_incorrect_error), enter("0000"));
        assertNull(enter("4321"));
        // The dialog is dismissed without finishing the change, so 4321 stays the stored PIN.
        dialog().dismiss();
        leave();
        assertEquals("4321", report(1).get("token1"));
    }

    /** The default entry (code "") puts back the locale the app started with. */
    @Test public void theDefaultLanguageRestoresTheStartingLocale() {
        // Entry 2 switches to plain English, moving the default away from START first.
        pickLanguage(2);
        leave();
        assertEquals("en", Locale.getDefault().toString());
        open();
        // Entry 0 is the default one; it must bring back exactly the locale captured in START.
        pickLanguage(0);
        leave();
        assertEquals(START, Locale.getDefault());
    }
}
