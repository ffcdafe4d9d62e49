/*
 * Binds the warning activity's finish button so that a click calls startChatting; unbind later
 * detaches that listener and releases the activity.
 */
package kr.pelvara.drugchat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WarningActivity_ViewBinding<T extends WarningActivity> implements Unbinder {
  protected T target;

  private View view2131624114;

  @UiThread
  public WarningActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buttonFinish, "method 'startChatting'");
    view2131624114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startChatting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; throwing here avoids calling setOnClickListener on
    // the field nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131624114.setOnClickListener(null);
    view2131624114 = null;

    this.target = null;
  }
}
