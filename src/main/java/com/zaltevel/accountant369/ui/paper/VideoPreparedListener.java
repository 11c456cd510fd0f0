/*
 * Runs once the player has prepared the video and updates the activity's stored video height.
 */
package com.zaltevel.accountant369.ui.paper;

import android.media.MediaPlayer;

/**
 * 视频解析准备好: 记下小窗时视频区的高度 (退出全屏时恢复用) 并显示控制条。
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final BaseVideoPaperActivity activity;

	VideoPreparedListener(BaseVideoPaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// A zero height means the area is not laid out yet; either case keeps the earlier value.
		if (!activity.mediaController.getIsFullScreen() && activity.videoLayout.getHeight() > 0) {
			activity.videoHeight = activity.videoLayout.getHeight();
		}
		activity.mediaController.a(3000);
	}
}
