/*
 * Starts the product video player directly with a "videoUrl" extra. It checks that the VideoView
 * was given exactly that URL and was started.
 */
package com.talsavia.jtsmith.ui.products;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.talsavia.jtsmith.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/** The player the product video button starts plays the URL it is given. */
@RunWith(RobolectricTestRunner.class)
public class PictureInPictureActivityTest {

    @Test
    public void playsTheVideoUrlExtra() {
        String url = "http://localhost/files/p-4002.mp4";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PictureInPictureActivity.class)
                .putExtra("videoUrl", url);
        PictureInPictureActivity player = Robolectric.buildActivity(PictureInPictureActivity.class, start).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(url, video.getVideoURIString());
        // The START state means start() was called on the view after the URI was set.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
