/*
 * Holds an in-memory list of videos and shows each as a row with name, size, resolution, duration
 * and a thumbnail that Glide loads from the file path. Rows are grouped by the first letter of
 * each video's letters value: the first row of a group shows a letter header, and the rest hide
 * it. clearItems and addItems change the list and send the matching range notifications. Row
 * clicks report the layout position to an optional listener.
 */
package com.zalletia.musiceditor.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.adapter.OnItemClickListener;
import com.zalletia.musiceditor.entity.Video;
import com.zalletia.musiceditor.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表适配器
 */
public class VideoAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * getData hands out this same list, so changes made through it need their own notify call.
     */
    private List<Video> mData;
    private OnItemClickListener mItemClickListener;

    public VideoAdapter(Context context) {
        mData = new ArrayList<>();
        mContext = context;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public List<Video> getData() {
        return mData;
    }

    public void clearItems() {
        int itemCount = mData.size();
        // The notify is skipped when the list is empty, since a zero-length removal has nothing to
        // report.
        if (itemCount > 0) {
            mData.clear();
            notifyItemRangeRemoved(0, itemCount);
        }
    }

    public void addItems(List<Video> items, int position) {
        // Input that is null or empty, or has a position outside 0..size, is dropped silently; a
        // position equal to size appends.
        if (position >= 0 && position <= mData.size() && items != null && items.size() > 0) {
            mData.addAll(position, items);
            notifyItemRangeInserted(position, items.size());
        }
    }

    public void addItems(List<Video> items) {
        addItems(items, mData.size());
    }

    /**
     * Returns null for an out-of-range position instead of throwing; bindViewData then leaves the
     * row's views as they were.
     */
    public Video getItem(int dataPosition) {
        if (dataPosition >= 0 && dataPosition < mData.size()) {
            return mData.get(dataPosition);
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new VideoItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        VideoItemViewHolder videoItemViewHolder = (VideoItemViewHolder) viewHolder;
        videoItemViewHolder.bindViewData(getItem(position));
        int section = getSectionForPosition(position);
        // A header shows only on the first row of its letter. With letters A, A, B, the rows get
        // header, none, header, since 0 and 2 are the first matches; if nothing matches, -1 never
        // equals position and the header hides.
        if (position == getPositionForSection(section)) {
            videoItemViewHolder.mLetter.setVisibility(View.VISIBLE);
            videoItemViewHolder.mLetter.setText(mData.get(position).getLetters());
        } else {
            // Must be set back to GONE, because a recycled holder may still show a header from an
            // earlier row.
            videoItemViewHolder.mLetter.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The section is the first char's code; for example, 'B' gives 66, which is compared with the
     * uppercased first letters in getPositionForSection.
     */
    public int getSectionForPosition(int position) {
        return mData.get(position).getLetters().charAt(0);
    }

    public int getPositionForSection(int section) {
        // A linear scan from the top, so each bind can cost one pass over the whole list.
        for (int i = 0; i < getItemCount(); ++i) {
            if (mData.get(i).getLetters().toUpperCase().charAt(0) == section)
                return i;
        }
        return -1;
    }


    public Bitmap getVideoThumbnail(int id) {
        ContentResolver contentResolver = mContext.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Images.Thumbnails.MICRO_KIND, options);
    }

    public class VideoItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        AppCompatTextView mTvTitle;
        @BindView(R.id.tv_size)
        AppCompatTextView mTvSize;
        @BindView(R.id.tv_duration)
        AppCompatTextView mTvDuration;
        @BindView(R.id.tv_format)
        AppCompatTextView mTvFormat;
        @BindView(R.id.tv_letter)
        TextView mLetter;
        @BindView(R.id.tv_videoImg)
        ImageView mVideoImg;

        VideoItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindViewData(Video video) {
            if (video != null) {
                mTvTitle.setText(video.getName());
                mTvSize.setText(video.getSizeFormat());
                mTvFormat.setText(video.getResolution());
                mTvDuration.setText(TimeUtils.formatDuration(video.getDuration()));
                // Glide loads the picture straight from the video file path into the thumbnail
                // view.
                Glide.with(mContext).load(Uri.fromFile(new File(video.getPath()))).into(mVideoImg);
            }
        }

        @OnClick(R.id.ll_action)
        public void onItemsClick() {
            // With no listener set, the click is ignored.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(getLayoutPosition());
            }
        }

    }
}
