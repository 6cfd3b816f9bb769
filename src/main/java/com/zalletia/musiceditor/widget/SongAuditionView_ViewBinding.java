/*
 * Connects SongAuditionView's four widgets to its package-private fields and sends clicks on the
 * play button to onStartPlay. ButterKnife.bind in the view's initView finds this class by the
 * target's class name with the _ViewBinding suffix. unbind undoes the wiring and may run only
 * once.
 */
package com.zalletia.musiceditor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;

public class SongAuditionView_ViewBinding implements Unbinder {

    private SongAuditionView target;
    private View ivPlayView;

    @UiThread
    public SongAuditionView_ViewBinding(SongAuditionView target) {
        // The one-argument form looks up the views inside the target itself.
        this(target, target);
    }

    @UiThread
    public SongAuditionView_ViewBinding(SongAuditionView target, View source) {
        this.target = target;
        // The description string goes into the exception that is thrown when the id is missing
        // from the layout or the view has the wrong type.
        View view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onStartPlay'");
        target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", AppCompatImageView.class);
        this.ivPlayView = view;
        // ButterKnife's debouncing listener ignores further clicks until the next frame, so a
        // double tap cannot toggle playback twice in a row.
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStartPlay();
            }
        });
        target.mSbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'mSbProgress'", SeekBar.class);
        target.mTvStartProgress = Utils.findRequiredViewAsType(source, R.id.tv_start_progress, "field 'mTvStartProgress'", AppCompatTextView.class);
        target.mTvEndProgress = Utils.findRequiredViewAsType(source, R.id.tv_end_progress, "field 'mTvEndProgress'", AppCompatTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SongAuditionView target = this.target;
        // A second unbind throws; the target reference is cleared first, so the same instance can
        // never release the fields twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvPlay = null;
        target.mSbProgress = null;
        target.mTvStartProgress = null;
        target.mTvEndProgress = null;

        // Removing the listener keeps the button from calling onStartPlay on a target whose fields
        // are now null.
        this.ivPlayView.setOnClickListener(null);
        this.ivPlayView = null;
    }
}
