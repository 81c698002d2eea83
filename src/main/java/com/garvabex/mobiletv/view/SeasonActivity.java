package com.garvabex.mobiletv.view;

import android.support.v7.app.AppCompatActivity;

import com.media.app.model.Episode;
import com.media.app.model.Movie;

public class SeasonActivity extends AppCompatActivity {
    public static SeasonActivity instance;

    public static void setSelectedEpisode(Episode episode) {
    }

    public static void setSelectedMovie(Movie movie) {
    }

    public void chooseSource(String allContent, String bookmarkPosition, String idContent) {
    }
}
