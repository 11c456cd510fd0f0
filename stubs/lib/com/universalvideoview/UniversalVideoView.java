// Stand-in for the UniversalVideoView library (com.universalvideoview), which is not served: only
// the members this app calls, on top of android.widget.VideoView. The single-letter names are the
// ones the app calls: a() starts, a(int) seeks, c() tells whether it plays, h() pauses.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

/**
 * Wraps android.widget.VideoView. a() and h() start and pause the video and pass the MediaPlayer
 * to the VideoViewCallback. That player is captured by the setOnPreparedListener wrapper, so it
 * stays null until preparation completes through a listener set there. A touch-down shows the
 * linked controller for 3000 ms, and every touch is consumed.
 */
public class UniversalVideoView extends VideoView {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private UniversalMediaController controller;
    private VideoViewCallback callback;
    private MediaPlayer player;

    public UniversalVideoView(Context context) {
        super(context);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        if (controller != null) {
            controller.setVideoView(this);
        }
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
    }

    /** start */
    public void a() {
        start();
        if (callback != null) {
            callback.onStart(player);
        }
    }

    /** seek to msec */
    public void a(int msec) {
        seekTo(msec);
    }

    /** is playing */
    public boolean c() {
        return isPlaying();
    }

    /** pause */
    public void h() {
        pause();
        if (callback != null) {
            callback.onPause(player);
        }
    }

    public void setFullscreen(boolean fullscreen) {
        if (callback != null) {
            callback.onScaleChange(fullscreen);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && controller != null) {
            controller.a(3000);
        }
        return true;
    }
}
