/*
 * Shows a fixed list of eleven actions for one song, each row an icon from mItemIcons and a label
 * from a string array at the same position. Clicking a row runs the action chosen by its position:
 * positions 0 to 6 open an editing screen for the song, 7 sets it as ringtone, 8 and 9 open delete
 * and rename dialogs, and 10 shares the file. After a delete or rename succeeds, a broadcast asks
 * for list refreshes. The outer listener is told the clicked position after the action, but only
 * when a song was given.
 */
package com.zalletia.musiceditor.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.adapter.OnItemClickListener;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.ui.AudioChannelActivity;
import com.zalletia.musiceditor.ui.ChangeAudioInfoActivity;
import com.zalletia.musiceditor.ui.ComposeActivity;
import com.zalletia.musiceditor.ui.ConvertFormatActivity;
import com.zalletia.musiceditor.ui.EditCutActivity;
import com.zalletia.musiceditor.ui.MixingActivity;
import com.zalletia.musiceditor.ui.SpeedActivity;
import com.zalletia.musiceditor.utils.DeleteFileDialogHelper;
import com.zalletia.musiceditor.utils.FZToastHelper;
import com.zalletia.musiceditor.utils.RenameFileDialogHelper;
import com.zalletia.musiceditor.utils.RingsHelper;

import java.io.File;

public class MoreActionDialogAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private Song mSong;
    private OnItemClickListener mItemClickListener;

    /**
     * The order is the action order: index i here, label mItems[i] and case i in onItemsClick must
     * describe the same action, and the length sets getItemCount.
     */
    private int[] mItemIcons = new int[] {
            R.drawable.ic_edit,
            R.drawable.ic_compose,
            R.drawable.ic_mixing,
            R.drawable.ic_dialog_format,
            R.drawable.ic_channel,
            R.drawable.ic_speed,
            R.drawable.ic_info,
            R.drawable.ic_rings,
            R.drawable.ic_mroe_delete,
            R.drawable.ic_remark,
            R.drawable.ic_share
    };

    public MoreActionDialogAdapter(Context context, Song song) {
        mContext = context;
        mSong = song;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses the same layout, so the view type i is ignored.
        return new ActionItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.dialog_item_more_action, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((ActionItemViewHolder) viewHolder).bindViewData();
    }

    @Override
    public int getItemCount() {
        return mItemIcons.length;
    }

    /**
     * Each holder takes its action from its own layout position, so it needs no per-row state
     * beyond the bound views and resource strings.
     */
    public class ActionItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        AppCompatImageView mIvIcon;
        @BindView(R.id.tv_title)
        AppCompatTextView mTvTitle;

        /**
         * Must hold at least as many entries as mItemIcons, or bindViewData indexes past its end.
         */
        @BindArray(R.array.dialog_items)
        String[] mItems;

        @BindString(R.string.set_ring_success)
        String mSetRingSuccess;
        @BindString(R.string.set_ring_fail)
        String mSetRingFail;

        ActionItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindViewData() {
            // The layout position indexes both arrays; for example, row 7 gets the rings icon and
            // the label mItems[7].
            mIvIcon.setImageResource(mItemIcons[getLayoutPosition()]);
            mTvTitle.setText(mItems[getLayoutPosition()]);
        }

        @OnClick(R.id.ll_action)
        public void onItemsClick() {
            // With no song, a click does nothing and the listener is not told.
            if (mSong != null) {
                switch (getLayoutPosition()) {
                    case 0:
                        EditCutActivity.startEditCutActivity(mContext, mSong);
                        break;
                    case 1:
                        ComposeActivity.startComposeActivity(mContext, mSong);
                        break;
                    case 2:
                        MixingActivity.startMixingActivity(mContext, mSong);
                        break;
                    case 3:
                        ConvertFormatActivity.startConvertFormatActivity(mContext, mSong);
                        break;
                    case 4:
                        AudioChannelActivity.startAudioChannelActivity(mContext, mSong);
                        break;
                    case 5:
                        SpeedActivity.startSpeedActivity(mContext, mSong);
                        break;
                    case 6:
                        ChangeAudioInfoActivity.startChangeAudioInfoActivity(mContext, mSong);
                        break;
                    case 7:
                        setMusicToRing(mSong);
                        break;
                    case 8:
                        showDeleteFileDialog(mSong);
                        break;
                    case 9:
                        showRenameFileDialog(mSong);
                        break;
                    case 10:
                        shareSongFile(mSong);
                        break;
                }
                // Reached once the switch has run, with the same layout position that chose the
                // action.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(getLayoutPosition());
                }
            }
        }

        private void showDeleteFileDialog(final Song song) {
            DeleteFileDialogHelper deleteFileDialogHelper = new DeleteFileDialogHelper();
            // Only success matters here; a cancel leaves the list as it is.
            deleteFileDialogHelper.setDeleteFileListener(new DeleteFileDialogHelper.DeleteFileListener() {
                @Override
                public void onDeleteSuccess(String filePath) {
                    refreshListSongs(song);
                }

                @Override
                public void onDeleteCancel(String filePath) {

                }
            });
            // mSong and the song argument are the same object here, since onItemsClick passes
            // mSong.
            deleteFileDialogHelper.showDeleteFileDialog(mContext, mSong.getPath(), true);
        }

        private void showRenameFileDialog(Song song) {
            RenameFileDialogHelper renameFileDialogHelper = new RenameFileDialogHelper();
            renameFileDialogHelper.setRenameFileListener(new RenameFileDialogHelper.RenameFileListener() {
                @Override
                public void onRenameSuccess(String name, String filePath) {
                    refreshListSongs(song);
                }

                @Override
                public void onRenameCancel(String filePath) {

                }
            });
            renameFileDialogHelper.showRenameFileDialog(mContext, mSong.getPath(), true);
        }

        /**
         * Sends a refresh broadcast whose "type" extra is derived from the song's change type.
         */
        private void refreshListSongs(Song song) {
            int fileChangeType = song.getFileChangeType();
            Intent intent = new Intent("com.example.musiccutter.refreshList");
            // Values up to 3 are raised by one, and anything above 3 becomes 5; for example, 2
            // sends 3, 3 sends 4 and 7 sends 5.
            intent.putExtra("type", fileChangeType > 3 ? 5 : ++fileChangeType);
            mContext.sendBroadcast(intent);
        }

        private void shareSongFile(Song song) {
            // The third argument is a fixed share message followed by the artist and the title.
            RingsHelper.shareSongFile(mContext, new File(song.getPath()), "给你分享一首好听的歌曲 " + song.getArtist() + "的" + song.getTitle());
        }

        private void setMusicToRing(Song song) {
            // Asks for the file to become the phone ringtone (TYPE_RINGTONE), passing the title
            // along; the boolean result picks which message to toast.
            boolean ret = RingsHelper.setRingtone(mContext, RingtoneManager.TYPE_RINGTONE, new File(song.getPath()), song.getTitle());
            FZToastHelper.showToastMessage(ret ? mSetRingSuccess : mSetRingFail);
        }
    }
}
