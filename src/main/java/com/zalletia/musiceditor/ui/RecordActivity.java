/*
 * Drives a one-screen audio recorder. A toggle button starts and cancels recording, a finish
 * button stops it, and the presenter reports back through showRecordTime, showRecordSuccess and
 * showRecordFail. isRecording alone decides what the toggle does next, so the icon, label,
 * RecordView and presenter must change together. A finished recording opens
 * FinishActionDialogFragment with the saved path. Destroying the screen cancels any recording.
 */
package com.zalletia.musiceditor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BaseToolbarPresenterActivity;
import com.zalletia.musiceditor.ui.presenter.RecordContact;
import com.zalletia.musiceditor.ui.presenter.RecordPresenter;
import com.zalletia.musiceditor.ui.repository.FinishActionDialogFragment;
import com.zalletia.musiceditor.utils.FZToastHelper;
import com.zalletia.musiceditor.utils.FZUtils;
import com.zalletia.musiceditor.utils.TimeUtils;
import com.zalletia.musiceditor.widget.RecordView;
import com.umeng.analytics.MobclickAgent;

public class RecordActivity extends BaseToolbarPresenterActivity<RecordContact.Presenter> implements RecordContact.View {

    @BindView(R.id.recod_tv)
    AppCompatTextView recod_tv;

    public static void startRecordActivity(Context context) {
        context.startActivity(new Intent(context, RecordActivity.class));
    }

    @BindView(R.id.record_view)
    RecordView mRecordView;
    @BindView(R.id.ic_finish)
    AppCompatImageView mIcFinish;
    @BindView(R.id.ic_start_record)
    AppCompatImageView mIcStartRecord;
    @BindView(R.id.tv_time)
    AppCompatTextView mTvTime;
    @BindView(R.id.btn_save)
    AppCompatButton mBtnSave;

    /**
     * True between a start tap and the next toggle or finish tap; onPauseRecord reads it to choose
     * between starting and cancelling.
     */
    private boolean isRecording;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_record;
    }

    @Override
    protected RecordContact.Presenter createdPresenter() {
        return new RecordPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpViewComponent();
    }

    private void setUpViewComponent() {
        // Makes the record view a square half the screen wide: a 1080-pixel screen gives 540 by
        // 540. The cast requires a LinearLayout parent, and existing params are edited in place so
        // their other fields such as margins survive.
        int width = FZUtils.getScreenWidth(this) / 2;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRecordView.getLayoutParams();
        if (params == null)
            params = new LinearLayout.LayoutParams(width, width);
        else {
            params.width = width;
            params.height = width;
        }
        mRecordView.setLayoutParams(params);
    }

    @OnClick(R.id.ic_finish)
    public void onFinishRecord() {
        // Clears the flag first so the next toggle tap starts a new recording; the toggle icon and
        // label are reset in showRecordSuccess, not here.
        isRecording = false;
        mPresenter.stopRecord();
        showRecordTime(0);
        if (mRecordView != null)
            mRecordView.finishRecord();
    }

    @OnClick(R.id.ic_start_record)
    public void onPauseRecord() {
        // Acts as a toggle: while recording it cancels through the presenter and shows 0,
        // otherwise it starts the view and then the presenter.
        if (isRecording) {
            isRecording = false;
            mIcStartRecord.setImageResource(R.drawable.ic_btn_record_start);
            recod_tv.setText("开始");
            mPresenter.cancelRecord();
            mRecordView.pauseRecord();
            showRecordTime(0);
        } else {
            isRecording = true;
            FZUtils.setGone(mIcFinish, false);
            mIcStartRecord.setImageResource(R.drawable.ic_btn_record_stop);
            recod_tv.setText("停止");
            mRecordView.startRecord();
            mPresenter.startRecord();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels whatever recording is left when the screen is destroyed; the null check covers a
        // presenter that was never created.
        if (mPresenter != null)
            mPresenter.cancelRecord();
    }

    @Override
    public void showRecordSuccess(String path) {
        // Icon and label are reset only while the views are bound, but the dialog is always shown,
        // with the path, argument 4 and tag "song".
        if (mRecordView != null) {
            mIcStartRecord.setImageResource(R.drawable.ic_btn_record_start);
            recod_tv.setText("开始");
            mRecordView.finishRecord();
        }
        FinishActionDialogFragment
                .newInstance(path, 4)
                .show(getSupportFragmentManager(), "song");
    }

    @Override
    public void showRecordFail(String message) {
        FZToastHelper.showToastMessage(message);
        if (mRecordView != null) {
            mIcStartRecord.setImageResource(R.drawable.ic_btn_record_start);
            recod_tv.setText("开始");
            mRecordView.finishRecord();
        }
    }

    @Override
    public void showRecordTime(long millisecond) {
        // Receives 0 for a reset or elapsed milliseconds from the presenter, formatted by
        // TimeUtils.formatDuration.
        mTvTime.setText(TimeUtils.formatDuration(millisecond));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause to report this screen's session to Umeng analytics.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
