/*
 * Plays one video full-screen with the standard playback controls and moves it into a
 * picture-in-picture window when the user leaves. onCreate sets up the player and starts it when a
 * url is given. onUserLeaveHint requests the small window, and onPictureInPictureModeChanged
 * removes and restores the controls. onStop pauses playback and onDestroy releases it.
 */
package com.talsavia.jtsmith.ui.products;

import android.app.PictureInPictureParams;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.talsavia.jtsmith.R;

/**
 * Plays the product video given in the "videoUrl" extra. Leaving the screen with Home shrinks it
 * into a picture-in-picture window (Android 8 and later, where the device supports it) instead of
 * stopping it.
 */
public class PictureInPictureActivity extends AppCompatActivity {

    public static final String KEY_VIDEO_URL = "videoUrl";

    private VideoView videoView;
    private MediaController mediaController;
    /**
     * False for a missing or empty url. In that case nothing plays and leaving never enters
     * picture-in-picture.
     */
    private boolean hasVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_in_picture);

        videoView = findViewById(R.id.videoView);
        mediaController = new MediaController(this);
        // Positions the controls over the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        String videoUrl = getIntent().getStringExtra(KEY_VIDEO_URL);
        hasVideo = !TextUtils.isEmpty(videoUrl);
        if (hasVideo) {
            videoView.setVideoURI(Uri.parse(videoUrl));
            // Playback begins as soon as the player is prepared.
            videoView.start();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // onUserLeaveHint fires for Home or switching apps, not for Back, so Back still closes the
        // screen. The version test comes first because PictureInPictureParams exists only from API
        // 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
                && hasVideo) {
            enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
        }
    }

    /**
     * The small window has no room for the playback controls, so they are taken off while in it.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (isInPictureInPictureMode) {
            mediaController.hide();
            videoView.setMediaController(null);
        } else {
            // Back at full size, the same controller is attached again.
            videoView.setMediaController(mediaController);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reached when the screen or its picture-in-picture window goes away.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player once the activity ends.
        videoView.stopPlayback();
    }
}
