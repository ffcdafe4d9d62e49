/*
 * Fills UnknownBalloon's single text field from a root view, with no listeners, and unbind nulls
 * that field and then the target itself.
 */
package kr.pelvara.drugchat.chatting.balloon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kr.pelvara.drugchat.R;

/**
 * Sets UnknownBalloon's text view from views under source; unbind() clears it.
 */
public class UnknownBalloon_ViewBinding<T extends UnknownBalloon> implements Unbinder {
  protected T target;

  @UiThread
  public UnknownBalloon_ViewBinding(T target, View source) {
    this.target = target;

    // Throws at bind time if textViewUnknownReceivedAt is missing under source or is not a
    // TextView.
    target.textViewUnknownReceivedAt = Utils.findRequiredViewAsType(source, R.id.textViewUnknownReceivedAt, "field 'textViewUnknownReceivedAt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewUnknownReceivedAt = null;

    this.target = null;
  }
}
