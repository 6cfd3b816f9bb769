/*
 * Binding class for the channel activity: it looks up the indicator and the pager under the given
 * root view, loads the tab titles, and on unbind clears the two view fields before letting the
 * base class clear the toolbar bindings.
 */
package com.zalletia.musiceditor.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BaseToolbarActivity_ViewBinding;
import com.zalletia.musiceditor.widget.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AudioChannelActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    private AudioChannelActivity target;

    @UiThread
    public AudioChannelActivity_ViewBinding(AudioChannelActivity target) {
        // With no root given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AudioChannelActivity_ViewBinding(AudioChannelActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in that error.
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", CustomViewPager.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        target.mAudioChannelTitles = res.getStringArray(R.array.audio_channel_titles);
    }

    @Override
    public void unbind() {
        AudioChannelActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared; the titles array stays on the activity.
        target.mMagicIndicator = null;
        target.mViewPager = null;

        super.unbind();
    }
}
