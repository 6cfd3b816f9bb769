/*
 * Feeds a RecyclerView with ten tool entries. Each row shows the icon from mItemIcons and the
 * title at the same index of bottom_items. A tap on a row starts the activity for that position,
 * then passes the position to an optional OnItemClickListener. The holder is an inner class, so it
 * reads the adapter's context, icons and listener directly.
 */
package com.zalletia.musiceditor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.adapter.OnItemClickListener;
import com.zalletia.musiceditor.ui.AudioChannelActivity;
import com.zalletia.musiceditor.ui.ChangeAudioInfoActivity;
import com.zalletia.musiceditor.ui.ComposeActivity;
import com.zalletia.musiceditor.ui.ConvertFormatActivity;
import com.zalletia.musiceditor.ui.EditCutActivity;
import com.zalletia.musiceditor.ui.ExtractVideoVoiceActivity;
import com.zalletia.musiceditor.ui.MixingActivity;
import com.zalletia.musiceditor.ui.RecordActivity;
import com.zalletia.musiceditor.ui.SpaceVoiceActivity;
import com.zalletia.musiceditor.ui.SpeedActivity;

/**
 * 底部菜单适配器
 *
 */

public class BottomMenuAdapter extends RecyclerView.Adapter {

    /**
     * Index i is the icon for row i and also the case number in onItemsClick. If this order
     * changes without matching changes to the switch and the bottom_items array, a row shows one
     * tool's icon but opens another tool's screen.
     */
    private int[] mItemIcons = {R.mipmap.menu_edit, R.mipmap.menu_compose, R.mipmap.menu_mixing,
            R.mipmap.menu_format, R.mipmap.menu_channel, R.mipmap.menu_speed, R.mipmap.menu_video,
            R.mipmap.menu_space, R.mipmap.menu_info, R.mipmap.menu_record};
    /**
     * Used to inflate rows and passed to every activity launcher in onItemsClick.
     */
    private Context mContext;
    /**
     * May stay null; onItemsClick checks it before use.
     */
    private OnItemClickListener mItemClickListener;

    public BottomMenuAdapter(Context context) {
        mContext = context;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params resolve against the
        // list while the RecyclerView adds the row itself.
        return new ActionItemViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_item_more_action, parent, false));
    }

    /**
     * The holder indexes by its own layout position rather than this position argument; with a
     * fixed item set the two agree.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ActionItemViewHolder) holder).bindViewData();
    }

    @Override
    public int getItemCount() {
        // The row count comes from the icon array, so bottom_items needs at least ten entries or
        // bindViewData throws ArrayIndexOutOfBoundsException.
        return mItemIcons.length;
    }

    /**
     * Non-static, so every holder reaches mContext, mItemIcons and mItemClickListener of its
     * adapter.
     */
    public class ActionItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        AppCompatImageView mIvIcon;
        @BindView(R.id.tv_title)
        AppCompatTextView mTvTitle;
        @BindArray(R.array.bottom_items)
        String[] mItems;

        ActionItemViewHolder(@NonNull View view) {
            super(view);
            // Fills the annotated fields and the click binding; this must happen before
            // bindViewData touches mIvIcon or mTvTitle.
            ButterKnife.bind(this, view);
        }

        void bindViewData() {
            mIvIcon.setImageResource(mItemIcons[getLayoutPosition()]);
            mTvTitle.setText(mItems[getLayoutPosition()]);
        }

        @OnClick(R.id.ll_action)
        public void onItemsClick() {
            // Positions 0 to 9 each open one screen; any other value, such as -1 before the row is
            // laid out, falls to default and starts nothing.
            switch (getLayoutPosition()) {
                case 0:
                    EditCutActivity.startEditCutActivity(mContext);
                    break;
                case 1:
                    ComposeActivity.startComposeActivity(mContext);
                    break;
                case 2:
                    MixingActivity.startMixingActivity(mContext);
                    break;
                case 3:
                    ConvertFormatActivity.startConvertFormatActivity(mContext);
                    break;
                case 4:
                    AudioChannelActivity.startAudioChannelActivity(mContext);
                    break;
                case 5:
                    SpeedActivity.startSpeedActivity(mContext);
                    break;
                case 6:
                    ExtractVideoVoiceActivity.startExtractVideoVoiceActivity(mContext);
                    break;
                case 7:
                    SpaceVoiceActivity.startSpaceVoiceActivity(mContext);
                    break;
                case 8:
                    ChangeAudioInfoActivity.startChangeAudioInfoActivity(mContext);
                    break;
                case 9:
                    RecordActivity.startRecordActivity(mContext);
                    break;
                default:
                    break;
            }
            // The listener runs after the activity start, and also when no case matched.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }
}
