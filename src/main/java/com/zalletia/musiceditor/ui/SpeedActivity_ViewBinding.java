/*
 * Connects SpeedActivity's fields to views found under a root view, adds click listeners that call
 * onReset and onSave, and fills the activity's two toast strings from resources. unbind undoes all
 * of this once. It sets the activity's fields to null, removes the listeners from the kept button
 * views and calls the parent's unbind last, and a second call throws.
 */
package com.zalletia.musiceditor.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BaseToolbarActivity_ViewBinding;
import com.zalletia.musiceditor.widget.DragSongItemView;
import com.zalletia.musiceditor.widget.SongAuditionView;
import com.zalletia.musiceditor.widget.SpeedVolumeView;

public class SpeedActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    private SpeedActivity target;

    private View view2131296312;
    private View view2131296314;

    @UiThread
    public SpeedActivity_ViewBinding(SpeedActivity target) {
        // With no root given, the activity window's decor view is searched, which holds the whole
        // content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SpeedActivity_ViewBinding(final SpeedActivity target, View source) {
        // The parent constructor binds the toolbar views first, and unbind later reverses them
        // last.
        super(target, source);

        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has another type, so a layout change
        // shows up at once.
        target.mTvSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_song_title, "field 'mTvSongTitle'", AppCompatTextView.class);
        target.mSongItemView = Utils.findRequiredViewAsType(source, R.id.song_item_view, "field 'mSongItemView'", DragSongItemView.class);
        target.mSpvSpeed = Utils.findRequiredViewAsType(source, R.id.spv_speed, "field 'mSpvSpeed'", SpeedVolumeView.class);
        target.mSpvVolume = Utils.findRequiredViewAsType(source, R.id.spv_volume, "field 'mSpvVolume'", SpeedVolumeView.class);
        target.mSongAuditionView = Utils.findRequiredViewAsType(source, R.id.song_audition_view, "field 'mSongAuditionView'", SongAuditionView.class);
        // The description names both the field and the click method, so a failed lookup reports
        // both uses of btn_reset.
        view = Utils.findRequiredView(source, R.id.btn_reset, "field 'mBtnReset' and method 'onReset'");
        target.mBtnReset = Utils.castView(view, R.id.btn_reset, "field 'mBtnReset'", AppCompatButton.class);
        // view2131296312 keeps the reset button so that unbind can remove its listener.
        view2131296312 = view;
        // The debouncing listener ignores quick repeat clicks; onSave also disables the save
        // button for the same reason.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReset();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onSave'");
        target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", AppCompatButton.class);
        view2131296314 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSave();
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();
        // The strings come from the root view's context, so the toast fields hold text before any
        // click can reach onSave.
        target.mToastAudioEmpty = res.getString(R.string.toast_audio_path_empty);
        target.mToastAudioSpeedZero = res.getString(R.string.toast_audio_speed_zero);
    }

    @Override
    public void unbind() {
        SpeedActivity target = this.target;
        // target is set to null below, so this check makes a second unbind fail rather than clear
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSongTitle = null;
        target.mSongItemView = null;
        target.mSpvSpeed = null;
        target.mSpvVolume = null;
        target.mSongAuditionView = null;
        target.mBtnReset = null;
        target.mBtnSave = null;

        // Removing the listeners stops the buttons from keeping the activity alive through the
        // anonymous listener classes.
        view2131296312.setOnClickListener(null);
        view2131296312 = null;
        view2131296314.setOnClickListener(null);
        view2131296314 = null;

        super.unbind();
    }
}
