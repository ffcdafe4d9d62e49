/*
 * Connects an AudioRecordDialog to the views under a root: four target fields are filled and three
 * taps are forwarded, to recordStatusNext, send and cancel. Each lookup must succeed or the
 * constructor throws before any later view is bound, and unbind may be called once, clearing
 * fields and listeners in the same groups.
 */
package kr.pelvara.drugchat.audio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.pelvara.drugchat.R;

/**
 * Binds the record dialog's views and its record, send and cancel buttons; unbind() reverses it.
 */
public class AudioRecordDialog_ViewBinding<T extends AudioRecordDialog> implements Unbinder {
  protected T target;

  private View view2131624202;

  private View view2131624203;

  private View view2131624204;

  @UiThread
  public AudioRecordDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Title and description get no listener, so unbind only nulls them.
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.textViewDescription, "field 'textViewDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageViewRecord, "field 'imageViewRecord' and method 'recordStatusNext'");
    target.imageViewRecord = Utils.castView(view, R.id.imageViewRecord, "field 'imageViewRecord'", ImageView.class);
    view2131624202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordStatusNext();
      }
    });
    // The send button is both stored on the target and forwarded to send(), and the two roles
    // share this one lookup.
    view = Utils.findRequiredView(source, R.id.buttonSend, "field 'buttonSend' and method 'send'");
    target.buttonSend = Utils.castView(view, R.id.buttonSend, "field 'buttonSend'", Button.class);
    view2131624203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    // Cancel is looked up only for its listener and never stored on the target, so view2131624204
    // is the sole reference unbind has to it.
    view = Utils.findRequiredView(source, R.id.buttonCancel, "method 'cancel'");
    view2131624204 = view;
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
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewTitle = null;
    target.textViewDescription = null;
    target.imageViewRecord = null;
    target.buttonSend = null;

    view2131624202.setOnClickListener(null);
    view2131624202 = null;
    view2131624203.setOnClickListener(null);
    view2131624203 = null;
    view2131624204.setOnClickListener(null);
    view2131624204 = null;

    this.target = null;
  }
}
