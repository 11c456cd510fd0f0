/*
 * Custom view that plays a GIF through android.graphics.Movie, loaded from a layout attribute, a
 * raw resource or a given Movie object. onMeasure takes the offered size and works out the scale
 * factors and duration, and onLayout centres the frame. onDraw draws the frame for the elapsed
 * time and, while playing, posts the next redraw. The visible flag, updated by the screen, view
 * and window callbacks, decides whether those redraws keep being posted.
 */
package com.zaltevel.accountant369.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.zaltevel.acc369.R;
import com.zaltevel.accountant369.framework.util.LogUtil;

public class GifView extends View {

    private static final int DEFAULT_DURATION = 1000;

    private Movie movie;

    private int movieResId;
    private long movieStartTime;
    private int timeOffset = 0;
    private int movieWidth;
    private int movieHeight;
    private int duration = DEFAULT_DURATION;

    private float scaleX;
    private float scaleY;
    private float movieLeft;
    private float movieTop;

    private volatile boolean paused = false;

    private boolean visible = true;
    private boolean loop = false;

    private int currentTime = 0;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Forces software rendering of this view on API 11 and up, so Movie frames are drawn
            // onto a software canvas.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        TypedArray array = context.obtainStyledAttributes(attributeSet,
                R.styleable.GifView);

        // attribute indices: 0 = source resource, 1 = paused, 2 = loop
        movieResId = array.getResourceId(0, -1);
        // A missing attribute means paused, which overrides the field's false default. Playback
        // therefore starts only after setPaused(false) or a paused attribute of false.
        paused = array.getBoolean(1, true);
        loop = array.getBoolean(2, false);
        array.recycle();

        // -1 marks that no source resource was given, and onDraw draws nothing until a movie is
        // set.
        if (movieResId != -1) {
            movie = decodeMovie(movieResId);
        }
    }

    public void setMovieResource(int movieResId) {
        this.movieResId = movieResId;
        movie = decodeMovie(this.movieResId);
        requestLayout();
    }

    private Movie decodeMovie(int resId) {
        InputStream stream = getResources().openRawResource(resId);
        try {
            return Movie.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    public void setMovie(Movie movie) {
        // A null movie is ignored and the previous one is kept.
        if (movie != null) {
            this.movie = movie;
            requestLayout();
        }
    }

    public Movie getMovie() {
        return movie;
    }

    public void setStartTime(int startTime) {
        // Zeroing the start time makes the next updateCurrentTime take the current uptime as the
        // new start, so playback runs from startTime milliseconds into the movie.
        movieStartTime = 0;
        timeOffset = startTime;
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        invalidate();
    }

    public boolean isPaused() {
        return this.paused;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec);

            // The scale is the offered size divided by the movie size: a 100 px wide movie offered
            // 300 px gets scaleX 3. An offered size of 0 makes the inner division infinite and the
            // scale 0.
            scaleX = 1.0f / ((float) movieWidth / maxWidth);
            scaleY = 1.0f / ((float) movieHeight / maxHeight);

            // The view takes the full offered size whatever the measure mode, and the scaled movie
            // covers it, stretched if the aspect ratios differ.
            this.movieWidth = maxWidth;
            this.movieHeight = maxHeight;           
            setMeasuredDimension(this.movieWidth, this.movieHeight);

        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
        // A duration of 0 falls back to 1000 ms, which keeps the modulo in updateCurrentTime from
        // dividing by zero.
        updateDuration();
    }

    private void updateDuration() {
        if (movie != null) {
            duration = movie.duration();

            if (duration == 0) {
                duration = DEFAULT_DURATION;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        movieLeft = (getWidth() - movieWidth) / 2.0f;
        movieTop = (getHeight() - movieHeight) / 2.0f;
        visible = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (movie != null) {

            // While playing, each draw advances the time and posts the next redraw. When paused,
            // only the frame at the stored time is drawn again and no redraw is posted.
            if (!paused && currentTime <= duration) {

                updateCurrentTime();
                drawFrame(canvas);
                postRedraw();

            } else {
                drawFrame(canvas);
            }
        }
    }

    private void postRedraw() {

        // Skipping the post while hidden stops the redraw chain, and the visibility callbacks call
        // this method again to restart it.
        if (!visible) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postInvalidateOnAnimation();
        } else {
            invalidate();
        }

    }

    private void updateCurrentTime() {
        long currentTime = SystemClock.uptimeMillis();

        if (movieStartTime == 0) {
            movieStartTime = currentTime;
        }

        // Example: a start of 5000, a current time of 5300 and an offset of 200 give 500. With
        // looping and a 400 ms duration that becomes 100; without looping it is clamped to 400.
        this.currentTime = (int) (currentTime - movieStartTime + timeOffset);

        if (loop) {
            this.currentTime = this.currentTime % duration;
        }

        if (this.currentTime >= duration) {
            this.currentTime = duration;
        }
    }

    private void drawFrame(Canvas canvas) {
        LogUtil.debug("gif_debug", currentTime + "  " + duration);
        movie.setTime(currentTime);
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(scaleX, scaleY);
        // Offsets are divided by the scale because the canvas is already scaled: a 30 px left
        // offset at scale 3 becomes 10 movie units, which lands back at 30 px.
        movie.draw(canvas, movieLeft / scaleX, movieTop / scaleY);
        canvas.restore();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        visible = screenState == View.SCREEN_STATE_ON;
        postRedraw();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = visibility == View.VISIBLE;
        postRedraw();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == View.VISIBLE;
        postRedraw();
    }
}
