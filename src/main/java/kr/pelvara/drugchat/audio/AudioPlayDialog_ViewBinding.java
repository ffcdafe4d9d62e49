/*
 * Connects an AudioPlayDialog to the views under a root: the constructor fills the target's image
 * and text fields and hooks two taps to recordStatusNext and cancel, and unbind clears the fields
 * and the listeners. The two private view fields exist only so unbind can detach those listeners;
 * the cancel button never reaches the target.
 */
package kr.pelvara.drugchat.audio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.pelvara.drugchat.R;

/**
 * Binds the play dialog's views and its play and cancel buttons; unbind() reverses it.
 */
public class AudioPlayDialog_ViewBinding<T extends AudioPlayDialog> implements Unbinder {
  protected T target;

  private View view2131624200;

  private View view2131624201;

  @UiThread
  public AudioPlayDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and its message names the field and method, so
    // a layout without this view fails at bind time.
    view = Utils.findRequiredView(source, R.id.imageViewRecord, "field 'imageViewRecord' and method 'recordStatusNext'");
    target.imageViewRecord = Utils.castView(view, R.id.imageViewRecord, "field 'imageViewRecord'", ImageView.class);
    view2131624200 = view;
    // The debouncing listener ignores taps until the reset it posts on the main thread runs, so a
    // quick double tap calls recordStatusNext only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordStatusNext();
      }
    });
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.textViewDescription, "field 'textViewDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonCancel, "method 'cancel'");
    view2131624201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageViewRecord = null;
    target.textViewDescription = null;

    view2131624200.setOnClickListener(null);
    view2131624200 = null;
    view2131624201.setOnClickListener(null);
    view2131624201 = null;

    this.target = null;
  }
}
