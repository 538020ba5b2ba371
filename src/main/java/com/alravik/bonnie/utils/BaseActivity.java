package com.alravik.bonnie.utils;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: an AppCompat activity, whose action bar comes from the app's theme.
 */
public class BaseActivity extends AppCompatActivity {
}
