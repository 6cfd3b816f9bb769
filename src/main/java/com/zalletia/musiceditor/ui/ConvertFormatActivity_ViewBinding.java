/*
 * Copies ConvertFormatActivity's annotated views, string arrays and toast strings onto its fields
 * at bind time, and hooks the save button to onSaveFormat. Views are looked up in the source tree,
 * and resources are loaded from that tree's context. unbind undoes the view work by nulling the
 * view fields, removing the click listener and clearing target, so a second unbind throws.
 */
package com.zalletia.musiceditor.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BaseToolbarActivity_ViewBinding;
import com.zalletia.musiceditor.widget.DragSongItemView;

public class ConvertFormatActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    /**
     * Set to null by unbind; a null value marks bindings that are already cleared.
     */
    private ConvertFormatActivity target;

    /**
     * Kept so that unbind can detach the click listener from the same view.
     */
    private View viewBtnSave;

    @UiThread
    public ConvertFormatActivity_ViewBinding(ConvertFormatActivity target) {
        // The window's decor view is the root that every id lookup searches.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConvertFormatActivity_ViewBinding(final ConvertFormatActivity target, View source) {
        super(target, source);

        this.target = target;
        View view;
        // Each required lookup throws, naming the field in the message, if the id is missing or
        // the view is the wrong type.
        target.mTvSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_song_title, "field 'mTvSongTitle'", AppCompatTextView.class);
        target.mSongItemView = Utils.findRequiredViewAsType(source, R.id.song_item_view, "field 'mSongItemView'", DragSongItemView.class);
        target.mRvFormat = Utils.findRequiredViewAsType(source, R.id.rv_format, "field 'mRvFormat'", RecyclerView.class);
        target.mRvSamplingRate = Utils.findRequiredViewAsType(source, R.id.rv_sampling_rate, "field 'mRvSamplingRate'", RecyclerView.class);
        target.mRvBitRate = Utils.findRequiredViewAsType(source, R.id.rv_bit_rate, "field 'mRvBitRate'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onSaveFormat'");
        target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", AppCompatButton.class);
        viewBtnSave = view;
        // The debouncing listener drops rapid repeat clicks before onSaveFormat runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveFormat();
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();
        // Arrays and strings are read once here, so later changes to the resources don't reach
        // these fields.
        target.mAudioFormats = res.getStringArray(R.array.audio_formats);
        target.mAudioSamplingRates = res.getStringArray(R.array.audio_sampling_rates);
        target.mAudioBitRates = res.getStringArray(R.array.audio_bit_rates);
        target.mToastAudioEmpty = res.getString(R.string.toast_audio_path_empty);
        target.mToastAudioFormatEmpty = res.getString(R.string.toast_audio_format_empty);
        target.mToastAudioSamplingRateEmpty = res.getString(R.string.toast_audio_sampling_rate_empty);
        target.mToastAudioBitRateEmpty = res.getString(R.string.toast_audio_bit_rate_empty);
    }

    @Override
    public void unbind() {
        ConvertFormatActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSongTitle = null;
        target.mSongItemView = null;
        target.mRvFormat = null;
        target.mRvSamplingRate = null;
        target.mRvBitRate = null;
        target.mBtnSave = null;

        // The listener is removed so that the detached view no longer calls into the activity.
        viewBtnSave.setOnClickListener(null);
        viewBtnSave = null;

        // The base class unbinds its own fields after this class's fields are cleared.
        super.unbind();
    }
}
