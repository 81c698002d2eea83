/*
 * Splits an episode array, off the UI thread, into runs of consecutive cards sharing the same
 * group, then reports the runs or an error to a listener on the UI thread. groupCards stores any
 * failure text in errorMessage and returns null, which deliverGroups takes as the error signal.
 * The listener passed to the constructor must be non-null, since both delivery paths call it.
 */
package com.garvabex.mobiletv.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.media.app.model.Episode;

import java.util.ArrayList;
import java.util.List;

public class GroupCardsTask extends AsyncTask<Episode[], Integer, List<List<Episode>>> {

    String tag = "ProcessCardTask";
    String errorMessage;
    Episode[] cards;

    // Listener that receives the result
    GroupCardsTask.GroupListener listener = null;

    @Override
    protected List<List<Episode>> doInBackground(Episode[]... params) {
        return groupCards(params);
    }

    @Override
    protected void onPostExecute(List<List<Episode>> result) {
        deliverGroups(result);
    }

    public interface GroupListener {
        // For success
        void onGroups(List<List<Episode>> result);

        // For error
        void onError(String errorMessage);
    }

    // Constructor for the listener
    public GroupCardsTask(GroupCardsTask.GroupListener listener) {
        this.listener = listener;
    }

    /**
     * Only neighbours merge: groups A, A, B, A give [[A, A], [B], [A]]; an empty array gives an
     * empty list, not null.
     */
    protected List<List<Episode>> groupCards(Episode[]... params) {
        List<List<Episode>> result = null;
        try {
            cards = params[0];
            result = new ArrayList<>();
            String prevGroup = "";
            List<Episode> group = null;
            for (Episode card : cards) {
                // An empty previous group forces a new run, so each card with an empty group
                // stands alone.
                if (prevGroup.length() == 0 || !prevGroup.equals(card.getGroup())) {
                    if (group != null) {
                        result.add(group);
                    }
                    group = new ArrayList<>();
                    prevGroup = card.getGroup();
                }
                group.add(card);
            }

            if (group != null) {
                result.add(group);
            }
        } catch (Exception e) {
            Log.e(tag, e.getMessage(), e);
            errorMessage = e.getMessage();
            result = null;
        }

        return result;
    }

    protected void deliverGroups(List<List<Episode>> result) {
        if (result != null) {
            Log.d(tag, "Result Success");
            this.listener.onGroups(result);
        } else {
            this.listener.onError("Error: " + errorMessage);
        }
    }
}
