/*
 * Lets the user pick a video and extract its audio into an AAC file under the app's video
 * directory. Tapping the title opens the video picker with request code 1, and onActivityResult
 * stores the chosen path in mVideoPath and shows it. The save button passes that path, plus a
 * freshly numbered output path, to the presenter. The button stays disabled from the request until
 * the presenter calls back with success or failure. The audition view and the analytics agent
 * follow the activity's resume, pause and destroy calls.
 */
package com.zalletia.musiceditor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.base.BaseToolbarPresenterActivity;
import com.zalletia.musiceditor.entity.Video;
import com.zalletia.musiceditor.ui.presenter.ExtractVideoVoiceContact;
import com.zalletia.musiceditor.ui.presenter.ExtractVideoVoicePresenter;
import com.zalletia.musiceditor.utils.FZFileHelper;
import com.zalletia.musiceditor.utils.FZSharedPreferencesHelper;
import com.zalletia.musiceditor.utils.FZToastHelper;
import com.zalletia.musiceditor.widget.SongAuditionView;
import com.umeng.analytics.MobclickAgent;

public class ExtractVideoVoiceActivity extends BaseToolbarPresenterActivity<ExtractVideoVoiceContact.Presenter>
        implements ExtractVideoVoiceContact.View {

    @BindString(R.string.toast_video_path_empty)
    String mToastVideoEmpty;

    @BindView(R.id.tv_song_title)
    AppCompatTextView mTvSongTitle;

    @BindView(R.id.ic_video_thumb)
    AppCompatImageView mIcVideoThumb;

    @BindView(R.id.song_audition_view)
    SongAuditionView mSongAuditionView;

    @BindView(R.id.btn_extract_save)
    AppCompatButton mBtnExtractSave;

    /**
     * Null until a video is picked. It is set only in onActivityResult and is checked for an
     * existing file before every extraction.
     */
    private String mVideoPath;

    public static void startExtractVideoVoiceActivity(Context context) {
        context.startActivity(new Intent(context, ExtractVideoVoiceActivity.class));
    }

    @Override
    protected ExtractVideoVoicePresenter createdPresenter() {
        return new ExtractVideoVoicePresenter(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_extract_video_voice;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Request code 1 here must match the check in onActivityResult, or the picked video is
        // ignored.
        mTvSongTitle.setOnClickListener(v -> SelectVideoActivity.startSelectVideoActivityForResult(ExtractVideoVoiceActivity.this,
                1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                // The picker returns the video as a Parcelable under the "song" key. A missing
                // extra or a cancelled pick leaves the previous path unchanged.
                Video video = data.getParcelableExtra("song");
                if (video != null) {
                    mVideoPath = video.getPath();
                    mSongAuditionView.setSongPath(mVideoPath);
                    mTvSongTitle.setText(mVideoPath);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        if (mSongAuditionView != null) {
            mSongAuditionView.onPause();
        }

        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (mSongAuditionView != null) {
            mSongAuditionView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mSongAuditionView != null) {
            mSongAuditionView.onStop();
        }
    }

    @OnClick(R.id.btn_extract_save)
    public void extractVideoVoice() {
        // Rejects both an unset path and a path whose file has since disappeared, and shows the
        // bound toast instead.
        if (!FZFileHelper.isFileExists(mVideoPath)) {
            FZToastHelper.showToastMessage(mToastVideoEmpty);
            return;
        }

        // Disabled so that repeated taps cannot start parallel extractions. Both presenter
        // callbacks enable it again.
        mBtnExtractSave.setEnabled(false);
        mPresenter.extractVideoVoice(mVideoPath, getVoicePath());
    }

    @NonNull
    private String getVoicePath() {
        // Example: if the stored count is 4 and FZFileHelper.getFileName returns "my clip", count
        // becomes 5, the base name is "my clip5", and the result is APP_VIDEO_DIRECTORY +
        // "myclip5_video.aac". The counter is saved before returning, so each tap uses up a number
        // even when extraction later fails.
        int count = FZSharedPreferencesHelper.getInstance().getInt("video_badge_count") + 1;
        String baseFileName = FZFileHelper.getFileName(mVideoPath) + count;
        FZSharedPreferencesHelper.getInstance().putInt("video_badge_count", count);
        return AppDirectoryConstant.APP_VIDEO_DIRECTORY
                + baseFileName.replaceAll(" ", "")
                + "_video.aac";
    }

    @Override
    public void showExtractVideoVoiceSuccess(String audioPath) {
        // Only enables the button again; the output path is not shown to the user.
        mBtnExtractSave.setEnabled(true);
    }

    @Override
    public void showExtractVideoVoiceFail(String message) {
        mBtnExtractSave.setEnabled(true);
        FZToastHelper.showToastMessage(message);
    }
}
