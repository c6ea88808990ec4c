/*
 * Plays one video in a VideoView with the platform media controller and shows a progress bar until
 * the stream is prepared. onCreate reads the extras and finishes at once when the video URL is
 * empty. Otherwise it registers the prepared and error listeners before it sets the URI, so
 * neither event fires before a listener is in place. mPosition ties the lifecycle together:
 * onPause records the playback position, and onResume or the prepared listener seeks back to it.
 * onDestroy stops playback.
 */
package com.brasaria.news;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays one video of an article. The stream is requested with the article URL as Referer, the
 * same header used when the article screen extracts video thumbnails.
 * Extras: "url" (the video) and "bai_goc_url" (the article).
 */
public class VideoPlayerActivity extends BaseActivity {

    @BindView(R.id.video_view)
    VideoView mVideoView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.button_back)
    ImageButton mBackButton;

    /**
     * Where playback stood when the screen was paused, so it resumes there.
     */
    private int mPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);

        // A missing extra gives null, and TextUtils.isEmpty treats null the same as "".
        String url = getIntent().getStringExtra("url");
        String refererUrl = getIntent().getStringExtra("bai_goc_url");
        // Only the video URL is required; an empty referer just leaves the header map empty.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mediaController);

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mProgressBar.setVisibility(View.GONE);
                // mPosition is 0 on the first load, so playback starts from the beginning; a
                // larger value comes only from onPause.
                if (mPosition > 0) {
                    mVideoView.seekTo(mPosition);
                }
                mVideoView.start();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mProgressBar.setVisibility(View.GONE);
                // Any player error ends the wait: the spinner is hidden and a short toast is
                // shown.
                Toast.makeText(VideoPlayerActivity.this, "Không phát được video này", Toast.LENGTH_SHORT).show();
                // Handled here, so VideoView shows no dialog of its own.
                return true;
            }
        });

        // The headers go to setVideoURI together with the URI, so the Referer is sent with the
        // stream request.
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(refererUrl)) {
            headers.put("Referer", refererUrl);
        }
        // The spinner is shown here and hidden again by whichever of the prepared or error
        // listeners fires.
        mProgressBar.setVisibility(View.VISIBLE);
        mVideoView.setVideoURI(Uri.parse(url), headers);
    }

    @Override
    protected void onPause() {
        if (mVideoView != null) {
            // The position is taken before pause, in milliseconds; for example, 42000 is saved and
            // onResume later seeks to 42000.
            mPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With mPosition at 0, as on first start, this does nothing and leaves the start to the
        // prepared listener.
        if (mVideoView != null && mPosition > 0) {
            mVideoView.seekTo(mPosition);
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }

    @OnClick(R.id.button_back)
    void back() {
        // The on-screen back button behaves exactly like the system back key.
        onBackPressed();
    }
}
