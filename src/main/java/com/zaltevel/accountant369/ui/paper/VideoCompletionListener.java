/*
 * When playback ends, the video leaves fullscreen first if it is in it, and then the video area of
 * the activity is hidden.
 */
package com.zaltevel.accountant369.ui.paper;

import android.media.MediaPlayer;

/**
 * 视频解析播放完毕: 退出全屏并收起视频区。
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final BaseVideoPaperActivity activity;

	VideoCompletionListener(BaseVideoPaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (activity.mediaController.getIsFullScreen()) {
			activity.videoView.setFullscreen(false);
		}
		activity.hideVideo();
	}
}
