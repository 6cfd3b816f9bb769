/*
 * Binds the toolbar field of a BaseToolbarActivity to the view with id toolbar and clears it again
 * on unbind. The target is kept only until unbind, so a second unbind throws.
 */
package com.zalletia.musiceditor.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;

/**
 * Binds the toolbar of BaseToolbarActivity; the screens' bindings extend it and call this
 * constructor first, and this unbind last.
 */
public class BaseToolbarActivity_ViewBinding implements Unbinder {
  private BaseToolbarActivity target;

  @UiThread
  public BaseToolbarActivity_ViewBinding(BaseToolbarActivity target) {
    // With no view given, the toolbar is looked up in the window's decor view, which holds the
    // whole screen content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseToolbarActivity_ViewBinding(BaseToolbarActivity target, View source) {
    this.target = target;

    // Throws when no view with this id exists or when that view is not a Toolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseToolbarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
