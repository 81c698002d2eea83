package com.garvabex.mobiletv.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v14.preference.SwitchPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceScreen;
import android.util.Log;

import com.backend.api.model.ContentRequest;
import com.backend.api.model.MessageBatch;
import com.media.app.task.PositionTask;
import com.garvabex.mobiletv.R;
import com.garvabex.mobiletv.util.MediaUtils;

import im.delight.android.languages.a_2;

import java.util.Arrays;

public class SettingsFragment extends android.support.v7.preference.e {

    static String TAG = "PreferenceFragment";

    @Override
    public void a(Bundle savedInstanceState, String rootKey) {

        d(R.xml.prefs);
    }

    @Override
    public void b(Preference preference) { super.b(preference); }

    @Override
    public void b() {

        ListPreference prefLanguage = (ListPreference) a().a((CharSequence) "prefs_language");
        SwitchPreference prefSubtitle = (SwitchPreference) a().a((CharSequence) "prefs_subtitle");
        String pin = MediaUtils.getStringPreference(i(), "pin");

        // An empty stored pin is replaced by "0000" and written back below, so later reads see the
        // default too.
        if (pin.length() == 0) {
            pin = "0000";

        }

        String subtitle = prefSubtitle.a() ? "1" : "0";
        // "0" only when the selection matches the spanish string resource. Any other value maps to
        // "1".
        String language = prefLanguage.o().equals(j().getString(R.string.spanish)) ? "0" : "1";

        // Values are saved locally before the sync, so they persist whether or not the request
        // succeeds.
        MediaUtils.saveStringPreference(i(), "pin", pin);
        MediaUtils.saveStringPreference(i(), "language", language);
        MediaUtils.saveStringPreference(i(), "subtitle", subtitle);

        syncSettings(pin, subtitle, language);

        super.b();
    }

    @Override
    public boolean a(Preference preference) {

        String[] list = {"pref_pin", "prefs_subtitle", "prefs_language"};

        switch (preference.B()) {
            case "pref_pin":
                MediaUtils.showPinDialog(i(), true);
                break;
            case "prefs_subtitle":

                break;
            case "prefs_language":

                break;
        }
        // Listed keys are reported as handled even when their case does nothing. Other keys go to
        // the superclass.
        return Arrays.asList(list).contains(preference.B()) ? true : super.a(preference);
    }

    @Override
    public void o() {
        super.o();

        PreferenceScreen preferenceScreen = (PreferenceScreen) a().a((CharSequence) "user_settings_screen");

        preferenceScreen.c(MediaUtils.getStringPreference(i(), "user_id"));
        // The summary is the label and the stored date joined by a single space.
        preferenceScreen.a(j().getString(R.string.expiration_date)+" "+MediaUtils.getStringPreference(i(), "expiration_date"));
    }

    @Override
    public void p() {
        // Passing true means an empty stored language still reapplies the locale a_2 captured at
        // class load.
        a_2.a(i(), "prefs_language", true);
        super.p();
    }

    public void syncSettings(String pin, String subtitle, String language) {

        ContentRequest setRequest = new ContentRequest();

        setRequest.setAction("Set");
        setRequest.setPin(pin);
        setRequest.setSubtitle(subtitle);
        setRequest.setSubtitle(language);

        MessageBatch mb = new MessageBatch();
        mb.add(setRequest);

        // Both outcomes are only logged. There is no retry and nothing reaches the UI.
        PositionTask setTask = new PositionTask(new PositionTask.Callback() {

            @Override
            public void onSuccess(String success) {
                Log.d(TAG, success);
            }

            @Override
            public void onFailure(String response) {
                Log.d(TAG, response);
            }
        }, i());

        // The thread pool executor keeps this task from queueing behind other AsyncTasks on the
        // default serial executor.
        setTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mb);


    }
}
