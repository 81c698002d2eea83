package com.garvabex.mobiletv.view;

import android.support.v7.app.AppCompatActivity;

public class LiveActivity extends AppCompatActivity {
    public static LiveActivity instance;

    public void setVideoToPlay(String url) {
    }
}
