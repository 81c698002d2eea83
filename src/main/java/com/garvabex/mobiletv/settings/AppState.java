/*
 * Keeps app-wide values in static fields, one shared copy per process;
 * MediaUtils.installUpdateFromStorage reads preferences, which must be assigned first.
 */
package com.garvabex.mobiletv.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class AppState extends Observable {
    // Preferences
    public static SharedPreferences preferences;
    protected static Context context = null;
    private static long lastTime = 0L;
    private static int iconId = android.R.drawable.ic_popup_reminder;
    private static int count = 0;
    private static boolean active = false;
    /**
     * Built when the class loads, so it binds to the looper of the thread that first touches
     * AppState.
     */
    private static final Handler handler = new Handler();
    private static int color = 0xDEADBEEF;
    private static int gravity = Gravity.TOP;
    private static long delay = 500L;
    private static List<Object> items = new ArrayList<>();
}
