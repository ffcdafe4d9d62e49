/*
 * Binds an OtherImageBalloon's preview image and time text from `source` by id, and makes taps on
 * the preview call `viewPhoto`. `unbind` nulls both fields and removes the listener. Calling
 * `unbind` a second time throws `IllegalStateException`.
 */
package kr.pelvara.drugchat.chatting.balloon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.pelvara.drugchat.R;

public class OtherImageBalloon_ViewBinding<T extends OtherImageBalloon> implements Unbinder {
  protected T target;

  private View imageViewMessageOtherView;

  @UiThread
  public OtherImageBalloon_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field assignment and the listener, and its description names both
    // for the missing-view error.
    view = Utils.findRequiredView(source, R.id.imageViewMessageOther, "field 'imageViewMessageOther' and method 'viewPhoto'");
    target.imageViewMessageOther = Utils.castView(view, R.id.imageViewMessageOther, "field 'imageViewMessageOther'", ImageView.class);
    imageViewMessageOtherView = view;
    // Debounced so a fast double tap starts the photo viewer only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewPhoto();
      }
    });
    target.textViewOtherImageReceivedAt = Utils.findRequiredViewAsType(source, R.id.textViewOtherImageReceivedAt, "field 'textViewOtherImageReceivedAt'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageViewMessageOther = null;
    target.textViewOtherImageReceivedAt = null;

    // The listener is cleared because the anonymous class captures `target`.
    imageViewMessageOtherView.setOnClickListener(null);
    imageViewMessageOtherView = null;

    this.target = null;
  }
}
