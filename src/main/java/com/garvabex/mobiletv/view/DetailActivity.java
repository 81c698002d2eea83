package com.garvabex.mobiletv.view;

import android.support.v7.app.AppCompatActivity;

import com.media.app.model.Episode;
import com.media.app.model.Movie;

public class DetailActivity extends AppCompatActivity {
    public static Episode[] movies;

    public static void setMovie(Episode episode) {
    }

    public static void setItem(Movie movie) {
    }
}
