/*
 * A stepper control: a title above a seek bar whose value changes only in steps of mStep through
 * the sub and add buttons, clamped to 0..MAX_PROGRESS and starting at 5. The title comes from the
 * title attribute of the SpeedVolumeView styleable, or later from setTitle. getProgress returns
 * mProgress, which the seek bar listener keeps equal to the bar's own position after each
 * setProgress call.
 */
package com.zalletia.musiceditor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalletia.musiceditor.R;

public class SpeedVolumeView extends FrameLayout {

    @BindView(R.id.tv_title)
    AppCompatTextView mTvTitle;
    @BindView(R.id.seek_bar)
    AppCompatSeekBar  mSeekBar;

    /**
     * Upper clamp for onAddProgress; the lower clamp in onSubProgress is 0.
     */
    private static final int MAX_PROGRESS = 10;
    /**
     * Middle of the 0..10 range; reset returns to this value.
     */
    private int mProgress = 5;
    private int mStep     = 1;

    public SpeedVolumeView(@NonNull Context context) {
        this(context, null);
    }

    public SpeedVolumeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedVolumeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The four-argument parent constructor exists from Lollipop on only.
        super(context, attrs, defStyleAttr);
        // Passes 0 as defStyleRes, so the attribute lookup uses only the XML attributes,
        // defStyleAttr and the theme.
        initView(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SpeedVolumeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.widget_speed_volum_view, this, true);
        ButterKnife.bind(this, rootView);
        // Views built from code have no attrs, so the title keeps whatever the layout sets until
        // setTitle is called.
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SpeedVolumeView, defStyleAttr, defStyleRes);
            try {
                String title = ta.getString(R.styleable.SpeedVolumeView_title);
                setTitle(title);
            } finally {
                // Recycled in finally, so the array is returned even if reading or applying the
                // title throws.
                ta.recycle();
            }
        }
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for programmatic setProgress calls as well, so mProgress ends up as the
                // value the bar actually accepted.
                mProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The seek bar only changes through the add/sub buttons
        mSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes each touch before the SeekBar's own handling, so tapping
                // or dragging the bar never moves it.
                return true;
            }
        });
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void reset() {
        mProgress = 5;
        mSeekBar.setProgress(mProgress);
    }

    public int getProgress() {
        return mProgress;
    }

    @OnClick(R.id.iv_sub)
    public void onSubProgress() {
        // Example: at 0, a sub click gives -1, which is clamped back to 0, and the bar is set to
        // 0.
        mProgress -= mStep;
        if (mProgress < 0) {
            mProgress = 0;
        }
        mSeekBar.setProgress(mProgress);
    }

    @OnClick(R.id.iv_add)
    public void onAddProgress() {
        mProgress += mStep;
        // Example: at 10, an add click gives 11, which is clamped to 10, so repeated clicks at the
        // top change nothing.
        if (mProgress > MAX_PROGRESS) {
            mProgress = MAX_PROGRESS;
        }
        mSeekBar.setProgress(mProgress);
    }
}
