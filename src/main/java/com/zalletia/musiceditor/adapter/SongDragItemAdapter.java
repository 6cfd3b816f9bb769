/*
 * Shows a reorderable list of songs as DragSongItemView rows, where each row's delete icon removes
 * that song from the list. Each song gets a stable id so RecyclerView can track rows across moves
 * and removals.
 */
package com.zalletia.musiceditor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.zalletia.musiceditor.base.adapter.IAdapterView;
import com.zalletia.musiceditor.base.adapter.ListAdapter;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.widget.DragSongItemView;
import com.zalletia.musiceditor.widget.SongItemView;

/**
 * 可拖拽音频列表适配器
 */
public class SongDragItemAdapter extends ListAdapter<Song, IAdapterView> {

    private SongItemView.OnPlayAudioListener mOnPlayAudioListener;

    public SongDragItemAdapter(Context context, SongItemView.OnPlayAudioListener listener) {
        super(context, null);
        mOnPlayAudioListener = listener;
        // This needs getItemId to return the same id for the same song for as long as the song is
        // shown.
        setHasStableIds(true);
    }

    @Override
    protected IAdapterView createView(Context context) {
        DragSongItemView itemView = new DragSongItemView(context);
        itemView.setOnPlayAudioListener(mOnPlayAudioListener);
        return itemView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DragSongItemView itemView = (DragSongItemView) holder.itemView;
        // The position is read from the holder at click time, not captured at bind, so it stays
        // correct after earlier rows are removed.
        itemView.getIvDelete().setOnClickListener(v -> {
            mData.remove(holder.getAdapterPosition());
            notifyItemRemoved(holder.getAdapterPosition());
        });
    }

    @Override
    public long getItemId(int position) {
        // A song from the phone's media library has no database id: its row object stands in.
        Long id = getItem(position).getId();
        return id != null ? id : System.identityHashCode(getItem(position));
    }
}
