/*
 * Searches songs by keyword and plays them one at a time from the result list. A tap on the search
 * button sends the trimmed keyword through searchSongs to the presenter, which answers with
 * showSearchSuccess or showSearchFail, and isSearching blocks a second request until then. Rows
 * report play and pause taps through onPlayAudioListener. A single AudioPlayerHelper plays the
 * chosen path and feeds duration, progress and finish events to the row view held in
 * mSongItemView. Leaving the screen pauses playback, and destroying it stops playback.
 */
package com.zalletia.musiceditor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.adapter.SongAdapter;
import com.zalletia.musiceditor.base.BasePresenterActivity;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.helper.AudioPlayerHelper;
import com.zalletia.musiceditor.ui.presenter.SearchSongContact;
import com.zalletia.musiceditor.ui.presenter.SearchSongPresenter;
import com.zalletia.musiceditor.utils.FZToastHelper;
import com.zalletia.musiceditor.utils.FZUtils;
import com.zalletia.musiceditor.widget.SongItemView;
import com.kodmap.library.kmrecyclerviewstickyheader.KmRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ChangedRingToneActivity extends BasePresenterActivity<SearchSongContact.Presenter> implements SearchSongContact.View {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.edit_search)
    EditText mSearch;

    @BindView(R.id.tv_search)
    TextView mTvSearch;

    @BindView(R.id.text)
    AppCompatTextView mTvTips;
    @BindView(R.id.recycler_changed)
    KmRecyclerView mRecyclerView;

    @BindString(R.string.toast_keyword_empty)
    String mToastKeywordEmpty;

    @BindString(R.string.toast_searching)
    String mToastSearching;

    @BindString(R.string.toast_search_result_empty)
    String mToastSearchResultEmpty;
    /**
     * True from the moment a request is sent until either result callback runs.
     */
    private boolean isSearching;

    /**
     * Adapter position of the last row asked to play, or -1 before any play.
     */
    private int mPosition = -1;

    private SongAdapter mSongAdapter;

    private AudioPlayerHelper mAudioPlayerHelper;

    /**
     * Row view that receives player events; null until a visible row is played.
     */
    private SongItemView mSongItemView;


    @Override
    protected SearchSongContact.Presenter createdPresenter() {
        return new SearchSongPresenter(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity sets its own layout and binds its views here, before setup uses
        // mRecyclerView.
        setContentView(R.layout.activity_changed_ring_tone);
        ButterKnife.bind(this);
        setUpViewComponent();
    }

    public static void startChangedRingToneActivity(Context context) {
        Intent intent = new Intent(context, ChangedRingToneActivity.class);
        context.startActivity(intent);
    }


    private void setUpViewComponent() {

        // One player serves every row, and its listener is attached before anything can play.
        mAudioPlayerHelper = new AudioPlayerHelper();
        mAudioPlayerHelper.setProgressListener(progressListener);
        // The adapter passes each row's play and pause taps to onPlayAudioListener.
        mSongAdapter = new SongAdapter(this, onPlayAudioListener);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mSongAdapter);

    }

    @OnClick({R.id.img_back, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // A blank keyword is ignored without a message here, so the empty-keyword toast in
                // searchSongs is not reached from this button.
                String keyword = mSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    searchSongs(keyword);
                }
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * 播放进度监听
     */
    private AudioPlayerHelper.ProgressListener progressListener = new AudioPlayerHelper.ProgressListener() {
        @Override
        public void onPrepared(int duration) {
            // Player events can arrive before any row has been chosen, hence the null checks.
            if (null != mSongItemView) {
                mSongItemView.setDurationMax(duration);
            }
        }

        @Override
        public void onProgress(int progress) {
            if (null != mSongItemView) {
                mSongItemView.updateDurationDisplay(progress);
            }
        }

        @Override
        public void onFinished() {
            if (null != mSongItemView) {
                mSongItemView.onStop();
            }
        }
    };
    /**
     * 播放列表点击事件
     */
    private SongItemView.OnPlayAudioListener onPlayAudioListener = new SongItemView.OnPlayAudioListener() {
        @Override
        public void onPlay(Song song, int position) {
            // Switching to a different row first resets the old row's view; tapping the same row
            // skips this step.
            if (mPosition != -1 && mPosition != position) {
                if (null != mSongItemView) {
                    mSongItemView.onStop();
                }
            }
            // Returns null for a row that is not laid out; then nothing plays, but mPosition still
            // moves to that row.
            RecyclerView.ViewHolder viewHolder = mRecyclerView
                    .findViewHolderForLayoutPosition(position);
            if (viewHolder != null) {
                mSongItemView = (SongItemView) viewHolder.itemView;
                mAudioPlayerHelper.playAudio(song.getPath());
            }
            mPosition = position;
        }

        @Override
        public void onPause(Song song, int position) {
            // Pause applies only to the row that is currently playing.
            if (mPosition == position && null != mAudioPlayerHelper) {
                mAudioPlayerHelper.pauseAudio();
            }
        }

    };

    @Override
    public void showSearchSuccess(List<Song> songList) {
        isSearching = false;
        FZUtils.setGone(mTvTips,true);
        // An empty or null result still shows a toast, and the list below is cleared, so old
        // results disappear.
        if (songList == null || songList.size() == 0) {
            FZToastHelper.showToastMessage(mToastSearchResultEmpty);
        }
        mSongAdapter.clearItems();
        mSongAdapter.addItems(songList);
    }

    @Override
    public void showSearchFail(String errorMessage) {
        // On failure the previous results remain on screen.
        isSearching = false;
        FZUtils.setGone(mTvTips,true);
        FZToastHelper.showToastMessage(errorMessage);

    }

    @Override
    public void showSearchPath(String path) {

    }

    @Override
    public Context getContext() {
        return null;
    }



    /**
     * Rejects an empty keyword and a search already in flight, each with its own toast.
     */
    public void searchSongs(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            FZToastHelper.showToastMessage(mToastKeywordEmpty);
            return;
        }
        if (isSearching) {
            FZToastHelper.showToastMessage(mToastSearching);
            return;
        }
        // The flag is set before the presenter call, so a callback delivered during that call
        // resets it correctly.
        isSearching = true;
        mPresenter.searchSongs(keyword);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Playback pauses whenever the screen leaves the foreground.
        if (null != mAudioPlayerHelper) {
            mAudioPlayerHelper.pauseAudio();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mAudioPlayerHelper) {
            // The player is stopped only if setup created it.
            mAudioPlayerHelper.stopAudio();
        }
    }
}
