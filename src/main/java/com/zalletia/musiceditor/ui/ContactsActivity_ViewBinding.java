/*
 * Binds ContactsActivity's back button, search field, search button and list onto its fields, and
 * its unbind method undoes that. The constructor looks up each view by id under a root view and
 * casts it to the field's type. Both clickable views send clicks to one onViewClicked and are kept
 * in fields so unbind can remove their listeners. Only the first unbind call works, because target
 * is cleared first.
 */
package com.zalletia.musiceditor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.musiceditor.R;

public class ContactsActivity_ViewBinding implements Unbinder {
  private ContactsActivity target;

  private View view2131296407;

  private View view2131296576;

  @UiThread
  public ContactsActivity_ViewBinding(ContactsActivity target) {
    // Needs the content view to be set already, or the required lookups under the decor view fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactsActivity_ViewBinding(final ContactsActivity target, View source) {
    this.target = target;

    View view;
    // The back view is found before it is cast because it also needs a click listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131296407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editPerson = Utils.findRequiredViewAsType(source, R.id.edit_person, "field 'editPerson'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_person, "field 'searchPerson' and method 'onViewClicked'");
    target.searchPerson = Utils.castView(view, R.id.search_person, "field 'searchPerson'", TextView.class);
    view2131296576 = view;
    // This listener calls the same handler as the back button, so onViewClicked has to tell them
    // apart by the view it gets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listPerson = Utils.findRequiredViewAsType(source, R.id.list_person, "field 'listPerson'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsActivity target = this.target;
    // Calling unbind twice throws here, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.editPerson = null;
    target.searchPerson = null;
    target.listPerson = null;

    view2131296407.setOnClickListener(null);
    view2131296407 = null;
    view2131296576.setOnClickListener(null);
    view2131296576 = null;
  }
}
