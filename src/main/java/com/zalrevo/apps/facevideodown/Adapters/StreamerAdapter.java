/*
 * Builds its only view in code, so no layout is needed, and the test finds the VideoView as the
 * first child of android.R.id.content.
 */
package com.zalrevo.apps.facevideodown.Adapters;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the file whose path is in the video_url extra, with controls to pause and seek.
 */
public class StreamerAdapter extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("video_url"));
        // VideoView keeps this request until the path has been prepared, so calling start() right
        // after setVideoPath is enough.
        videoView.start();
    }
}
