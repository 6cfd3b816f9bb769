/*
 * Binding class for the audio-info activity: it looks up the five text views and the save button,
 * routes button clicks to onSave through a debouncing listener, and loads the empty-path toast
 * text. Unbind clears the view fields and detaches the click listener, so the button no longer
 * holds the activity through that listener.
 */
package com.zalletia.musiceditor.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BaseToolbarActivity_ViewBinding;

public class ChangeAudioInfoActivity_ViewBinding   extends BaseToolbarActivity_ViewBinding {
    private ChangeAudioInfoActivity target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View btnSaveView;

    @UiThread
    public ChangeAudioInfoActivity_ViewBinding(ChangeAudioInfoActivity target) {
        // With no root given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeAudioInfoActivity_ViewBinding(ChangeAudioInfoActivity target, View source) {
        super(target, source);
        this.target = target;

        target.mTvSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_song_title, "field 'mTvSongTitle'", AppCompatTextView.class);
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", AppCompatEditText.class);
        target.mEtArtist = Utils.findRequiredViewAsType(source, R.id.et_artist, "field 'mEtArtist'", AppCompatEditText.class);
        target.mEtAlbum = Utils.findRequiredViewAsType(source, R.id.et_album, "field 'mEtAlbum'", AppCompatEditText.class);
        target.mEtYears = Utils.findRequiredViewAsType(source, R.id.et_years, "field 'mEtYears'", AppCompatEditText.class);
        // The view is looked up once as a plain View, so the same reference serves both the field
        // cast and the listener.
        View view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onSave'");
        target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", AppCompatButton.class);
        btnSaveView = view;
        // ButterKnife's debouncing listener drops a second click that arrives before the first one
        // is handled, so a double tap calls onSave once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSave();
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();
        // The toast text is read once at bind time.
        target.mToastAudioEmpty = res.getString(R.string.toast_audio_path_empty);
    }

    @Override
    public void unbind() {
        ChangeAudioInfoActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSongTitle = null;
        target.mEtName = null;
        target.mEtArtist = null;
        target.mEtAlbum = null;
        target.mEtYears = null;
        target.mBtnSave = null;

        // Removing the listener drops the button's reference to the activity held by the anonymous
        // listener class.
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;

        super.unbind();
    }
}
