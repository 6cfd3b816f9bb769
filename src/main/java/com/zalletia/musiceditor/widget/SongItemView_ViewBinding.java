/*
 * Connects the eleven widgets of SongItemView's layout to its package-private fields and gives two
 * of them click handlers: the icon calls togglePlaySong and the more button calls onMoreAction.
 * Each lookup fails fast with a descriptive exception when an id is missing or the type differs,
 * so a layout returned by getItemResourceLayout needs every id listed here. unbind clears the
 * fields and both listeners and throws if it is called twice.
 */
package com.zalletia.musiceditor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;

public class SongItemView_ViewBinding implements Unbinder {

    private SongItemView target;
    private View         iconView;
    private View         moreView;

    @UiThread
    public SongItemView_ViewBinding(SongItemView target) {
        // With one argument the views are searched inside the target itself.
        this(target, target);
    }

    @UiThread
    public SongItemView_ViewBinding(SongItemView target, View source) {
        this.target = target;
        // The view is fetched untyped first, because the same instance is also kept in iconView so
        // unbind can remove its listener.
        View view = Utils.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon' and method 'togglePlaySong'");
        target.mIvIcon = Utils.castView(view, R.id.iv_icon, "field 'mIvIcon'", AppCompatImageView.class);
        this.iconView = view;
        // The debouncing listener ignores further clicks until the next frame, so a quick double
        // tap cannot toggle the row twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.togglePlaySong();
            }
        });
        target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", AppCompatTextView.class);
        target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", AppCompatTextView.class);
        target.mTvFormat = Utils.findRequiredViewAsType(source, R.id.tv_format, "field 'mTvFormat'", AppCompatTextView.class);
        target.mProgressHorizontal = Utils.findRequiredViewAsType(source, R.id.progress_horizontal, "field 'mProgressHorizontal'", ProgressBar.class);
        target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", AppCompatTextView.class);
        target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", AppCompatTextView.class);
        target.mLlProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'mLlProgress'", LinearLayout.class);
        // Handled the same way as the icon: kept in moreView for unbind, with clicks sent to
        // onMoreAction.
        View view2 = Utils.findRequiredView(source, R.id.iv_more, "field 'mIvMore' and method 'onMoreAction'");
        target.mIvMore = Utils.castView(view2, R.id.iv_more, "field 'mIvMore'", AppCompatImageView.class);
        this.moreView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMoreAction();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
        // Only bound as a field here; its click listener is installed by setEnableItemClick in the
        // view itself.
        target.mLlItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'mLlItem'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SongItemView target = this.target;
        // Clearing target first makes any later unbind throw instead of touching fields that are
        // already released.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvIcon = null;
        target.mTvSize = null;
        target.mTvDuration = null;
        target.mTvFormat = null;
        target.mProgressHorizontal = null;
        target.mTvStartTime = null;
        target.mTvEndTime = null;
        target.mLlProgress = null;
        target.mIvMore = null;
        target.mTvTitle = null;
        target.mLlItem = null;

        // Removing the listeners keeps clicks from reaching togglePlaySong or onMoreAction once
        // the fields are null.
        this.iconView.setOnClickListener(null);
        this.iconView = null;
        this.moreView.setOnClickListener(null);
        this.moreView = null;
    }
}
