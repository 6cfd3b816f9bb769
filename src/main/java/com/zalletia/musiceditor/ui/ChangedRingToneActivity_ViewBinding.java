/*
 * Binds a ChangedRingToneActivity's views and strings onto its fields, and its unbind method
 * undoes that. The constructor looks up each view by id under a root view and casts it to the
 * field's type. It keeps the search and back views in fields so unbind can remove their click
 * listeners later. It also reads three toast strings from the root's resources. Only the first
 * call to unbind works, because it clears target before anything else.
 */
package com.zalletia.musiceditor.ui;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;
import com.kodmap.library.kmrecyclerviewstickyheader.KmRecyclerView;

public class ChangedRingToneActivity_ViewBinding implements Unbinder {
  private ChangedRingToneActivity target;

  private View view2131296669;

  private View view2131296407;

  @UiThread
  public ChangedRingToneActivity_ViewBinding(ChangedRingToneActivity target) {
    // Uses the window's decor view as the search root, so it must run after the content view is
    // set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangedRingToneActivity_ViewBinding(final ChangedRingToneActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_changed, "field 'mRecyclerView'", KmRecyclerView.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mSearch'", EditText.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTvTips'", AppCompatTextView.class);
    // The view is found and cast in two separate steps because the same object fills the typed
    // field and also gets the click listener.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
    target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    view2131296669 = view;
    // Both the search and back listeners call the same onViewClicked, so that method has to tell
    // them apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131296407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    // The strings are read once, at bind time, from the root view's context.
    Resources res = source.getContext().getResources();
    target.mToastSearchResultEmpty = res.getString(R.string.toast_search_result_empty);
    target.mToastKeywordEmpty = res.getString(R.string.toast_keyword_empty);
    target.mToastSearching = res.getString(R.string.toast_searching);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangedRingToneActivity target = this.target;
    // A second unbind throws here, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSearch = null;
    target.mTvTips = null;
    target.mTvSearch = null;
    target.imgBack = null;

    // Removing the listeners stops the views from holding references back to the activity.
    view2131296669.setOnClickListener(null);
    view2131296669 = null;
    view2131296407.setOnClickListener(null);
    view2131296407 = null;
  }
}
