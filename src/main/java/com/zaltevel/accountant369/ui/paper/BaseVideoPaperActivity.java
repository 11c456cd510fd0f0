/*
 * Base activity for paper screens that hosts one embedded video panel. initViews looks up the
 * video frame, view and controller from the layout. initVideoView then sets this activity as the
 * view's callback and attaches prepared and completion listeners. showVideo reveals the frame and
 * starts the given path, and hideVideo collapses it and calls setVideoVisible(false) on each
 * attached fragment. Full-screen state lives in the controller's flag: onScaleChange sets it, and
 * onBackPressed and onStop read it. Subclasses must call initViews after setContentView, because
 * every other method here dereferences the looked-up views.
 */
package com.zaltevel.accountant369.ui.paper;

import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;
import com.zaltevel.accountant369.ui.skin.SkinableFragmentActivity;
import com.universalvideoview.UniversalVideoView;

import java.util.List;

public abstract class BaseVideoPaperActivity extends SkinableFragmentActivity implements UniversalVideoView.VideoViewCallback {

	private static final String TAG = "BaseVideoPaperActivity";
	protected UniversalVideoView videoView;
    protected UniversalMediaController mediaController;
    protected FrameLayout videoLayout;
    
    /**
     * Height applied to the frame when leaving full screen. Nothing in this class assigns it, so
     * if it is still 0 when onScaleChange(false) runs, the frame collapses to zero height.
     */
    protected int videoHeight;
	/**
	 * Position captured in onPause and used once in onResume. A value of 0 means nothing to
	 * restore, so a video paused at position 0 is not sought back to.
	 */
	protected int savedPosition = 0;
    private LinearLayout rootLayout;
	
	/** 初始化控件 */
	protected void initViews() {
        videoLayout = (FrameLayout) findViewById(R.id.fl_video_explain);
        videoView = (UniversalVideoView) findViewById(R.id.uvv_video_explain);
        mediaController = (UniversalMediaController) findViewById(R.id.umc_media_controller);
        initVideoView();
    }
	
	/**
	 * init video view
	 */
	protected void initVideoView() {
		LogUtil.info(TAG, "init video view...");
		videoView.setMediaController(mediaController);
        videoView.setVideoViewCallback(this);
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        // The frame stays hidden until showVideo. Its own view state is also excluded from
        // instance-state saving.
        videoLayout.setVisibility(View.GONE);
        videoLayout.setSaveEnabled(false);
	}
	
	protected boolean isVideoShowing(){
        return videoLayout.getVisibility() == View.VISIBLE;
    }

	protected void hideVideo(){
        videoLayout.setVisibility(View.GONE);
        // Each fragment is cast to PaperFragment. Any other fragment type throws
        // ClassCastException, which the catch prints and swallows, so fragments after it in the
        // list are not updated.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        try {
			if(fragments != null){
				for (int i = 0; i < fragments.size(); i++) {
					if(fragments.get(i) != null)
						((PaperFragment)fragments.get(i)).setVideoVisible(false);
				}
			}
			LogUtil.warn(TAG,"getSupportFragmentManager().getFragments().size():" + fragments.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	protected void showVideo(String url) {
		LogUtil.debug(TAG, " show Video......url:" +url);
        videoLayout.setVisibility(View.VISIBLE);
        videoView.setVideoPath(url);
        videoView.requestFocus();
        videoView.a();
    }
	
	@Override
	public void onScaleChange(boolean isFullscreen) {
		LogUtil.warn(TAG," onScaleChangeonScaleChange:" + isFullscreen  + " video height:" + videoHeight);
		ViewGroup.LayoutParams layoutParams;
        // In full screen the frame fills its parent. Otherwise the width still fills and the
        // height goes back to videoHeight; for example, with videoHeight 600 the frame becomes 600
        // pixels tall.
        if (isFullscreen) {
            layoutParams = videoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
            videoLayout.setLayoutParams(layoutParams);
        } else {
            layoutParams = videoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
            layoutParams.height = videoHeight;
            videoLayout.setLayoutParams(layoutParams);
        }
        // The controller's flag is the only record of full-screen state, and onBackPressed, onStop
        // and the controller's title-bar handling all read it.
        mediaController.setIsFullScreen(isFullscreen);
        mediaController.a();
	}

	@Override
	public void onPause(MediaPlayer mediaPlayer) {
		Log.d(TAG, "onPause UniversalVideoView callback");
	}

	@Override
	 public void onStart(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onStart UniversalVideoView callback");
    }

	@Override
	public void onBufferingStart(MediaPlayer mediaPlayer) {
		Log.d(TAG, "onBufferingStart UniversalVideoView callback");
	}

	@Override
	public void onBufferingEnd(MediaPlayer mediaPlayer) {
		Log.d(TAG, "onBufferingEnd UniversalVideoView callback");
	}
	 
	@Override
	public void onBackPressed() {
        // In full screen, Back only leaves full screen and the activity stays open. A press
        // outside full screen is handled by the superclass as usual.
        if (this.mediaController.getIsFullScreen()) {
            this.videoView.setFullscreen(false);
            
        } else {
            super.onBackPressed();
        }

    }
	
	@Override
    protected void onPause() {
        LogUtil.info(TAG, "onPause()");
        // The position is saved only when c() returns true. onResume later passes it back through
        // a(int).
        if (this.videoView.c()) {
            savedPosition = this.videoView.getCurrentPosition();
            this.videoView.h();
        }

        super.onPause();
    }
	
	@Override
    protected void onStop() {
        LogUtil.info(TAG, "onStop");
        // Full screen is left before stopping, so the activity is not stopped while still in full
        // screen.
        if (this.mediaController.getIsFullScreen()) {
            this.videoView.setFullscreen(false);
        }
        super.onStop();
    }
	
	@Override
    protected void onResume() {
        LogUtil.info(TAG, "onResume()");
        // Only a positive saved position is restored. It is then reset to 0 so that a later resume
        // without a new pause does not seek again.
        if (savedPosition > 0) {
            this.videoView.a();
            this.videoView.a(savedPosition);
            savedPosition = 0;
        }
        super.onResume();
    }
}
