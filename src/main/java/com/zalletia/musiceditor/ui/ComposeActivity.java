/*
 * Builds an ordered list of songs, lets the user audition and drag-reorder them, then asks a
 * presenter to join their paths into one wav file. A song passed in the intent becomes the first
 * item. Tapping the title opens a song picker with request code 1, and each picked song is added
 * to the end. One AudioPlayerHelper plays the row that was tapped. mPosition and mSongItemView
 * track that row, so starting a different row stops the old row's view and progress goes to the
 * right row. Saving needs at least two songs, and the save button stays disabled until the
 * presenter reports success or failure.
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
import android.widget.RadioButton;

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
import com.zalletia.musiceditor.ui.presenter.ComposeContact;
import com.zalletia.musiceditor.ui.presenter.ComposePresenter;
import com.zalletia.musiceditor.utils.FZFileHelper;
import com.zalletia.musiceditor.utils.FZSharedPreferencesHelper;
import com.zalletia.musiceditor.utils.FZToastHelper;
import com.zalletia.musiceditor.widget.DragSongItemView;
import com.zalletia.musiceditor.widget.SongAuditionView;
import com.zalletia.musiceditor.widget.SongItemView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ComposeActivity extends BaseToolbarPresenterActivity<ComposeContact.Presenter> implements ComposeContact.View, CallbackItemTouch {

  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.rb_stable)
  RadioButton mRbStable;
  @BindView(R.id.rb_loss_less)
  RadioButton mRbLossLess;
  @BindView(R.id.btn_save)
  AppCompatButton mBtnSave;
  @BindString(R.string.toast_compose_file_empty)
  String mToastComposeFilesEmpty;
  @BindString(R.string.toast_compose_file_limit_one)
  String mToastComposeFilesLimitOne;

  @BindView(R.id.tv_song_title)
  AppCompatTextView mTvSongTitle;
  @BindView(R.id.song_audition_view)
  SongAuditionView mSongAuditionView;

  private SongDragItemAdapter mItemAdapter;
  private Song mSong;
  private AudioPlayerHelper mAudioPlayerHelper;
  /**
   * -1 means no row has started playing yet.
   */
  private int mPosition = -1;
  private DragSongItemView mSongItemView;
  private RecyclerView.LayoutManager mLayoutManager;

  public static void startComposeActivity(Context context) {
    Intent intent = new Intent(context, ComposeActivity.class);
    context.startActivity(intent);
  }

  public static void startComposeActivity(Context context, Song song) {
    Intent intent = new Intent(context, ComposeActivity.class);
    intent.putExtra("song", song);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutResourceId() {
    return R.layout.activity_compose;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate because the setup reads mSong and the bound views.
    setUpViewComponent();
  }

  private void setUpViewComponent() {
    initSongDisplay();
    setUpRecyclerView();
  }

  private void setUpRecyclerView() {
    mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    // The player and its listener are created before the adapter, so rows never call into a null
    // player.
    mAudioPlayerHelper = new AudioPlayerHelper();
    mAudioPlayerHelper.setProgressListener(progressListener);
    mItemAdapter = new SongDragItemAdapter(this, onPlayAudioListener);
    if (mSong != null) {
      mItemAdapter.addItem(mSong);
    }
    mRecyclerView.setLayoutManager(mLayoutManager);
    /*setup adapter*/
    mRecyclerView.setAdapter(mItemAdapter);
    // Drag moves reach itemTouchOnMove, which reorders the adapter data.
    MyItemTouchHelperCallback myItemTouchHelperCallback = new MyItemTouchHelperCallback(this);
    ItemTouchHelper helper = new ItemTouchHelper(myItemTouchHelperCallback);
    helper.attachToRecyclerView(mRecyclerView);
  }

  @Override
  protected void getArgumentsForActivityIntent(Intent intent) {
    if (intent.hasExtra("song")) {
      mSong = intent.getParcelableExtra("song");
    }
  }

  @Override
  protected ComposeContact.Presenter createdPresenter() {
    return new ComposePresenter(this);
  }

  private void initSongDisplay() {
    // With no starting song, the display shows 0 of 0.
    int totalDuration = mSong != null ? mSong.getDuration() : 0;
    mSongAuditionView.updateDurationDisplay(0, totalDuration);
    mSongAuditionView.setSongPath(mSong != null ? mSong.getPath() : null);
    // Request code 1 must match the check in onActivityResult.
    mTvSongTitle.setOnClickListener(v -> SelectSongActivity.startSelectSongActivityForResult(this, 1));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    /*选择音频返回*/
    if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
      Song song = data.getParcelableExtra("song");
      if (song != null) {
        // Songs are always added to the end, and duplicates are not checked, so the same song can
        // appear twice.
        mItemAdapter.addItem(song);
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onPause() {
    // Both the audition view and the row player are paused, so nothing keeps playing while the
    // activity is in the background.
    if (mSongAuditionView != null) {
      mSongAuditionView.onPause();
    }
    if (mAudioPlayerHelper != null) {
      mAudioPlayerHelper.pauseAudio();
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
    if (mSongAuditionView != null) {
      mSongAuditionView.onStop();
    }
    if (mRecyclerView != null) {
      mRecyclerView.setItemAnimator(null);
      mRecyclerView.setAdapter(null);
      mRecyclerView = null;
    }
    mItemAdapter = null;
    mLayoutManager = null;
    // stopAudio ends playback rather than pausing it, since the screen will not come back.
    if (mAudioPlayerHelper != null) {
      mAudioPlayerHelper.stopAudio();
    }
    super.onDestroy();
  }

  @OnClick(R.id.btn_save)
  public void onSave() {
    // An empty list shows the empty toast and a one-song list shows the limit toast. Only two or
    // more songs reach the presenter.
    if (mItemAdapter.getItemCount() == 0) {
      FZToastHelper.showToastMessage(mToastComposeFilesEmpty);
      return;
    } else if (mItemAdapter.getItemCount() == 1) {
      FZToastHelper.showToastMessage(mToastComposeFilesLimitOne);
      return;
    }
    if (mSongAuditionView != null) {
      mSongAuditionView.onPause();
    }
    if (mAudioPlayerHelper != null) {/*暂停播放*/
      mAudioPlayerHelper.pauseAudio();
    }
    // The button stays disabled until showComposeSuccess or showComposeFail re-enables it, which
    // blocks a second compose while one is running.
    mBtnSave.setEnabled(false);
    mPresenter.composeAudio(getComposeFiles(), getVoicePath());
  }

  /**
   * Paths follow the adapter's current order, so drag reordering decides the join order.
   */
  private ArrayList<String> getComposeFiles() {
    ArrayList<String> list = new ArrayList<>();
    List<Song> data = mItemAdapter.getData();
    if (data != null) {
      for (Song song : data) {
        list.add(song.getPath());
      }
    }
    return list;
  }

  @NonNull
  private String getVoicePath() {
    // The counter is read, increased and saved on every call, even if the compose later fails. For
    // example, if getFileName gives "My Song" and the stored count is 2, count becomes 3. The
    // title is then "My Song3" and the file is "MySong3_compose.wav" in the compose directory.
    // Index 0 exists because onSave has already required at least two songs.
    int count = FZSharedPreferencesHelper.getInstance().getInt("compose_badge_count") + 1;
    String title = FZFileHelper.getFileName(getComposeFiles().get(0)) + count;
    FZSharedPreferencesHelper.getInstance().putInt("compose_badge_count", count);
    return AppDirectoryConstant.APP_COMPOSE_DIRECTORY + title.replaceAll(" ", "") + "_compose.wav";
  }

  @Override
  public void showComposeSuccess(String filePath) {
    mBtnSave.setEnabled(true);
  }

  @Override
  public void showComposeFail(String message) {
    mBtnSave.setEnabled(true);
    FZToastHelper.showToastMessage(message);
  }

  private SongItemView.OnPlayAudioListener onPlayAudioListener = new SongItemView.OnPlayAudioListener() {

    @Override
    public void onPlay(Song song, int position) {
      // Playing a different row stops the old row's view, so only one row looks active. Playing
      // the same row again skips this step.
      if (mPosition != -1 && mPosition != position) {/*假如正在播放的 不是当前操作的 全局停止*/
        if (mSongItemView != null) {
          mSongItemView.onStop();
        }
      }
      // If the row is not laid out there is no view holder and nothing plays, but mPosition is
      // still updated.
      RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForLayoutPosition(position);
      if (viewHolder != null) {
        mSongItemView = (DragSongItemView) viewHolder.itemView;
        mAudioPlayerHelper.playAudio(song.getPath());
      }
      mPosition = position;
    }

    @Override
    public void onPause(Song song, int position) {
      // Pause requests from rows other than the one playing are ignored.
      if (mPosition == position) {
        if (mAudioPlayerHelper != null) {
          mAudioPlayerHelper.pauseAudio();
        }
      }
    }
  };

  private AudioPlayerHelper.ProgressListener progressListener = new AudioPlayerHelper.ProgressListener() {
    @Override
    public void onPrepared(int duration) {
    }

    @Override
    public void onProgress(int progress) {
      // Progress and completion go to whichever row started playback last.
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

  @Override
  public void itemTouchOnMove(int oldPosition, int newPosition) {
    // Removing and then inserting moves one element and shifts the ones in between. For example,
    // moving 0 to 2 in [A,B,C] gives [B,C] after the removal and [B,C,A] after the insert.
    mItemAdapter.getData().add(newPosition, mItemAdapter.getData().remove(oldPosition));
    mItemAdapter.notifyItemMoved(oldPosition, newPosition);
  }
}
