/*
 * Wires BoardSettingActivity to its layout. The constructor finds the nickname text and progress
 * bar and stores them in the activity, then routes clicks on the change-nickname view to
 * changeNickName. unbind clears those fields and the click listener, and it can run only once.
 */
package kr.pelvara.drugchat.board;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.pelvara.drugchat.R;

public class BoardSettingActivity_ViewBinding<T extends BoardSettingActivity> implements Unbinder {
  protected T target;

  private View viewChangeNickName;

  @UiThread
  public BoardSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.textViewNickName = Utils.findRequiredViewAsType(source, R.id.textViewNickName, "field 'textViewNickName'", TextView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progressBarLoading, "field 'progressBar'");
    View view;
    view = Utils.findRequiredView(source, R.id.textViewChangeNickName, "method 'changeNickName'");
    viewChangeNickName = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeNickName();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewNickName = null;
    target.progressBar = null;

    // The listener is removed because the view may outlive this binding.
    viewChangeNickName.setOnClickListener(null);
    viewChangeNickName = null;

    this.target = null;
  }
}
