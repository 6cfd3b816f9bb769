/*
 * Binds an SdCardFragment to its layout. The constructor finds one sticky-header recycler view and
 * two text views under the given root view, stores them in the fragment, and loads five strings
 * from that view's resources into more fields. A single later call to unbind drops the view
 * references.
 */
package com.zalletia.musiceditor.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;
import com.kodmap.library.kmrecyclerviewstickyheader.KmRecyclerView;

public class SdCardFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. unbind sets it to null, and that null is how a second unbind is
     * detected.
     */
    private SdCardFragment target;

    @UiThread
    public SdCardFragment_ViewBinding(SdCardFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or the view has another class. The
        // quoted text names the field in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", KmRecyclerView.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", AppCompatTextView.class);
        target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", AppCompatTextView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        target.mFormatSearchPath = res.getString(R.string.format_search_path);
        target.mToastKeywordEmpty = res.getString(R.string.toast_keyword_empty);
        target.mToastSearching = res.getString(R.string.toast_searching);
        target.mToastSearchResultEmpty = res.getString(R.string.toast_search_result_empty);
        target.mSearchSuccess = res.getString(R.string.search_success);
    }

    @Override
    @CallSuper
    public void unbind() {
        SdCardFragment target = this.target;
        // A repeated unbind fails here because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the three view fields are cleared; the five string fields keep their values.
        target.mRecyclerView = null;
        target.mTvTips = null;
        target.mTvResult = null;
    }
}
