/*
 * Connects RecordActivity's annotated fields and click handlers to the inflated views, and undoes
 * that in unbind. The constructor finds each required view under the source root, stores it on the
 * activity, and wires ic_finish to onFinishRecord and ic_start_record to onPauseRecord. unbind may
 * run only once, and afterwards the activity's view fields are null.
 */
package com.zalletia.musiceditor.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BaseToolbarActivity_ViewBinding;
import com.zalletia.musiceditor.widget.RecordView;

public class RecordActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    private RecordActivity target;

    /**
     * Holds the ic_finish view so unbind can detach its listener; view2131296399 does the same for
     * ic_start_record.
     */
    private View view2131296397;

    private View view2131296399;

    @UiThread
    public RecordActivity_ViewBinding(RecordActivity target) {
        // Uses the window's decor view as the root, so every bound id must exist in the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecordActivity_ViewBinding(final RecordActivity target, View source) {
        // The superclass constructor runs its own bindings before this class's lookups.
        super(target, source);

        this.target = target;

        View view;
        target.mRecordView = Utils.findRequiredViewAsType(source, R.id.record_view, "field 'mRecordView'", RecordView.class);
        // A missing or mistyped view fails here with an error quoting the description string, not
        // later as a null field.
        view = Utils.findRequiredView(source, R.id.ic_finish, "field 'mIcFinish' and method 'onFinishRecord'");
        target.mIcFinish = Utils.castView(view, R.id.ic_finish, "field 'mIcFinish'", AppCompatImageView.class);
        view2131296397 = view;
        // The debouncing listener drops repeated taps in quick succession, so a double tap does
        // not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinishRecord();
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_start_record, "field 'mIcStartRecord' and method 'onPauseRecord'");
        target.mIcStartRecord = Utils.castView(view, R.id.ic_start_record, "field 'mIcStartRecord'", AppCompatImageView.class);
        view2131296399 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPauseRecord();
            }
        });
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", AppCompatTextView.class);
        target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", AppCompatButton.class);
        target.recod_tv = Utils.findRequiredViewAsType(source, R.id.recod_tv, "field 'recod_tv'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        RecordActivity target = this.target;
        // A second unbind throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecordView = null;
        target.mIcFinish = null;
        target.mIcStartRecord = null;
        target.mTvTime = null;
        target.mBtnSave = null;
        target.recod_tv = null;

        view2131296397.setOnClickListener(null);
        view2131296397 = null;
        view2131296399.setOnClickListener(null);
        view2131296399 = null;

        // Superclass bindings are released last, after this class's fields and listeners.
        super.unbind();
    }
}
