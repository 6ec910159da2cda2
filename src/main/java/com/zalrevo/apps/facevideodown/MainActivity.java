/*
 * Hosts DownloadedItemsFragment directly in android.R.id.content, so the activity needs no layout
 * of its own.
 */
package com.zalrevo.apps.facevideodown;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalrevo.apps.facevideodown.Fragments.DownloadedItemsFragment;

/**
 * The launcher activity: shows the downloads screen.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment by itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new DownloadedItemsFragment()).commit();
        }
    }
}
