/*
 * Splits an episode array by description, off the UI thread, into season names and per-season
 * episode arrays, then hands them to a listener on the UI thread. groupBySeason returns a two-item
 * list, with season names as CharSequence[] at index 0 and a List of Episode[] at index 1. On
 * failure it returns null after saving the exception text in errorMessage, and deliverSeasons
 * treats that null as the error case and calls onError.
 */
package com.garvabex.mobiletv.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.media.app.model.Episode;

import java.util.ArrayList;
import java.util.List;

public class SeasonsTask extends AsyncTask<Episode[], Integer, List<Object>> {

    String tag = "SeasonsTask";
    String errorMessage;
    Episode[] cards;

    // Listener that receives the result
    SeasonsTask.SeasonsListener listener = null;

    @Override
    protected List<Object> doInBackground(Episode[]... params) {
        return groupBySeason(params);
    }

    @Override
    protected void onPostExecute(List<Object> result) {
        deliverSeasons(result);
    }

    public interface SeasonsListener {
        // For success
        void onSeasons(List<Object> result);

        // For error
        void onError(String errorMessage);
    }

    // Constructor for the listener
    public SeasonsTask(SeasonsTask.SeasonsListener listener) {
        this.listener = listener;
    }

    /**
     * A new list starts only when a description is seen for the first time; later cards with a
     * known description join the current list. Descriptions S1, S1, S2, S1 give names [S1, S2] and
     * lists [[S1, S1], [S2, S1]].
     */
    protected List<Object> groupBySeason(Episode[]... params) {
        List<Object> result = null;
        try {
            cards = params[0];
            result = new ArrayList<>();

            // Split episodes into seasons
            List<String> seasons = new ArrayList<>();
            List<List> lists = new ArrayList<>();
            List<Episode> list = new ArrayList<>();
            for (Episode card : cards) {
                if (!seasons.contains(card.getDescription())) {
                    // Skips the empty starting list, so the first card does not produce an empty
                    // season.
                    if (list.size() > 0) {
                        lists.add(list);
                    }
                    seasons.add(card.getDescription());
                    list = new ArrayList<>();
                }

                list.add(card);
            }
            if (list.size() > 0) {
                lists.add(list);
            }

            // Flatten into array
            List<Episode[]> episodes = new ArrayList<>();
            // Copies each raw list into a typed array; the index of each array matches the index
            // of its name in seasonArray.
            for (List l : lists) {
                Episode[] eps = new Episode[l.size()];
                for (int i = 0; i < l.size(); i++) {
                    eps[i] = (Episode) l.get(i);
                }
                episodes.add(eps);
            }

            // Create seasons array
            CharSequence[] seasonArray = new CharSequence[seasons.size()];
            for (int i = 0; i < seasons.size(); i++) {
                seasonArray[i] = seasons.get(i);
            }

            // Build and return result
            result.add(seasonArray);
            result.add(episodes);
        } catch (Exception e) {
            Log.e(tag, e.getMessage(), e);
            errorMessage = e.getMessage();
            result = null;
        }

        return result;
    }

    protected void deliverSeasons(List<Object> result) {
        if (result != null) {
            Log.d(tag, "Result Success");
            listener.onSeasons(result);
        } else {
            listener.onError("Error: " + errorMessage);
        }
    }
}
