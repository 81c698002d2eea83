package com.garvabex.mobiletv.view;

import android.support.v7.app.AppCompatActivity;

public class CategoryActivity extends AppCompatActivity {
    public static CategoryActivity instance;
}
