/*
 * Inflates its layout into itself, binds the time text and the two buttons with ButterKnife, and
 * shows the duration through TimeUtils.formatDuration. Every change passes through changeTimer,
 * which ignores a value equal to the current one, so the display and listener react only to real
 * changes. The button handlers clamp to the bounds, while setTimerDuration passes its value as
 * given.
 */
package com.zalletia.musiceditor.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.utils.TimeUtils;

/**
 * A time in milliseconds changed by a minus and a plus button, one second per tap, kept between a
 * minimum and a maximum. Each change, from the buttons or setTimerDuration, tells the listener.
 */
public class ChangeTimerView extends FrameLayout {

    @BindView(R.id.tv_timer)
    AppCompatTextView mTvTimer;

    /**
     * One tap moves the time by 1000 ms.
     */
    private static final int STEP = 1000;

    private int mTimerDuration    = 0;
    private int mMinTimerDuration = 0;
    /**
     * With this default the plus button has no practical upper limit.
     */
    private int mMaxTimerDuration = Integer.MAX_VALUE;
    private OnTimerChangeListener mOnTimerChangeListener;

    public ChangeTimerView(@NonNull Context context) {
        this(context, null);
    }

    public ChangeTimerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeTimerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.widget_change_timer_view, this, true);
        ButterKnife.bind(this, rootView);
        // Runs after binding so mTvTimer is set, and shows the initial 0 ms before any value is
        // given.
        updateDisplay();
    }

    public void setOnTimerChangeListener(OnTimerChangeListener onTimerChangeListener) {
        mOnTimerChangeListener = onTimerChangeListener;
    }

    public int getTimerDuration() {
        return mTimerDuration;
    }

    public void setTimerDuration(int timerDuration) {
        changeTimer(timerDuration);
    }

    public void setMinTimerDuration(int minTimerDuration) {
        mMinTimerDuration = minTimerDuration;
    }

    public void setMaxTimerDuration(int maxTimerDuration) {
        mMaxTimerDuration = maxTimerDuration;
    }

    @OnClick(R.id.iv_sub)
    public void onSubTimer() {
        // Example: at 500 ms with a minimum of 0, the result is max(-500, 0) = 0. At the minimum
        // itself the value does not change, so nothing is reported.
        changeTimer(Math.max(mTimerDuration - STEP, mMinTimerDuration));
    }

    /**
     * Example: at 2147483000 with the default maximum, the long sum 2147484000 exceeds the limit,
     * so the result is Integer.MAX_VALUE instead of a negative wrap.
     */
    @OnClick(R.id.iv_add)
    public void onAddTimer() {
        // Computed in long so a maximum near Integer.MAX_VALUE does not overflow.
        changeTimer((int) Math.min((long) mTimerDuration + STEP, mMaxTimerDuration));
    }

    private void changeTimer(int duration) {
        // Tapping a button at a bound, or setting the current value again, leaves the display and
        // listener untouched.
        if (duration != mTimerDuration) {
            mTimerDuration = duration;
            updateDisplay();
            if (mOnTimerChangeListener != null) {
                // The listener is called after the text is updated, so a listener that reads the
                // view sees the new time.
                mOnTimerChangeListener.onTimerChange(mTimerDuration);
            }
        }
    }

    private void updateDisplay() {
        mTvTimer.setText(TimeUtils.formatDuration(mTimerDuration));
    }

    public interface OnTimerChangeListener {
        void onTimerChange(int duration);
    }
}
