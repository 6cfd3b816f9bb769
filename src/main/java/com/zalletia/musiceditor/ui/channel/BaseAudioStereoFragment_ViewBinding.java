/*
 * Binds BaseAudioStereoFragment's three view fields by id from the inflated layout and clears them
 * again on unbind.
 */
package com.zalletia.musiceditor.ui.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.widget.DragSongItemView;

public class BaseAudioStereoFragment_ViewBinding implements Unbinder {
    private BaseAudioStereoFragment target;

    @UiThread
    public BaseAudioStereoFragment_ViewBinding(BaseAudioStereoFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the quoted field, when an id is missing or the view
        // has another type, so the layout must contain all three views.
        target.mTvSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_song_title, "field 'mTvSongTitle'", AppCompatTextView.class);
        target.mSongItemView = Utils.findRequiredViewAsType(source, R.id.song_item_view, "field 'mSongItemView'", DragSongItemView.class);
        target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", AppCompatButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseAudioStereoFragment target = this.target;
        // A second unbind throws, so each binding is unbound once; afterwards the fragment's
        // progress listener sees null views and skips its updates.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSongTitle = null;
        target.mSongItemView = null;
        target.mBtnSave = null;
    }
}
