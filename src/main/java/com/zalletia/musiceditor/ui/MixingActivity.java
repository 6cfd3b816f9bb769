/*
 * Lets the user build a list of songs, reorder them by dragging, preview any one of them, and save
 * a mix of all of them through the MixingContact presenter. Songs come from the optional intent
 * extra and from SelectSongActivity results, and SongDragItemAdapter holds them in list order.
 * That order is the order of paths sent for mixing, and the first path names the output file. One
 * AudioPlayerHelper is shared by all rows, with mSongItemView and mPosition tracking the playing
 * row so the previous row is stopped when another starts. The save button stays disabled from the
 * mixing call until the presenter reports success or failure.
 */
package com.zalletia.musiceditor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.adapter.CallbackItemTouch;
import com.zalletia.musiceditor.adapter.MyItemTouchHelperCallback;
import com.zalletia.musiceditor.adapter.SongDragItemAdapter;
import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.base.BaseToolbarPresenterActivity;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.helper.AudioPlayerHelper;
import com.zalletia.musiceditor.ui.presenter.MixingContact;
import com.zalletia.musiceditor.ui.presenter.MixingPresenter;
import com.zalletia.musiceditor.utils.FZFileHelper;
import com.zalletia.musiceditor.utils.FZSharedPreferencesHelper;
import com.zalletia.musiceditor.utils.FZToastHelper;
import com.zalletia.musiceditor.widget.DragSongItemView;
import com.zalletia.musiceditor.widget.SongItemView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 混音
 */

public class MixingActivity extends BaseToolbarPresenterActivity<MixingContact.Presenter>
        implements MixingContact.View, CallbackItemTouch {

    @BindView(R.id.btn_save)
    AppCompatButton mBtnSave;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_song_title)
    AppCompatTextView mTvSongTitle;

    private RecyclerView.LayoutManager mLayoutManager;
    private SongDragItemAdapter mItemAdapter;
    private Song mSong;
    private AudioPlayerHelper mAudioPlayerHelper;
    private DragSongItemView mSongItemView;
    /**
     * Adapter position of the row last asked to play; it is -1 until any row has been played.
     */
    private int mPosition = -1;

    @BindString(R.string.toast_mixing_file_empty)
    String mToastMixingFilesEmpty;
    @BindString(R.string.toast_mixing_file_limit_one)
    String mToastMixingFilesLimitOne;

    public static void startMixingActivity(Context from) {
        from.startActivity(new Intent(from, MixingActivity.class));
    }

    public static void startMixingActivity(Context from, Song song) {
        Intent intent = new Intent(from, MixingActivity.class);
        intent.putExtra("song", song);
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_mixing;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpViewComponent();
    }

    private void setUpViewComponent() {
        setUpRecyclerView();
        // Request code 1 is the one that onActivityResult checks before adding the chosen song.
        mTvSongTitle.setOnClickListener(v -> SelectSongActivity.startSelectSongActivityForResult(MixingActivity.this, 1));
    }

    private void setUpRecyclerView() {
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        /* 播放音频 */
        mAudioPlayerHelper = new AudioPlayerHelper();
        mAudioPlayerHelper.setProgressListener(progressListener);
        mItemAdapter = new SongDragItemAdapter(this, onPlayAudioListener);
        // Seeds the list with the song passed in the intent, when getArgumentsForActivityIntent
        // found one.
        if (mSong != null)
            mItemAdapter.addItem(mSong);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mItemAdapter);
        /* 监听Item移动 */
        ItemTouchHelper.Callback callback = new MyItemTouchHelperCallback(MixingActivity.this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    protected void getArgumentsForActivityIntent(Intent intent) {
        if (intent.hasExtra("song")) {
            mSong = intent.getParcelableExtra("song");
        }
    }

    @Override
    protected MixingContact.Presenter createdPresenter() {
        return new MixingPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only picker results that carry a song extra are added; a cancelled pick changes nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            Song song = data.getParcelableExtra("song");
            if (song != null) {
                mItemAdapter.addItem(song);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btn_save)
    public void onSaveMixing() {
        // Mixing needs at least two songs: a count of zero or one shows its own toast and returns
        // before anything is paused or disabled.
        int mixingFileNum = mItemAdapter.getItemCount();
        if (mixingFileNum == 0) {
            FZToastHelper.showToastMessage(mToastMixingFilesEmpty);
            return;
        }
        if (mixingFileNum == 1) {
            FZToastHelper.showToastMessage(mToastMixingFilesLimitOne);
            return;
        }
        // Playback is paused and the button is disabled before the presenter call, so a second tap
        // cannot start another mix. showMixingSuccess and showMixingFail enable it again.
        if (mAudioPlayerHelper != null) mAudioPlayerHelper.pauseAudio();
        mBtnSave.setEnabled(false);
        // Paths go in the current list order, so reordering rows changes the order handed to the
        // presenter.
        mPresenter.mixingAudio(getMixingFiles(), getVoicePath());
    }

    private ArrayList<String> getMixingFiles() {
        List<Song> songList = mItemAdapter.getData();
        ArrayList<String> files = new ArrayList<>();
        if (songList != null) {
            for (Song s : songList) {
                files.add(s.getPath());
            }
        }
        return files;
    }


    @NonNull
    private String getVoicePath() {
        // The counter in preferences is raised and stored on every save, whether or not the mix
        // later succeeds, so each save gets a new file name.
        int count = FZSharedPreferencesHelper.getInstance().getInt("mixing_badge_count");
        count++;
        // get(0) is only reached after onSaveMixing has checked for at least two items. Example:
        // if getFileName returns "My Song" for the first path and the stored count is 4, the
        // result is the mixing directory plus "MySong5_mixing.mp3", since all spaces are removed.
        String fileName = FZFileHelper.getFileName(getMixingFiles().get(0)) + count;
        FZSharedPreferencesHelper.getInstance().putInt("mixing_badge_count", count);
        return AppDirectoryConstant.APP_MIXING_DIRECTORY + fileName.replaceAll(" ", "") + "_mixing.mp3";
    }

    @Override
    public void showMixingSuccess(String outputPath) {
        // Only enables saving again; no message is shown on success.
        mBtnSave.setEnabled(true);
    }

    @Override
    public void showMixingFail(String error) {
        mBtnSave.setEnabled(true);
        FZToastHelper.showToastMessage(error);
    }

    private List<Song> getTestData() {
        List<Song> songList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Song s = new Song();
            s.setId(i);
            s.setDisplayName("被驯服的象" + i);
            s.setAlbum("蔡健雅");
            s.setArtist("蔡健雅");
            s.setDuration(360000);
            s.setFormat("mp3");
            s.setFileChangeType(1);
            s.setSize(i * 1000);
            s.setInitial("B");
            s.setItemType(Song.Song);
            s.setCreatedAt(new Date());
            s.setUpdatedAt(new Date());
            songList.add(s);
        }
        return songList;
    }

    @Override
    public void onPause() {
        // Pauses before super.onPause so a preview does not keep playing while the screen is
        // hidden.
        if (mAudioPlayerHelper != null) mAudioPlayerHelper.pauseAudio();
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onDestroy() {
        if (mRecyclerView != null) {
            // Detaches the animator and adapter from the list before the field is cleared.
            // Playback is stopped rather than paused because the player is not used again.
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
        if (mAudioPlayerHelper != null) mAudioPlayerHelper.stopAudio();
        mItemAdapter = null;
        mLayoutManager = null;
        super.onDestroy();
    }

    /**
     * 处理监听事件
     *
     * @param startPosition      item开始位置
     * @param targetViewPosition item移动到目标位置
     */
    @Override
    public void itemTouchOnMove(int startPosition, int targetViewPosition) {
        // Moves the item in the backing list first and then tells the adapter. Example: [A, B, C]
        // moved from 0 to 2 removes A to give [B, C], then inserts it at index 2, giving [B, C,
        // A].
        mItemAdapter.getData().add(targetViewPosition, mItemAdapter.getData().remove(startPosition));
        mItemAdapter.notifyItemMoved(startPosition, targetViewPosition);
    }

    /**
     * 播放音频进度监听
     */
    private AudioPlayerHelper.ProgressListener progressListener = new AudioPlayerHelper.ProgressListener() {
        @Override
        public void onPrepared(int duration) {

        }

        @Override
        public void onProgress(int progress) {
            // Progress goes only to the row remembered in onPlay, and nothing is updated before
            // any row has been played.
            if (mSongItemView != null) {
                mSongItemView.updateDurationDisplay(progress);
            }
        }

        @Override
        public void onFinished() {
            if (mSongItemView != null) {
                // Resets the view of the playing row when the track ends.
                mSongItemView.onStop();
            }
        }
    };

    /**
     * 播放、暂停音频监听
     * 记录播放的mPosition，播放下一首时，会停止mPosition位置的item
     */
    private SongItemView.OnPlayAudioListener onPlayAudioListener = new SongItemView.OnPlayAudioListener() {
        @Override
        public void onPlay(Song song, int position) {
            // Stops the view of the previous row only when a different row was playing; replaying
            // the same row skips this step.
            if (mPosition != -1 && mPosition != position && mSongItemView != null) {
                mSongItemView.onStop();
            }
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForLayoutPosition(position);
            // If the row is scrolled off screen there is no holder, so nothing plays, yet
            // mPosition still moves to this position.
            if (viewHolder != null) {
                mSongItemView = (DragSongItemView) viewHolder.itemView;
                mAudioPlayerHelper.playAudio(song.getPath());
            }
            mPosition = position;
        }

        @Override
        public void onPause(Song song, int position) {
            // A pause from a row that is not the current one is ignored, so it cannot pause the
            // playback of another row.
            if (mPosition == position && mAudioPlayerHelper != null)
                mAudioPlayerHelper.pauseAudio();
        }
    };
}
