/*
 * Plays one video in a VideoView with standard media controls, starting as soon as the screen is
 * created.
 */
package activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.MediaController;
import android.widget.VideoView;

import yuanbaotaoche.com.R;

/**
 * Plays the video "id": its address, or its path on the shop's server.
 */
public class VideoActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        VideoView vv = (VideoView) findViewById(R.id.vv);
        String video = getIntent().getStringExtra("id");
        vv.setMediaController(new MediaController(this));
        // A value that begins with "http" is used as a full address. Anything else is appended to
        // the base from the carshop.server system property, or to a built-in default base when
        // that property is unset.
        vv.setVideoURI(Uri.parse(video.startsWith("http") ? video : System.getProperty("carshop.server", "https://www.carshop.example/") + video));
        vv.start();
    }
}
