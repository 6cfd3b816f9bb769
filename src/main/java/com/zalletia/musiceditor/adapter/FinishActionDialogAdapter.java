/*
 * Backs the list in the dialog shown after a song has been processed, using four rows built from
 * mItemIcons and finish_dialog_items. Every tap first needs a non-empty song path. It then acts on
 * the row position through the shared AudioPlayerHelper or RingsHelper, and finally passes the
 * position to the optional listener. The player helper and the path are fixed at construction.
 */
package com.zalletia.musiceditor.adapter;

import android.content.Context;
import android.media.RingtoneManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalletia.musiceditor.OkDialogUtil;
import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.adapter.OnItemClickListener;
import com.zalletia.musiceditor.helper.AudioPlayerHelper;
import com.zalletia.musiceditor.utils.FZToastHelper;
import com.zalletia.musiceditor.utils.RingsHelper;

import java.io.File;

/**
 * 处理完成对话框
 *
 */

public class FinishActionDialogAdapter extends RecyclerView.Adapter {

    /**
     * Four rows; positions 0 to 2 have cases in onItemsClick, while position 3 only reaches the
     * listener.
     */
    private int[] mItemIcons = {R.drawable.ic_editcut_audition, R.drawable.ic_editcut_share,
             R.drawable.ic_editcut_ringtone, R.drawable.ic_editcut_see};
    private Context mContext;
    private OnItemClickListener mItemClickListener;
    /**
     * Supplied by the caller; row 0 toggles playback through it, so the playing state carries over
     * between taps.
     */
    private AudioPlayerHelper mAudioPlayerHelper;
    /**
     * A null or empty path makes every tap a no-op, listener call included.
     */
    private String mSongPath;

    public FinishActionDialogAdapter(Context context, AudioPlayerHelper audioPlayerHelper , String songPath) {
        mContext = context;
        mAudioPlayerHelper = audioPlayerHelper;
        mSongPath = songPath;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ActionItemViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_item_more_action, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ActionItemViewHolder) holder).bindViewData();
    }

    @Override
    public int getItemCount() {
        return mItemIcons.length;
    }

    public class ActionItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        AppCompatImageView mIvIcon;
        @BindView(R.id.tv_title)
        AppCompatTextView mTvTitle;
        @BindArray(R.array.finish_dialog_items)
        String[] mItems;
        @BindString(R.string.set_ring_success)
        String mSetRingSuccess;
        @BindString(R.string.set_ring_fail)
        String mSetRingFail;

        ActionItemViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bindViewData() {
            mIvIcon.setImageResource(mItemIcons[getLayoutPosition()]);
            mTvTitle.setText(mItems[getLayoutPosition()]);
        }

        @OnClick(R.id.ll_action)
        public void onItemsClick() {
            // Returns before the listener as well, so the caller hears of no tap while there is no
            // song.
            if (TextUtils.isEmpty(mSongPath)){
                return;
            }

            switch (getLayoutPosition()) {
                case 0:
                    // Toggles playback. While playing the row shows the pause icon, and after
                    // pausing it shows the play icon. Rebinding the row resets it to the icon from
                    // mItemIcons, since bindViewData overwrites it.
                    if (mAudioPlayerHelper.isPlaying()){
                        mAudioPlayerHelper.pauseAudio();
                        mIvIcon.setImageResource(R.drawable.ic_list_play);
                    }else {
                        mIvIcon.setImageResource(R.drawable.ic_list_pause);
                        mAudioPlayerHelper.playAudio(mSongPath);
                    }
                    break;
                case 1:
                    shareSongFile(mSongPath);
                    break;
                case 2:
                    setMusicToRing(mSongPath);
                    break;
                default:
                    break;
            }
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(getLayoutPosition());
            }
        }

        /**
         * 分享歌曲文件
         *
         * @param songPath 歌曲路径
         */
        private void shareSongFile(String songPath) {
            // Wraps the path in a File and shares it with a fixed accompanying message.
            RingsHelper.shareSongFile(mContext,new File(songPath),"给你分享一首好听的歌曲");
        }

        /**
         * 设置铃声
         */
        private void setMusicToRing(String ringPath){
            // TYPE_RINGTONE targets the phone ringtone. On success both an OK dialog and the
            // success toast appear; on failure only the failure toast appears.
            if (RingsHelper.setRingtone(mContext, RingtoneManager.TYPE_RINGTONE,new File(ringPath),"")){
                OkDialogUtil.showOkDialog(mContext);
                FZToastHelper.showToastMessage(mSetRingSuccess);
            }else {
                FZToastHelper.showToastMessage(mSetRingFail);
            }
        }
    }
}
