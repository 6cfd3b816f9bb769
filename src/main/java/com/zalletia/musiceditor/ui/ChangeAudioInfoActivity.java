/*
 * Edits the name, artist, album and year tags of one audio file. A Song from the intent, or one
 * picked through SelectSongActivity with request code 1, fills the fields and sets mAudioPath.
 * Save checks that the file exists, disables the button and passes the field texts to the
 * presenter. The presenter answers through showAudioMetadataSuccess or showAudioMetadataFail, and
 * both re-enable the button.
 */
package com.zalletia.musiceditor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BaseToolbarPresenterActivity;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.ui.presenter.ChangeAudioMetadataContact;
import com.zalletia.musiceditor.ui.presenter.ChangeAudioMetadataPresenter;
import com.zalletia.musiceditor.utils.FZFileHelper;
import com.zalletia.musiceditor.utils.FZToastHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 简介:修改音频信息页面
 **/

public class ChangeAudioInfoActivity extends BaseToolbarPresenterActivity<ChangeAudioMetadataContact.Presenter>
implements ChangeAudioMetadataContact.View{

    @BindView(R.id.tv_song_title)
    AppCompatTextView mTvSongTitle;
    @BindView(R.id.et_name)
    AppCompatEditText mEtName;
    @BindView(R.id.et_artist)
    AppCompatEditText mEtArtist;
    @BindView(R.id.et_album)
    AppCompatEditText mEtAlbum;
    @BindView(R.id.et_years)
    AppCompatEditText mEtYears;
    @BindView(R.id.btn_save)
    AppCompatButton mBtnSave;

    @BindString(R.string.toast_audio_path_empty)
    String mToastAudioEmpty;
    /**
     * Current song; replaced when the picker returns a result.
     */
    private Song mSong;
    /**
     * File that Save writes tags to; set only in updateSongInfo, so it stays null until a song has
     * been shown.
     */
    private String mAudioPath;

    /**
     * 启动ChangeAudioInfoActivity的方法
     *
     * @param context
     */
    public static void startChangeAudioInfoActivity(Context context) {
        Intent intent = new Intent(context, ChangeAudioInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动ChangeAudioInfoActivity,带参数Song对象
     *
     * @param context
     */
    public static void startChangeAudioInfoActivity(Context context, Song song) {
        Intent intent = new Intent(context, ChangeAudioInfoActivity.class);
        intent.putExtra("song", song);
        context.startActivity(intent);
    }

    @Override
    protected void getArgumentsForActivityIntent(Intent intent) {
        if (intent.hasExtra("song")) {
            mSong = intent.getParcelableExtra("song");
        }
    }


    @Override
    protected ChangeAudioMetadataContact.Presenter createdPresenter() {
        // The presenter receives this view so it can report results back.
        return new ChangeAudioMetadataPresenter(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpViewComponent();
    }


    private void setUpViewComponent() {
        updateSongInfo();
        // Request code 1 is the one onActivityResult checks for.
        mTvSongTitle.setOnClickListener((v) ->
                SelectSongActivity.startSelectSongActivityForResult(ChangeAudioInfoActivity.this, 1)
        );
    }



    /**
     * 更新歌曲信息
     */
    private void updateSongInfo() {
        // With a null song, the fields and mAudioPath keep their previous values.
        if (mSong != null) {
            mTvSongTitle.setText(mSong.getTitle());
            mEtName.setText(mSong.getDisplayName());
            mEtArtist.setText(mSong.getArtist());
            mEtAlbum.setText(mSong.getAlbum());
            mEtYears.setText(mSong.getYears());
            mAudioPath = mSong.getPath();
            // Caps the year field at 4 characters and allows digits only: unsigned, no decimal
            // point.
            mEtYears.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            mEtYears.setKeyListener(new DigitsKeyListener(false, false));
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_change_audio_info;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled pick or any other request code leaves the current song in place.
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // If the result has no "song" extra, mSong becomes null and updateSongInfo then
                // changes nothing on screen.
                mSong = data.getParcelableExtra("song");
                updateSongInfo();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 点击保存按钮
     */
    @OnClick(R.id.btn_save)
    public void onSave() {
        // Covers both a song that was never loaded and a file that has since gone: the user sees a
        // toast and the presenter is not called.
        if (!FZFileHelper.isFileExists(mAudioPath)) {
            FZToastHelper.showToastMessage(mToastAudioEmpty);
            return;
        }
        // The button stays disabled until one of the two result callbacks runs, which blocks
        // overlapping saves.
        mBtnSave.setEnabled(false);
        // Texts are sent as typed, empty ones included; the year field holds at most 4 digits.
        mPresenter.changeAudioMetadata(mAudioPath, mEtName.getText().toString(),
                mEtArtist.getText().toString(), mEtAlbum.getText().toString(),
                mEtYears.getText().toString());
    }

    @Override
    public void showAudioMetadataSuccess(String audioPath) {
        // On success the button is re-enabled with no message and the screen stays open.
        mBtnSave.setEnabled(true);

    }

    @Override
    public void showAudioMetadataFail(String errorMessage) {
        mBtnSave.setEnabled(true);
        // Shows the presenter's error text as is.
        FZToastHelper.showToastMessage(errorMessage);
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
