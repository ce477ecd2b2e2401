package com.velvalix.frame.diandu.activity;

import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The SDK's screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Full screen, without the status bar.
     */
    protected void initWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Full screen and kept on, for screens that record.
     */
    protected void setupWindow() {
        initWindow();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
