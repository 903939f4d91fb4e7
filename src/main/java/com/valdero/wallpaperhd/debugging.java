package com.valdero.wallpaperhd;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * The delay screen before an interstitial: it shows the "punch" text and, once the "injustice"
 * delay (in milliseconds) has passed, finishes with RESULT_OK so that the caller shows the ad.
 */
public class debugging extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("punch"));
        setContentView(text);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, getIntent().getLongExtra("injustice", 0));
    }
}
