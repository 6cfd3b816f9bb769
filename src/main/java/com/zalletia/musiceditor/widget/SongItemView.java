/*
 * Shows one Song as a list row: title, size, format and duration, a play/pause icon, a progress
 * line with elapsed and total time, and a more-actions button. An adapter calls bind with each
 * model and its position. The row keeps its own isPlaying flag, flips it on clicks of the icon or
 * of the whole row, and reports each change to an OnPlayAudioListener, while the actual playback
 * happens elsewhere. The host then drives the row back through updatePlayPosition,
 * updateDurationDisplay, setDurationMax and onStop. Subclasses can supply a different layout
 * through getItemResourceLayout, but it needs the same view ids.
 */
package com.zalletia.musiceditor.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.adapter.IAdapterView;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.ui.repository.MoreActionDialogFragment;
import com.zalletia.musiceditor.utils.FZUtils;
import com.zalletia.musiceditor.utils.TimeUtils;
import com.zalletia.musiceditor.utils.ViewUtils;

public class SongItemView extends FrameLayout implements IAdapterView<Song> {

    @BindView(R.id.iv_icon)
    AppCompatImageView mIvIcon;
    @BindView(R.id.tv_size)
    AppCompatTextView  mTvSize;
    @BindView(R.id.tv_duration)
    AppCompatTextView  mTvDuration;
    @BindView(R.id.tv_format)
    AppCompatTextView  mTvFormat;
    @BindView(R.id.progress_horizontal)
    ProgressBar        mProgressHorizontal;
    @BindView(R.id.tv_start_time)
    AppCompatTextView  mTvStartTime;
    @BindView(R.id.tv_end_time)
    AppCompatTextView  mTvEndTime;
    @BindView(R.id.ll_progress)
    LinearLayout       mLlProgress;
    @BindView(R.id.iv_more)
    AppCompatImageView mIvMore;
    @BindView(R.id.tv_title)
    AppCompatTextView  mTvTitle;
    @BindView(R.id.ll_item)
    LinearLayout       mLlItem;

    /**
     * -1 means not yet bound, and updatePlayPosition never treats -1 as the playing row.
     */
    protected int                 mItemPosition      = -1;
    protected Song                mSong;
    protected boolean             isEnableItemClick  = false;
    /**
     * Reflects only this row's last click or updatePlayPosition call, not the real state of the
     * player.
     */
    private   boolean             isPlaying;
    protected boolean             isSelectModel      = false;
    protected OnPlayAudioListener mOnPlayAudioListener;

    public SongItemView(@NonNull Context context) {
        this(context, null);
    }

    public SongItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SongItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // getItemResourceLayout runs during the constructor, so a subclass override runs before
        // that subclass's own fields are set and must not depend on them.
        View itemView = LayoutInflater.from(context).inflate(getItemResourceLayout(), this, true);
        // itemView is this view, because inflate with attachToRoot true returns the root it was
        // given.
        ButterKnife.bind(itemView, this);
    }

    public void setEnableItemClick(boolean enableItemClick) {
        isEnableItemClick = enableItemClick;
        // The listener is installed only when enabling; disabling later leaves it in place, which
        // is why it checks the flag again before acting.
        if (isEnableItemClick) {
            mLlItem.setOnClickListener(view -> {
               if (isEnableItemClick){
                   togglePlaySong();
               }
            });
        }
    }

    public void setSelectModel(boolean selectModel) {
        isSelectModel = selectModel;
        FZUtils.setGone(mIvMore, isSelectModel);
    }

    public void setOnPlayAudioListener(OnPlayAudioListener onPlayAudioListener) {
        mOnPlayAudioListener = onPlayAudioListener;
    }

    @Override
    public void bind(Song model, int position) {
        mItemPosition = position;
        mSong = model;
        // With a null model the labels keep the previous item's text, but mSong becomes null, so
        // togglePlaySong and onMoreAction then do nothing.
        if (mSong != null) {
            mTvTitle.setText(model.getTitle());
            mTvSize.setText(model.getSizeFormat());
            mTvFormat.setText(model.getFormat());
            mTvDuration.setText(TimeUtils.formatDuration(model.getDuration()));
            mTvEndTime.setText(TimeUtils.formatDuration(model.getDuration()));
            mTvStartTime.setText(TimeUtils.formatDuration(0L));
            // Progress values from updateDurationDisplay have to use the same unit as getDuration
            // to fill the bar proportionally.
            mProgressHorizontal.setMax(model.getDuration());
            // Every freshly bound row starts with its progress hidden; updatePlayPosition shows it
            // again for the row that is playing.
            ViewUtils.setViewGone(mLlProgress);
            ViewUtils.setViewGone(mProgressHorizontal);
        }
    }

    /**
     * 更新Item 播放状态
     *
     * @param playPositon
     */
    public void updatePlayPosition(int playPositon) {
        // Example: the row at position 3 becomes playing when called with 3; a call with -1 or
        // with 5 resets it, so passing -1 stops every row.
        if (mItemPosition == playPositon && playPositon >= 0) {
            isPlaying = true;
            mIvIcon.setImageResource(R.drawable.ic_list_pause);
            ViewUtils.setViewVisible(mLlProgress);
            ViewUtils.setViewVisible(mProgressHorizontal);
        } else {
            isPlaying = false;
            mIvIcon.setImageResource(R.drawable.ic_list_play);
            ViewUtils.setViewGone(mLlProgress);
            ViewUtils.setViewGone(mProgressHorizontal);
        }
    }

    /**
     * 播放/停止，播放器状态
     */
    @OnClick(R.id.iv_icon)
    public void togglePlaySong() {
        if (mSong != null) {
            // Visibility changes first, then onPause or onPlay flips the flag and the icon and
            // notifies the listener.
            if (isPlaying) {
                ViewUtils.setViewGone(mLlProgress);
                ViewUtils.setViewGone(mProgressHorizontal);
                onPause();
            } else {
                ViewUtils.setViewVisible(mLlProgress);
                ViewUtils.setViewVisible(mProgressHorizontal);
                onPlay();
            }
        }
    }

    private void onPlay() {
        isPlaying = true;
        mIvIcon.setImageResource(R.drawable.ic_list_pause);
        if (mOnPlayAudioListener != null) {
            // Without a listener only the icon and the flag change; nothing starts playing.
            mOnPlayAudioListener.onPlay(mSong, mItemPosition);
        }
    }

    private void onPause() {
        isPlaying = false;
        mIvIcon.setImageResource(R.drawable.ic_list_play);
        if (mOnPlayAudioListener != null) {
            mOnPlayAudioListener.onPause(mSong, mItemPosition);
        }
    }

    /**
     * Unlike onPause, this does not notify the listener; it is for the host to reset the row,
     * clearing the progress bar and the elapsed label.
     */
    public void onStop() {
        isPlaying = false;
        mIvIcon.setImageResource(R.drawable.ic_list_play);
        mProgressHorizontal.setProgress(0);
        ViewUtils.setViewGone(mLlProgress);
        ViewUtils.setViewGone(mProgressHorizontal);
        mTvStartTime.setText(TimeUtils.formatDuration(0L));
    }

    /**
     * Meant to be called repeatedly by the host while it plays this row; the position is shown
     * both as text and as bar progress.
     */
    public void updateDurationDisplay(int position) {
        mTvStartTime.setText(TimeUtils.formatDuration(position));
        mProgressHorizontal.setProgress(position);
    }

    public void setDurationMax(int maxDuration) {
        mProgressHorizontal.setMax(maxDuration);
    }

    @OnClick(R.id.iv_more)
    public void onMoreAction() {
        if (mSong != null) {
            // getContext must be a FragmentActivity, otherwise the cast throws ClassCastException;
            // the dialog is added under the tag "song".
            MoreActionDialogFragment.newInstance(mSong)
                    .show((((FragmentActivity) getContext())).getSupportFragmentManager(), "song");
        }
    }

    public interface OnPlayAudioListener {

        void onPlay(Song song, int position);

        void onPause(Song song, int position);
    }

    /**
     * Override point for subclasses; it is called from the constructor through initView.
     */
    protected int getItemResourceLayout() {
        return R.layout.item_song;
    }
}
