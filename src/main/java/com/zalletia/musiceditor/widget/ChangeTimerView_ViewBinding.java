/*
 * ButterKnife binding object. The constructor looks up the required views in source, stores the
 * text view in the target's field and wires the minus and plus buttons to the target's handlers.
 * unbind undoes all of this and may run only once.
 */
package com.zalletia.musiceditor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;

/**
 * Binds the time text and the minus and plus click handlers of ChangeTimerView.
 */
public class ChangeTimerView_ViewBinding implements Unbinder {

    private ChangeTimerView target;
    private View            subView;
    private View            addView;

    @UiThread
    public ChangeTimerView_ViewBinding(ChangeTimerView target) {
        // With one argument the target view itself is searched for its children.
        this(target, target);
    }

    @UiThread
    public ChangeTimerView_ViewBinding(final ChangeTimerView target, View source) {
        this.target = target;

        // A missing id throws at bind time, with a message naming the field that needed it.
        target.mTvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'mTvTimer'", AppCompatTextView.class);
        View view = Utils.findRequiredView(source, R.id.iv_sub, "method 'onSubTimer'");
        // The view is kept so unbind can remove its listener later.
        subView = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a double tap moves the time one step.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubTimer();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add, "method 'onAddTimer'");
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddTimer();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeTimerView target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail with the exception above.
        this.target = null;

        target.mTvTimer = null;

        this.subView.setOnClickListener(null);
        this.subView = null;
        this.addView.setOnClickListener(null);
        this.addView = null;
    }
}
