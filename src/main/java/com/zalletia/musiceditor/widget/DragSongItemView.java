package com.zalletia.musiceditor.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zalletia.musiceditor.R;

/**
 * Song row of the editing screens: a SongItemView with a delete button in place of "more"; the
 * screen decides what delete does.
 */
public class DragSongItemView extends SongItemView {

    @BindView(R.id.iv_delete)
    AppCompatImageView mIvDelete;

    public DragSongItemView(@NonNull Context context) {
        super(context);
    }

    public DragSongItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSongItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppCompatImageView getIvDelete() {
        return mIvDelete;
    }

    @Override
    protected int getItemResourceLayout() {
        return R.layout.item_song_drag;
    }
}
