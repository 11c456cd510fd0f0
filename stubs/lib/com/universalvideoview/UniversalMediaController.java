// Stand-in for the UniversalVideoView library's controller (com.universalvideoview), which is not
// served: only the members this app calls. It is a FrameLayout whose children come from the
// app's layout; a(int) shows it for timeout ms (0: until hidden), a() shows it for the default
// time. A tap on it pauses or resumes the attached video.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UniversalMediaController extends FrameLayout {

    private static final int DEFAULT_TIMEOUT = 3000;

    private UniversalVideoView videoView;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public UniversalMediaController(Context context) {
        super(context);
        init();
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) {
                    return;
                }
                if (videoView.c()) {
                    videoView.h();
                } else {
                    videoView.a();
                }
                a(DEFAULT_TIMEOUT);
            }
        });
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
    }

    /** show for the default time */
    public void a() {
        a(DEFAULT_TIMEOUT);
    }

    /** show for timeout ms */
    public void a(int timeout) {
        setVisibility(View.VISIBLE);
        removeCallbacks(hideRunnable);
        if (timeout > 0) {
            postDelayed(hideRunnable, timeout);
        }
    }
}
