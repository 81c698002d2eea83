/*
 * Settings screen built from the prefs XML resource. On pause, the pin, subtitle and language
 * choices are stored locally and handed in one "Set" request to a PositionTask. On resume, the
 * account screen header shows the stored user id and expiration date. On stop, the app locale is
 * reapplied from the language preference. Taps on the pin, subtitle and language preferences are
 * consumed here, and only the pin opens a dialog.
 */
package com.garvabex.mobiletv.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v14.preference.SwitchPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceScreen;
import android.util.Log;

import com.media.app.request.ContentRequest;
import com.media.app.request.MessageBatch;
import com.media.app.task.PositionTask;
import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.util.MediaUtils;

import im.delight.android.languages.a_2;

import java.util.Arrays;

public class SettingsFragment extends android.support.v7.preference.PreferenceFragmentCompat {

    static String TAG = "PreferenceFragment";

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        addPreferencesFromResource(R.xml.prefs);
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) { super.onDisplayPreferenceDialog(preference); }

    @Override
    public void onPause() {

        ListPreference prefLanguage = (ListPreference) getPreferenceScreen().findPreference("prefs_language");
        SwitchPreference prefSubtitle = (SwitchPreference) getPreferenceScreen().findPreference("prefs_subtitle");
        String pin = MediaUtils.getStringPreference(getActivity(), "pin");

        // An empty stored pin falls back to "0000", so a pin is sent even if none was ever set.
        if (pin.length() == 0) {
            pin = "0000";

        }

        // The choices become flags: a checked subtitle switch gives "1", and language is "0" only
        // when the selected entry's label equals the spanish string, any other entry giving "1".
        String subtitle = prefSubtitle.isChecked() ? "1" : "0";
        String language = prefLanguage.getEntry().equals(getResources().getString(R.string.spanish)) ? "0" : "1";

        MediaUtils.saveStringPreference(getActivity(), "pin", pin);
        MediaUtils.saveStringPreference(getActivity(), "language", language);
        MediaUtils.saveStringPreference(getActivity(), "subtitle", subtitle);

        syncSettings(pin, subtitle, language);

        super.onPause();
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {

        // Keys in this list are reported as handled, so super's default click handling runs only
        // for other preferences.
        String[] list = {"pref_pin", "prefs_subtitle", "prefs_language"};

        switch (preference.getKey()) {
            case "pref_pin":
                MediaUtils.showPinDialog(getActivity(), true);
                break;
            case "prefs_subtitle":

                break;
            case "prefs_language":

                break;
        }
        return Arrays.asList(list).contains(preference.getKey()) ? true : super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The nested account screen's title and summary act as a header showing the stored user id
        // and expiration date, refreshed on every resume.
        PreferenceScreen preferenceScreen = (PreferenceScreen) getPreferenceScreen().findPreference("user_settings_screen");

        preferenceScreen.setTitle(MediaUtils.getStringPreference(getActivity(), "user_id"));
        preferenceScreen.setSummary(getResources().getString(R.string.expiration_date)+" "+MediaUtils.getStringPreference(getActivity(), "expiration_date"));
    }

    @Override
    public void onStop() {
        // Passing true makes an empty language value restore the locale captured when a_2 was
        // loaded instead of leaving the current one.
        a_2.setFromPreference(getActivity(), "prefs_language", true);
        super.onStop();
    }

    public void syncSettings(String pin, String subtitle, String language) {

        // One request with action "Set" carries all three values and is wrapped in a MessageBatch,
        // the parameter type PositionTask executes.
        ContentRequest setRequest = new ContentRequest();

        setRequest.setAction("Set");
        setRequest.setPin(pin);
        setRequest.setSubtitle(subtitle);
        setRequest.setLanguage(language);

        MessageBatch setBatch = new MessageBatch();
        setBatch.add(setRequest);

        // Both outcomes are only logged, so the locally saved values remain whatever the result.
        PositionTask setTask = new PositionTask(new PositionTask.Callback() {

            @Override
            public void onSuccess(String success) {
                Log.d(TAG, success);
            }

            @Override
            public void onError(String error) {
                Log.d(TAG, error);
            }
        }, getActivity());

        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing on
        // the default serial executor.
        setTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MessageBatch[]{setBatch});


    }
}
