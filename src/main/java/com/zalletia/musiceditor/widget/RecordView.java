/*
 * Draws a filled disc with half the largest radius that fits. While it has run time it also draws
 * RING_COUNT rings that grow from the disc's edge out to that radius and fade over each
 * RING_PERIOD. Run time is mElapsed plus, while recording, the time since startRecord, measured
 * with SystemClock.uptimeMillis. onDraw schedules the next frame only while recording, so paused
 * rings stay drawn at a fixed point in time.
 */
package com.zalletia.musiceditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zalletia.musiceditor.R;

/**
 * Recording indicator: a disc in the middle; while recording, rings spread out from it and fade.
 * pauseRecord freezes the rings where they are, finishRecord clears them.
 */
public class RecordView extends View {

    /**
     * One ring takes 1500 ms to grow from the disc to the outer edge.
     */
    private static final long RING_PERIOD = 1500L;
    private static final int  RING_COUNT  = 3;
    /**
     * A redraw every 40 ms gives about 25 frames a second.
     */
    private static final long FRAME_DELAY = 40L;

    private final Paint mDiscPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean isRecording;
    /**
     * Time the rings have run, summed over the recording periods before the current one.
     */
    private long mElapsed;
    /**
     * Uptime at the latest startRecord, meaningful only while isRecording is true.
     */
    private long mStartTime;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int color = ContextCompat.getColor(context, R.color.uibase_record);
        mDiscPaint.setColor(color);
        mDiscPaint.setStyle(Paint.Style.FILL);
        mRingPaint.setColor(color);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void startRecord() {
        // The guard stops a repeated start from resetting mStartTime and losing the running
        // period.
        if (!isRecording) {
            isRecording = true;
            mStartTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    public void pauseRecord() {
        if (isRecording) {
            // Adds the current period to mElapsed before stopping, so a later start carries on
            // from the same ring positions.
            mElapsed += SystemClock.uptimeMillis() - mStartTime;
            isRecording = false;
            invalidate();
        }
    }

    public void finishRecord() {
        isRecording = false;
        // With zero run time onDraw skips the rings and shows only the disc.
        mElapsed = 0;
        invalidate();
    }

    private long getRunTime() {
        return isRecording ? mElapsed + SystemClock.uptimeMillis() - mStartTime : mElapsed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the stroke width keeps the outermost ring inside the view.
        float maxRadius = Math.min(cx, cy) - mRingPaint.getStrokeWidth();
        // A view too small to draw in, such as one not yet laid out, draws nothing.
        if (maxRadius <= 0) {
            return;
        }
        float discRadius = maxRadius / 2f;
        long runTime = getRunTime();
        if (runTime > 0) {
            for (int i = 0; i < RING_COUNT; i++) {
                // Each ring starts a third of a period after the one before it.
                long t = runTime - i * RING_PERIOD / RING_COUNT;
                if (t < 0) {
                    continue;
                }
                // At t 700 the fraction is about 0.47, giving an alpha of about 136 and a radius
                // 47% of the way from the disc to the edge.
                float fraction = (t % RING_PERIOD) / (float) RING_PERIOD;
                mRingPaint.setAlpha((int) (255 * (1 - fraction)));
                canvas.drawCircle(cx, cy, discRadius + (maxRadius - discRadius) * fraction, mRingPaint);
            }
        }
        // The disc is drawn last, so it covers the inner part of any ring.
        canvas.drawCircle(cx, cy, discRadius, mDiscPaint);
        if (isRecording) {
            // Redrawing stops on its own after pause or finish because this branch is skipped.
            postInvalidateDelayed(FRAME_DELAY);
        }
    }
}
