/*
 * Binds SelectVideoActivity's recycler view from the window or a given root and clears it in
 * unbind; there are no click handlers, so no listeners need detaching.
 */
package com.zalletia.musiceditor.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BaseToolbarActivity_ViewBinding;

public class SelectVideoActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    private SelectVideoActivity target;

    @UiThread
    public SelectVideoActivity_ViewBinding(SelectVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectVideoActivity_ViewBinding(SelectVideoActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws at bind time if the layout lacks recycler_view, so setUpViewComponent can use the
        // field without a null check.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelectVideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        super.unbind();
    }
}
