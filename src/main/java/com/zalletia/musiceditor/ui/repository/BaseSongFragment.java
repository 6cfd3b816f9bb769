/*
 * Shows a song list for a type chosen by each subclass through getType, loaded by SongPresenter,
 * with inline playback of one row at a time. setUpViewComponent runs in onViewCreated and builds a
 * fresh AudioPlayerHelper and SongAdapter. The adapter's play and pause callbacks drive the
 * helper, and the helper's progress callbacks update whichever SongItemView is current. mPosition
 * and mSongItemView track the playing row. A reload, pause or hidden page pauses the audio, and
 * onDestroy stops it. DiffCallBack compares song lists by path, and their contents by type,
 * initial and title.
 */
package com.zalletia.musiceditor.ui.repository;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.adapter.SongAdapter;
import com.zalletia.musiceditor.base.BaseViewPagerFragment;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.helper.AudioPlayerHelper;
import com.zalletia.musiceditor.ui.presenter.SongContact;
import com.zalletia.musiceditor.ui.presenter.SongPresenter;
import com.zalletia.musiceditor.utils.FZToastHelper;
import com.zalletia.musiceditor.widget.SongItemView;
import com.kodmap.library.kmrecyclerviewstickyheader.KmRecyclerView;

import java.util.List;

public abstract class BaseSongFragment extends BaseViewPagerFragment<SongContact.Presenter>
        implements SongContact.View, SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.recycler_view)
    KmRecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private AudioPlayerHelper mAudioPlayerHelper;

    protected SongAdapter mSongAdapter;
    // 正在播放Item位置
    private int mPosition = -1;
    // 正在播放Item控件
    private SongItemView mSongItemView;

    /**
     * The callbacks go to whichever row is current; each one checks for null because nothing may
     * have been played yet.
     */
    private AudioPlayerHelper.ProgressListener progressListener = new AudioPlayerHelper.ProgressListener() {
        @Override
        public void onPrepared(int duration) {
            if(mSongItemView!=null){
                mSongItemView.setDurationMax(duration);
            }
        }

        @Override
        public void onProgress(int currentPosition) {
            if (mSongItemView != null) {
                mSongItemView.updateDurationDisplay(currentPosition);
            }
        }

        @Override
        public void onFinished() {
            if (mSongItemView != null) {
                mSongItemView.onStop();
            }
        }
    };

    private SongItemView.OnPlayAudioListener onPlayAudioListener = new SongItemView.OnPlayAudioListener() {
        @Override
        public void onPlay(Song song, int position) {
            // If row 2 is playing and row 5 is tapped, row 2's view is stopped first. Tapping row
            // 2 again skips the stop, and -1 means nothing has played yet.
            if (mPosition != -1 && mPosition != position) {
                 // 停止之前播放的条目
                if (mSongItemView != null) {
                    mSongItemView.onStop();
                }
            }

            RecyclerView.ViewHolder viewHolder = mRecyclerView
                    .findViewHolderForLayoutPosition(position);
            // findViewHolderForLayoutPosition returns null for a row that is not laid out. In that
            // case no audio starts, but mPosition and the adapter still move to the tapped
            // position.
            if (viewHolder != null) {
                mSongItemView = (SongItemView) viewHolder.itemView;
                mSongItemView.updatePlayPosition(position);
                //开始播放
                mAudioPlayerHelper.playAudio(song.getPath());
            }

            mPosition = position;
            mSongAdapter.setPlayPosition(mPosition);
        }

        @Override
        public void onPause(Song song, int position) {
            // A pause from any row other than the current one is ignored.
            if (mPosition == position) {
                if(mAudioPlayerHelper!=null){
                    mAudioPlayerHelper.pauseAudio();
                }
            }
        }
    };

    @Override
    protected int getFragmentLayoutResourceId() {
        return R.layout.fragment_song;
    }

    @Override
    protected void onLazyLoad() {
        // Refresh and subclasses also call this, so each call reloads the list for getType.
        mPresenter.loadSongs(getType());
    }

    abstract int getType();

    @Override
    public void handleError(String message) {
        mSwipeRefreshLayout.setRefreshing(false);
        FZToastHelper.showToastMessage(message);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void emptyView(boolean empty) {

    }

    @Override
    public void onSongsLoaded(List<Song> songs) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Playback state is reset before the items are replaced, because the old positions no
        // longer match the new list. The row view is given -1, the audio is paused and the
        // adapter's play position is cleared.
        if (mSongItemView != null) {
            mSongItemView.updatePlayPosition(-1);
        }
        if(mAudioPlayerHelper != null){
            mAudioPlayerHelper.pauseAudio();
        }
        mSongAdapter.setPlayPosition(-1);
        mSongAdapter.clearItems();
        mSongAdapter.addItems(songs);

    }

    @Override
    public void onRefresh() {
        onLazyLoad();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The views are set up before super.onViewCreated, so mSongAdapter and the player already
        // exist when the base class's view handling runs and when subclasses use them afterwards.
        setUpViewComponent();

        super.onViewCreated(view, savedInstanceState);

    }

    private void setUpViewComponent(){
        // A helper left from an earlier view of this fragment is stopped before it is replaced.
        if (mAudioPlayerHelper != null) {
            mAudioPlayerHelper.stopAudio();
        }
        mAudioPlayerHelper = new AudioPlayerHelper();
        mAudioPlayerHelper.setProgressListener(progressListener);

        mSongAdapter = new SongAdapter(getActivity(), onPlayAudioListener);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mSongAdapter);

        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN, Color.BLUE);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected SongContact.Presenter createdPresenter() {
        return new SongPresenter(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen both pauses the audio and resets the current row's controls.
        if(mAudioPlayerHelper!=null){
            mAudioPlayerHelper.pauseAudio();
        }
        if(mSongItemView!=null){
            mSongItemView.onStop();
        }
    }

    @Override
    protected void onFragmentInvisible() {
        super.onFragmentInvisible();
        // Becoming invisible in the pager only pauses the audio; the row's controls are left as
        // they are.
        if(mAudioPlayerHelper!=null){
            mAudioPlayerHelper.pauseAudio();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mAudioPlayerHelper!=null) {
            mAudioPlayerHelper.stopAudio();
        }
    }

    /**
     * Null lists count as size 0.
     */
    public class DiffCallBack extends DiffUtil.Callback {

        private List<Song> mOldSongs;
        private List<Song> mRefreshSongs;

        DiffCallBack(List<Song> oldSongs, List<Song> refreshSongs) {
            this.mOldSongs = oldSongs;
            this.mRefreshSongs = refreshSongs;
        }

        @Override
        public int getOldListSize() {
            return mOldSongs == null ? 0 : mOldSongs.size();
        }

        @Override
        public int getNewListSize() {
            return mRefreshSongs == null ? 0 : mRefreshSongs.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            Song oldSong = mOldSongs.get(oldItemPosition);
            Song newSong = mRefreshSongs.get(newItemPosition);
            // Items count as the same only when both songs exist and share a non-null path;
            // anything else gives false.
            if (oldSong != null && newSong != null && oldSong.getPath() != null) {
                return oldSong.getPath().equals(newSong.getPath());
            }
            return false;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // These songs and their initial and title are assumed non-null here, since each is
            // dereferenced directly.
            Song oldSong = mOldSongs.get(oldItemPosition);
            Song newSong = mRefreshSongs.get(newItemPosition);

            if (oldSong.getItemType() != newSong.getItemType()) {
                return false;
            }

            if (!oldSong.getInitial().equals(newSong.getInitial())) {
                return false;
            }

            return oldSong.getTitle().equals(newSong.getTitle());
        }
    }

}
