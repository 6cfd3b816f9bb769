/*
 * Connects TestFFmpegActivity's command field and run button and sends debounced clicks on the
 * button to onRunCommand. unbind sets both fields to null, removes the button's listener and then
 * calls the parent's unbind, and it throws if called twice.
 */
package com.zalletia.musiceditor.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BaseToolbarActivity_ViewBinding;

public class TestFFmpegActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    private TestFFmpegActivity target;

    private View view2131296313;

    @UiThread
    public TestFFmpegActivity_ViewBinding(TestFFmpegActivity target) {
        // The window's decor view is the root searched for both ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TestFFmpegActivity_ViewBinding(final TestFFmpegActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mEtCmd = Utils.findRequiredViewAsType(source, R.id.et_cmd, "field 'mEtCmd'", AppCompatEditText.class);
        // A missing btn_run throws, and the message names both mBtnRun and onRunCommand.
        view = Utils.findRequiredView(source, R.id.btn_run, "field 'mBtnRun' and method 'onRunCommand'");
        target.mBtnRun = Utils.castView(view, R.id.btn_run, "field 'mBtnRun'", AppCompatButton.class);
        // view2131296313 keeps the button so that unbind can remove its listener.
        view2131296313 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRunCommand();
            }
        });
    }

    @Override
    public void unbind() {
        TestFFmpegActivity target = this.target;
        // target set to null marks the binding as already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtCmd = null;
        target.mBtnRun = null;

        // The listener is removed before the field is dropped, and only then does the parent clear
        // its own bindings.
        view2131296313.setOnClickListener(null);
        view2131296313 = null;

        super.unbind();
    }
}
