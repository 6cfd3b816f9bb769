/*
 * Connects SpeedVolumeView's title and seek bar to its fields and sends clicks on the sub and add
 * buttons to onSubProgress and onAddProgress. Each lookup throws a descriptive exception when an
 * id is missing or a type does not match. unbind clears both fields and both listeners and throws
 * on a second call.
 */
package com.zalletia.musiceditor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;

public class SpeedVolumeView_ViewBinding implements Unbinder {

    private SpeedVolumeView target;
    private View            subView;
    private View            addView;

    @UiThread
    public SpeedVolumeView_ViewBinding(SpeedVolumeView target) {
        // With one argument the views are searched inside the target itself.
        this(target, target);
    }

    @UiThread
    public SpeedVolumeView_ViewBinding(SpeedVolumeView target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", AppCompatSeekBar.class);
        // The sub and add buttons have no fields in the view; they are only looked up so their
        // clicks can be handled and later detached.
        View view = Utils.findRequiredView(source, R.id.iv_sub, "method 'onSubProgress'");
        subView = view;
        // The debouncing listener drops further clicks until the next frame, so one fast double
        // tap moves the value by a single step.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubProgress();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add, "method 'onAddProgress'");
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddProgress();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SpeedVolumeView target = this.target;
        // Clearing target first makes any later unbind throw instead of releasing the fields
        // again.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mSeekBar = null;

        // Detaching both listeners keeps clicks from reaching a target whose seek bar field is now
        // null.
        this.subView.setOnClickListener(null);
        this.subView = null;
        this.addView.setOnClickListener(null);
        this.addView = null;
    }
}
