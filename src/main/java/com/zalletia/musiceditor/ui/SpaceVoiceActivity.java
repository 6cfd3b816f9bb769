/*
 * Lets the user pick hours, minutes and seconds on three ChooseTimerView controls and asks
 * SpaceVoicePresenter to write a file of that length. A save tap validates the choice, disables
 * the button, and passes the total seconds with a fresh file path. The presenter answers with
 * showGenerateSuccess or showGenerateFail, and both re-enable the button. On success a broadcast
 * carrying homeIndex 4 is sent and the screen closes.
 */
package com.zalletia.musiceditor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.base.BaseToolbarPresenterActivity;
import com.zalletia.musiceditor.ui.presenter.SpaceVoiceContact;
import com.zalletia.musiceditor.ui.presenter.SpaceVoicePresenter;
import com.zalletia.musiceditor.utils.FZSharedPreferencesHelper;
import com.zalletia.musiceditor.utils.FZToastHelper;
import com.zalletia.musiceditor.utils.FZUtils;
import com.zalletia.musiceditor.utils.TimeUtils;
import com.zalletia.musiceditor.widget.ChooseTimerView;
import com.umeng.analytics.MobclickAgent;

/**
 * 生成空白声音
 */

public class SpaceVoiceActivity extends BaseToolbarPresenterActivity<SpaceVoiceContact.Presenter> implements
        SpaceVoiceContact.View {

    @BindString(R.string.toast_space_voice_empty_times)
    String mToastSpaceVoiceEmptyTimes;
    @BindView(R.id.ctv_hours)
    ChooseTimerView mCtvHours;
    @BindView(R.id.ctv_minute)
    ChooseTimerView mCtvMinute;
    @BindView(R.id.ctv_second)
    ChooseTimerView mCtvSecond;
    @BindView(R.id.btn_save)
    AppCompatButton mBtnSave;

    public static void startSpaceVoiceActivity(Context context) {
        context.startActivity(new Intent(context, SpaceVoiceActivity.class));
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_space_voice;
    }

    @Override
    protected SpaceVoicePresenter createdPresenter() {
        return new SpaceVoicePresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpViewComponent();
    }

    private void setUpViewComponent() {
        // Passes 2 for hours and 59 for minutes and seconds as maxima; within them the longest
        // total is 2*3600 + 59*60 + 59 = 10799 seconds.
        mCtvHours.setMaxTimerDuration(2);
        mCtvMinute.setMaxTimerDuration(59);
        mCtvSecond.setMaxTimerDuration(59);

        // Each picker gets a third of the screen width: 1080 pixels gives 360. Integer division
        // drops the remainder, so 1081 also gives 360.
        int width = FZUtils.getScreenWidth(this);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCtvHours.getLayoutParams();
        if (params == null)
            params = new LinearLayout.LayoutParams(width / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        else {
            params.width = width / 3;
        }
        mCtvHours.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) mCtvMinute.getLayoutParams();
        if (params == null)
            params = new LinearLayout.LayoutParams(width / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        else {
            params.width = width / 3;
        }
        mCtvMinute.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) mCtvSecond.getLayoutParams();
        if (params == null)
            params = new LinearLayout.LayoutParams(width / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        else {
            params.width = width / 3;
        }
        mCtvSecond.setLayoutParams(params);
    }

    @OnClick(R.id.btn_save)
    public void generateSpaceVoice() {
        // 判断时间是否有选择
        if (mCtvHours.getTimerDuration() == 0 && mCtvMinute.getTimerDuration() == 0 && mCtvSecond.getTimerDuration() == 0) {
            FZToastHelper.showToastMessage(mToastSpaceVoiceEmptyTimes);
            return;
        }

        // Stays disabled until the presenter reports back, so repeated taps cannot start a second
        // generation.
        mBtnSave.setEnabled(false);
        mPresenter.generateSpaceVoiceTimes(getVoiceTimes(), getVoicePath());
    }

    private long getVoiceTimes() {
        // Total length in seconds: 1 hour, 2 minutes and 3 seconds gives 3600 + 120 + 3 = 3723.
        return mCtvHours.getTimerDuration() * 3600 + mCtvMinute.getTimerDuration() * 60 + mCtvSecond.getTimerDuration();
    }

    @NonNull
    private String getVoicePath() {
        // The stored counter is bumped and saved on every tap that passes validation, even if
        // generation then fails. With 4 stored, the name uses 5 followed by TimeUtils.getRand(3),
        // then "_space.mp3" under APP_SPACE_DIRECTORY.
        int count = FZSharedPreferencesHelper.getInstance().getInt("space_badge_count");
        count += 1;
        String fileName = "空白声音" + count + TimeUtils.getRand(3);
        FZSharedPreferencesHelper.getInstance().putInt("space_badge_count", count);
        return AppDirectoryConstant.APP_SPACE_DIRECTORY + fileName + "_space.mp3";
    }

    @Override
    public void showGenerateSuccess(String filePath) {
        mBtnSave.setEnabled(true);
        // Sends the broadcast before finishing; the toast then shows the generated file path.
        Intent intent = new Intent("com.example.musiccutter.changeHomeIndex");
        intent.putExtra("homeIndex", 4);
        sendBroadcast(intent);
        finish();
        FZToastHelper.showToastMessage("空白文件生成成功-->" + filePath);
    }

    @Override
    public void showGenerateFail(String message) {
        mBtnSave.setEnabled(true);
        // The presenter's message is shown unchanged, and the chosen durations stay so the user
        // can retry.
        FZToastHelper.showToastMessage(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
