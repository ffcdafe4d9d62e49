/*
 * Connects an OtherTextBalloon to its views. The constructor finds the message and time TextViews
 * inside the source view, assigns them to the target's fields, and routes long clicks on the
 * message view to copyToClipboard. unbind reverses this exactly once: it clears the fields,
 * detaches the listener and drops the target.
 */
package kr.pelvara.drugchat.chatting.balloon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kr.pelvara.drugchat.R;

public class OtherTextBalloon_ViewBinding<T extends OtherTextBalloon> implements Unbinder {
  protected T target;

  private View textViewMessageOtherView;

  @UiThread
  public OtherTextBalloon_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception that quotes this description when the id is missing
    // from the source layout.
    view = Utils.findRequiredView(source, R.id.textViewMessageOther, "field 'textViewMessageOther' and method 'copyToClipboard'");
    target.textViewMessageOther = Utils.castView(view, R.id.textViewMessageOther, "field 'textViewMessageOther'", TextView.class);
    textViewMessageOtherView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.copyToClipboard();
      }
    });
    target.textViewOtherTextReceivedAt = Utils.findRequiredViewAsType(source, R.id.textViewOtherTextReceivedAt, "field 'textViewOtherTextReceivedAt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewMessageOther = null;
    target.textViewOtherTextReceivedAt = null;

    textViewMessageOtherView.setOnLongClickListener(null);
    textViewMessageOtherView = null;

    this.target = null;
  }
}
