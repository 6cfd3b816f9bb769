/*
 * Lists songs in a RecyclerView with two row kinds, chosen by each song's item type. Header rows
 * show the song's initial, and song rows are built as SongItemView through the base ListAdapter.
 * The adapter also feeds a sticky-header library, for which every position is its own header
 * position and the header text is that song's initial. Select mode and the playing position are
 * held here and applied to views when they are created or bound.
 */
package com.zalletia.musiceditor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.adapter.IAdapterView;
import com.zalletia.musiceditor.base.adapter.ListAdapter;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.widget.SongItemView;
import com.kodmap.library.kmrecyclerviewstickyheader.KmStickyListener;

/**
 * 音频列表适配器
 */
public class SongAdapter extends ListAdapter<Song, IAdapterView> implements KmStickyListener {

    private SongItemView.OnPlayAudioListener mOnPlayAudioListener;
    /**
     * Read in createView, so a change affects only item views created afterwards.
     */
    private boolean isSelectMode = false;
    /**
     * -1 is not a valid adapter position; the value is pushed to each song row on bind.
     */
    private int mPlayPosition = -1;

    public SongAdapter(Context context, SongItemView.OnPlayAudioListener listener) {
        super(context, null);
        mOnPlayAudioListener = listener;
    }

    /**
     * Stores the mode only and notifies nothing.
     */
    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
    }

    /**
     * Stores the value only; rows already shown change only when they are rebound.
     */
    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    @Override
    protected IAdapterView createView(Context context) {
        SongItemView songItemView = new SongItemView(context);
        songItemView.setSelectModel(isSelectMode);
        // Item clicks are turned on only outside select mode; in select mode this call is skipped.
        if (!isSelectMode) {
            songItemView.setEnableItemClick(true);
        }
        songItemView.setOnPlayAudioListener(mOnPlayAudioListener);
        return songItemView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == Song.Header) {
            // getHeaderLayout ignores its argument, so 0 serves for any position.
            View headerView = LayoutInflater.from(viewGroup.getContext()).inflate(getHeaderLayout(0), viewGroup, false);
            return new HeaderViewHolder(headerView);
        } else {
            return super.onCreateViewHolder(viewGroup, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == Song.Header) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.bind(getItem(position));
        } else {
            super.onBindViewHolder(holder, position);
            SongItemView itemView = (SongItemView) holder.itemView;
            // Applied on every bind, so a recycled row picks up the current play position.
            itemView.updatePlayPosition(mPlayPosition);
        }
    }

    @Override
    public Integer getHeaderLayout(Integer headerPosition) {
        return R.layout.item_song_header;
    }

    @Override
    public void bindHeaderData(View header, Integer headerPosition) {
        TextView title = header.findViewById(R.id.tv_title);
        Song song = getItem(headerPosition);
        title.setText(song != null ? song.getInitial() : "");
    }

    @Override
    public Boolean isHeader(Integer itemPosition) {
        return false;
    }

    /**
     * Each item is its own header position, so bindHeaderData shows the initial of the song at
     * that position, while isHeader reports no row as a header.
     */
    @Override
    public Integer getHeaderPositionForItem(Integer itemPosition) {
        return itemPosition;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType();
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView title;

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
        }

        void bind(Song song) {
            title.setText(song != null ? song.getInitial() : "");
        }
    }
}
