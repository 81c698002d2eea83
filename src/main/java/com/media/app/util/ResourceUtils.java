/*
 * Stateless static helpers that other classes call directly. Their one link is that
 * createSignature hashes getDeviceId's value, so the signature always follows the same ANDROID_ID.
 * A caller must send exactly the time string it signed.
 */
package com.media.app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;

import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device data, request signing, preferences and formatting shared by the tasks and the screens.
 */
public class ResourceUtils {
    static String TAG = "ResourceUtils";

    /**
     * Reads ANDROID_ID from secure settings on every call; nothing is cached.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The hex MD5 of the device id followed by the time that is sent as "e" with it.
     */
    public static String createSignature(String time, Context context) {
        try {
            // Hashes the UTF-8 bytes of the device id followed by the time. For example, device
            // "dev-reg" and time "100" hash the text "dev-reg100", and changing either part gives
            // a different signature.
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((getDeviceId(context) + time).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Formatter treats a negative byte as unsigned, so each byte gives two lower-case
                // hex digits with a leading zero kept. MD5's 16 bytes therefore always make 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure is logged and turned into an empty signature, so the caller never sees
            // an exception.
            Log.e(TAG, e.getMessage(), e);
            return "";
        }
    }

    public static String getPreference(Context context, String key) {
        // An absent key reads as an empty string. A non-string value stored under the key makes
        // getString throw ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static ClientHttpRequestFactory createRequestFactory(Context context, String url) {
        // The url is only logged. Every address gets the same 15 s connect timeout and 30 s read
        // timeout.
        Log.d(TAG, "Request: " + url);
        SimpleClientHttpRequestFactory factory = new SimpleClientHttpRequestFactory();
        factory.setConnectTimeout(15000);
        factory.setReadTimeout(30000);
        return factory;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String encodeAddress(String address) {
        // NO_WRAP keeps the Base64 text on one line with no trailing newline.
        return Base64.encodeToString(address.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Seconds as "H:MM:SS", e.g. "3725" gives "1:02:05".
     */
    public static String formatTime(String seconds) {
        // Long.parseLong throws NumberFormatException for null or non-digit text. Hours are not
        // capped, so "90000" gives "25:00:00".
        long s = Long.parseLong(seconds);
        return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /**
     * The hour and minute of a date, e.g. "21:30".
     */
    public static String formatTime(Date date) {
        // A new SimpleDateFormat is made on each call because instances are not thread-safe.
        // Locale.US fixes the digits, and the default time zone decides the hour.
        return new SimpleDateFormat("HH:mm", Locale.US).format(date);
    }

    /**
     * Minutes as "1h 05min", or "45min" under an hour.
     */
    public static String formatDuration(String minutes) {
        long m = Long.parseLong(minutes);
        // Worked cases: "45" gives "45min", "60" gives "1h 00min" and "125" gives "2h 05min".
        return m >= 60 ? String.format(Locale.US, "%dh %02dmin", m / 60, m % 60) : m + "min";
    }

    public static int getColor(Context context, int resourceId) {
        return ContextCompat.getColor(context, resourceId);
    }

    public static boolean isSmallScreen(Context context) {
        // Masks the size bits of screenLayout. Small, normal and the undefined value 0 all count
        // as small; only large and xlarge do not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) <= Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }
}
