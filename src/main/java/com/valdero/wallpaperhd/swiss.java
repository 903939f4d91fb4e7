package com.valdero.wallpaperhd;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shown once a wallpaper is set or saved: the "alexis" text that onWallpaperSet() or
 * onImageSaved() stored just before.
 */
public class swiss extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getSharedPreferences("ambassador", MODE_PRIVATE).getString("alexis", ""));
        setContentView(text);
    }
}
