/*
 * Fills SystemBalloon's one view field from a root view and empties it again on unbind; nothing
 * here listens to taps.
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
 * Sets SystemBalloon's text view from views under source; unbind() clears it.
 */
public class SystemBalloon_ViewBinding<T extends SystemBalloon> implements Unbinder {
  protected T target;

  @UiThread
  public SystemBalloon_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing under source or the view is not a TextView.
    target.textViewMessageSystem = Utils.findRequiredViewAsType(source, R.id.textViewMessageSystem, "field 'textViewMessageSystem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice reaches this with target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewMessageSystem = null;

    this.target = null;
  }
}
