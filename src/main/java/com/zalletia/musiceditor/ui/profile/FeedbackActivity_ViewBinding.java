/*
 * Binds the feed_tollbar view to FeedbackActivity.feedTollbar and sends its clicks to
 * onViewClicked; unbind undoes both and may run once.
 */
package com.zalletia.musiceditor.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View feedTollbarView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // With no source view given, the activity's window decor view is the root searched for the
    // toolbar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.feed_tollbar, "field 'feedTollbar' and method 'onViewClicked'");
    target.feedTollbar = Utils.castView(view, R.id.feed_tollbar, "field 'feedTollbar'", Toolbar.class);
    feedTollbarView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a double tap calls onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedTollbar = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    feedTollbarView.setOnClickListener(null);
    feedTollbarView = null;
  }
}
