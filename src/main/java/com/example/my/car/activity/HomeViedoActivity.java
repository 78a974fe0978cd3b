package com.example.my.car.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.example.my.car.R;
import com.example.my.car.widget.videoview.RotateInFullscreenController;

/**
 * Plays the video of the "url" extra full screen, titled by the "title" extra. A tap on the
 * player turns the screen (RotateInFullscreenController). The video pauses while the screen is
 * in the background; the back button closes it and the player is released.
 */
public class HomeViedoActivity extends AppCompatActivity {

    private IjkVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home_viedo);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.home_video_title)).setText(title);
        findViewById(R.id.home_video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoView = (IjkVideoView) findViewById(R.id.home_video_player);
        videoView.setUrl(getIntent().getStringExtra("url"));
        videoView.setTitle(title);
        videoView.setVideoController(new RotateInFullscreenController(this));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
    }
}
