/*
 * Writes a debug log line for each load that finishes, with its byte count and URI. It also logs
 * each load that fails, passing the exception so its stack trace is logged too.
 */
package com.garvabex.mobiletv.listener;

import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.g.MediaSourceListener;

import java.io.IOException;

/**
 * Logs what the player's media sources report about loading.
 */
public class MediaEventListener implements MediaSourceListener {
    private static final String TAG = "MediaEventListener";

    @Override
    public void onLoadCompleted(Uri uri, long bytesLoaded) {
        Log.d(TAG, "Loaded " + bytesLoaded + " bytes from " + uri);
    }

    @Override
    public void onLoadError(Uri uri, IOException error) {
        Log.d(TAG, "Load failed for " + uri, error);
    }
}
