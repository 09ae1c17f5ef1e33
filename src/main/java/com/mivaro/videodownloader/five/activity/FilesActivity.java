/*
 * Sets up the finished-downloads screen. It installs the toolbar as the support action bar, titles
 * it with the upper-cased finished string, and on a first creation adds a FinishedFragment built
 * with argument 0 to the container.
 */
package com.mivaro.videodownloader.five.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.mivaro.videodownloader.ultimate.R;

import unnamed.FinishedFragment;

/**
 * The launcher: a toolbar as the action bar, over the finished downloads.
 */
public class FilesActivity extends AppCompatActivity {
    /**
     * Public so tests can read its title.
     */
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.finished).toUpperCase());
        // On recreation the fragment manager restores the earlier fragment, so adding another here
        // would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, FinishedFragment.newInstance(0)).commit();
        }
    }
}
