/*
 * Copies a movie array into an ArrayList in the same order off the UI thread, then passes the list
 * or an error message to the listener on the UI thread.
 */
package com.garvabex.mobiletv.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.media.app.model.Movie;

import java.util.ArrayList;
import java.util.List;

public class ToListTask extends AsyncTask<Movie[], Integer, List<Movie>> {

    String tag = "ProcessCardTask";
    String errorMessage;
    Movie[] movies;

    // Listener that receives the result
    ToListTask.ListListener listener = null;

    @Override
    protected List<Movie> doInBackground(Movie[]... params) {
        return toList(params);
    }

    @Override
    protected void onPostExecute(List<Movie> result) {
        deliverList(result);
    }

    public interface ListListener {
        // For success
        void onList(List<Movie> result);

        // For error
        void onError(String errorMessage);
    }

    // Constructor for the listener
    public ToListTask(ToListTask.ListListener listener) {
        this.listener = listener;
    }

    /**
     * A missing or null array throws inside the try, so the method returns null with errorMessage
     * set; an empty array gives an empty list, which still counts as success.
     */
    protected List<Movie> toList(Movie[]... params) {
        List<Movie> result = null;
        try {
            movies = params[0];
            result = new ArrayList<>();
            for (Movie movie : movies) {
                result.add(movie);
            }
        } catch (Exception e) {
            Log.e(tag, e.getMessage(), e);
            errorMessage = e.getMessage();
            result = null;
        }

        return result;
    }

    /**
     * Null is the only failure signal; the listener must be non-null.
     */
    protected void deliverList(List<Movie> result) {
        if (result != null) {
            Log.d(tag, "Result Success");
            this.listener.onList(result);
        } else {
            this.listener.onError("Error: " + errorMessage);
        }
    }
}
