/*
 * Searches the device for songs by a keyword entered in the options-menu SearchView and lists the
 * results with inline playback. A submitted query goes through searchSongs, which refuses empty
 * keywords and overlapping searches before handing off to SearchSongPresenter. Results arrive
 * through the SearchSongContact.View methods: showSearchPath for the path being searched, then
 * showSearchSuccess or showSearchFail, both of which clear isSearching. Rows call
 * onPlayAudioListener, which remembers the played row's view and position so the one
 * AudioPlayerHelper drives one row at a time. Playback pauses in onPause or when the page turns
 * invisible, and stops in onDestroy.
 */
package com.zalletia.musiceditor.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import butterknife.BindString;
import butterknife.BindView;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.adapter.SongAdapter;
import com.zalletia.musiceditor.base.BaseViewPagerFragment;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.helper.AudioPlayerHelper;
import com.zalletia.musiceditor.ui.presenter.SearchSongContact;
import com.zalletia.musiceditor.ui.presenter.SearchSongPresenter;
import com.zalletia.musiceditor.utils.FZToastHelper;
import com.zalletia.musiceditor.utils.FZUtils;
import com.zalletia.musiceditor.widget.SongItemView;
import com.kodmap.library.kmrecyclerviewstickyheader.KmRecyclerView;

import java.util.List;

public class SdCardFragment extends BaseViewPagerFragment<SearchSongContact.Presenter> implements SearchSongContact.View, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recycler_view)
    KmRecyclerView mRecyclerView;
    @BindView(R.id.tv_tips)
    AppCompatTextView mTvTips;
    @BindView(R.id.tv_result)
    AppCompatTextView mTvResult;

    @BindString(R.string.toast_search_result_empty)
    String mToastSearchResultEmpty;
    @BindString(R.string.toast_keyword_empty)
    String mToastKeywordEmpty;
    @BindString(R.string.search_success)
    String mSearchSuccess;
    @BindString(R.string.format_search_path)
    String mFormatSearchPath;
    @BindString(R.string.toast_searching)
    String mToastSearching;
    protected SongAdapter mSongAdapter;
    private AudioPlayerHelper mAudioPlayerHelper;
    /**
     * Set by searchSongs and cleared only by showSearchSuccess and showSearchFail; while it is
     * true, further searches are refused with a toast.
     */
    private boolean isSearching;
    /**
     * Row view of the song last passed to onPlay; progress callbacks update it, and onPlay stops
     * it when another row starts.
     */
    private SongItemView mSongItemView;
    /**
     * Adapter position of that row, -1 until anything has been played.
     */
    private int mPosition = -1;
    /**
     * Last submitted query, reused by onRefresh; it is reset to empty when the search view closes,
     * so a refresh then only shows the empty-keyword toast.
     */
    private String mKeyword = "";

    private AudioPlayerHelper.ProgressListener progressListener = new AudioPlayerHelper.ProgressListener() {
        @Override
        public void onPrepared(int duration) {
            if (mSongItemView != null) {
                mSongItemView.setDurationMax(duration);
            }
        }

        @Override
        public void onProgress(int progress) {
            if (mSongItemView != null) {
                mSongItemView.updateDurationDisplay(progress);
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
            // Example: row 2 is playing and row 5 is tapped; mPosition 2 differs from 5, so row
            // 2's view is stopped before row 5 takes over.
            if (mPosition != -1 && mPosition != position) {
                if (mSongItemView != null) {
                    mSongItemView.onStop();
                }
            }
            // The holder is null when the row is not laid out; then nothing plays, yet mPosition
            // still moves to the new row.
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForLayoutPosition(position);
            if (viewHolder != null) {
                mSongItemView = (SongItemView) viewHolder.itemView;
                mAudioPlayerHelper.playAudio(song.getPath());
            }
            mPosition = position;
        }

        @Override
        public void onPause(Song song, int position) {
            // A pause from any row other than the current one is ignored, because the helper only
            // plays the current row.
            if (mPosition == position) {
                if (mAudioPlayerHelper != null) {
                    mAudioPlayerHelper.pauseAudio();
                }
            }
        }
    };

    @Override
    protected int getFragmentLayoutResourceId() {
        return R.layout.fragment_sd_card;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the search action appears.
        setHasOptionsMenu(true);
    }

    @Override
    protected SearchSongContact.Presenter createdPresenter() {
        return new SearchSongPresenter(this);
    }

    @Override
    public void showSearchSuccess(List<Song> songs) {
        isSearching = false;
        FZUtils.setGone(mTvTips, true);
        mTvResult.setText(mSearchSuccess);
        // An empty or null result still replaces the list, after a toast says nothing was found.
        if (songs == null || songs.size() == 0) {
            FZToastHelper.showToastMessage(mToastSearchResultEmpty);
        }
        mSongAdapter.clearItems();
        mSongAdapter.addItems(songs);
    }

    @Override
    public void showSearchPath(String path) {
        // The path fills the format string's placeholder, and this text is replaced by the success
        // text when the search ends.
        mTvResult.setText(String.format(mFormatSearchPath, path));
    }

    @Override
    public void showSearchFail(String tips) {
        isSearching = false;
        FZUtils.setGone(mTvTips, true);
        // A failure shows the same result text as a success; the reason appears only in the toast.
        mTvResult.setText(mSearchSuccess);
        FZToastHelper.showToastMessage(tips);
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    public void setPresenter(SearchSongContact.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setUpViewComponent();
        super.onViewCreated(view, savedInstanceState);
    }

    private void setUpViewComponent() {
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
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        if (searchView != null) {
            searchView.setSubmitButtonEnabled(true);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    mKeyword = query;
                    if (!TextUtils.isEmpty(query)) {
                        searchSongs(query);
                    }
                    // Returning false lets the SearchView run its default submit handling after
                    // the search has started.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });
            searchView.setOnCloseListener(() -> {
                // Closing the search view forgets the keyword and clears the result line;
                // returning false keeps the default close behaviour.
                mKeyword = "";
                mTvResult.setText("");
                return false;
            });
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onRefresh() {
        searchSongs(mKeyword);
    }

    public void searchSongs(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            FZToastHelper.showToastMessage(mToastKeywordEmpty);
            return;
        }
        // Order matters: the empty-keyword check runs first, so an empty refresh never triggers
        // the in-progress toast.
        if (isSearching) {
            FZToastHelper.showToastMessage(mToastSearching);
            return;
        }
        isSearching = true;
        mPresenter.searchSongs(keyword);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAudioPlayerHelper != null) {
            mAudioPlayerHelper.pauseAudio();
        }
    }

    @Override
    protected void onFragmentInvisible() {
        super.onFragmentInvisible();
        // Playback also pauses when the base class reports that this page is invisible.
        if (mAudioPlayerHelper != null) {
            mAudioPlayerHelper.pauseAudio();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAudioPlayerHelper != null) {
            mAudioPlayerHelper.stopAudio();
        }
    }

    /**
     * DiffUtil callback for two song lists: rows match by file path and count as unchanged when
     * item type, initial and title are equal; null lists count as empty.
     */
    public class DiffCallBack extends DiffUtil.Callback {
        private List<Song> mOldSongs;
        private List<Song> mRefreshSongs;

        DiffCallBack(List<Song> oldSongs, List<Song> refreshSong) {
            this.mOldSongs = oldSongs;
            this.mRefreshSongs = refreshSong;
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
            // A null song or a null old path never matches, so such rows are treated as removed
            // and inserted.
            if (oldSong != null && newSong != null) {
                if (oldSong.getPath() != null) {
                    return oldSong.getPath().equals(newSong.getPath());
                }
            }
            return false;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            Song oldSong = mOldSongs.get(oldItemPosition);
            Song newSong = mRefreshSongs.get(newItemPosition);
            // Only the fields shown in the list are compared
            if (oldSong.getItemType() != newSong.getItemType()) {
                return false;
            }
            if (!oldSong.getInitial().equals(newSong.getInitial())) {
                return false;
            }
            if (!oldSong.getTitle().equals(newSong.getTitle())) {
                return false;
            }
            return true;
        }
    }
}
