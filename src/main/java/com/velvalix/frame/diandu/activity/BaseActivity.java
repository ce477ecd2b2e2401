package com.velvalix.frame.diandu.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The SDK's screens.
 */
public class BaseActivity extends AppCompatActivity {
}
