package com.mivaro.videodownloader.five.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mivaro.videodownloader.ultimate.R;

/**
 * Stand-in for the ad screen, which is not rebuilt: a plain page with a word on it.
 */
public class FunnyAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.ad);
        setContentView(text);
    }
}
