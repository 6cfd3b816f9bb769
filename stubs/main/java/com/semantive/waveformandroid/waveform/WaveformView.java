/*
 * Stand-in for the waveform view of the waveform library (com.semantive.waveformandroid, served by
 * no registry). It fits the whole song into its width: each pixel column shows the loudest sample
 * of its stretch of time, in the colour of the Segment that covers that time. It draws the start
 * marker (handle at the top), the end marker (handle at the bottom) and, while playing, the play
 * position. A touch takes the nearer marker and drags it; each move is reported to the listener
 * (the WaveformFragment), which owns the marker positions.
 */
package com.semantive.waveformandroid.waveform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class WaveformView extends View {

    interface WaveformListener {
        /** A marker was dragged to a new pixel position. */
        void waveformMarkerMoved(boolean startMarker, int pos);

        /** The view's width changed, so the pixel positions have to be scaled. */
        void waveformSizeChanged(int oldWidth, int newWidth);
    }

    private static final int DEFAULT_WAVE_COLOR = Color.parseColor("#9E9E9E");

    private final Paint mWavePaint = new Paint();
    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPlaybackPaint = new Paint();

    private WaveformListener mListener;
    /** Loudest sample of each frame of the song (one frame = 1 / framesPerSecond seconds). */
    private int[] mPeaks;
    private int mMaxPeak;
    private double mDuration;

    private int mStartPos;
    private int mEndPos;
    private int mPlaybackPos = -1;
    private List<Segment> mSegments;

    private int mDragging; // 0 none, 1 start marker, 2 end marker

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        mWavePaint.setStrokeWidth(1f);
        mMarkerPaint.setColor(Color.parseColor("#333333"));
        mMarkerPaint.setStrokeWidth(dp(2));
        mPlaybackPaint.setColor(Color.parseColor("#F44336"));
        mPlaybackPaint.setStrokeWidth(dp(1));
    }

    void setListener(WaveformListener listener) {
        mListener = listener;
    }

    /** peaks == null clears the view. */
    void setWaveform(int[] peaks, double durationSeconds) {
        mPeaks = peaks;
        mDuration = durationSeconds;
        mMaxPeak = 1;
        if (peaks != null) {
            for (int peak : peaks) {
                mMaxPeak = Math.max(mMaxPeak, peak);
            }
        }
        mPlaybackPos = -1;
        invalidate();
    }

    /** True once a song is loaded and the view has a width to spread it over. */
    public boolean isInitialized() {
        return mPeaks != null && mDuration > 0 && getWidth() > 0;
    }

    int maxPos() {
        return getWidth();
    }

    public double pixelsToSeconds(int pixels) {
        if (!isInitialized()) {
            return 0;
        }
        return pixels * mDuration / getWidth();
    }

    public int secondsToPixels(double seconds) {
        if (!isInitialized()) {
            return 0;
        }
        return (int) Math.round(seconds * getWidth() / mDuration);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) Math.round(pixelsToSeconds(pixels) * 1000);
    }

    public int millisecsToPixels(int msecs) {
        return secondsToPixels(msecs / 1000.0);
    }

    void setParameters(int startPos, int endPos) {
        mStartPos = startPos;
        mEndPos = endPos;
        invalidate();
    }

    void setPlayback(int pos) {
        mPlaybackPos = pos;
        invalidate();
    }

    void setSegments(List<Segment> segments) {
        mSegments = segments;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) dp(120), heightMeasureSpec);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && mListener != null) {
            mListener.waveformSizeChanged(oldw, w);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInitialized()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float center = height / 2f;
        float halfRange = height / 2f - dp(10);

        for (int x = 0; x < width; x++) {
            int from = (int) ((long) x * mPeaks.length / width);
            int to = Math.max(from + 1, (int) ((long) (x + 1) * mPeaks.length / width));
            int peak = 0;
            for (int f = from; f < to && f < mPeaks.length; f++) {
                peak = Math.max(peak, mPeaks[f]);
            }
            float h = Math.max(1f, halfRange * peak / mMaxPeak);
            mWavePaint.setColor(colorAt(pixelsToSeconds(x)));
            canvas.drawLine(x, center - h, x, center + h, mWavePaint);
        }

        float radius = dp(6);
        float start = Math.min(mStartPos, width - 1);
        float end = Math.min(mEndPos, width - 1);
        canvas.drawLine(start, 0, start, height, mMarkerPaint);
        canvas.drawCircle(start, radius, radius, mMarkerPaint);
        canvas.drawLine(end, 0, end, height, mMarkerPaint);
        canvas.drawCircle(end, height - radius, radius, mMarkerPaint);

        if (mPlaybackPos >= 0) {
            canvas.drawLine(mPlaybackPos, 0, mPlaybackPos, height, mPlaybackPaint);
        }
    }

    /** The colour of the first segment covering the time, or grey. */
    private int colorAt(double seconds) {
        if (mSegments != null) {
            for (Segment segment : mSegments) {
                if (seconds >= segment.getStartTime() && seconds < segment.getStopTime()) {
                    return segment.getColor();
                }
            }
        }
        return DEFAULT_WAVE_COLOR;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isInitialized()) {
            return false;
        }
        int x = Math.max(0, Math.min(getWidth(), Math.round(event.getX())));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer marker is taken; at equal distance, the side of the touch decides.
                int toStart = Math.abs(x - mStartPos);
                int toEnd = Math.abs(x - mEndPos);
                mDragging = toStart < toEnd || (toStart == toEnd && x < mStartPos) ? 1 : 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveMarker(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveMarker(x);
                return true;
            case MotionEvent.ACTION_UP:
                moveMarker(x);
                mDragging = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveMarker(int x) {
        if (mDragging != 0 && mListener != null) {
            mListener.waveformMarkerMoved(mDragging == 1, x);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
