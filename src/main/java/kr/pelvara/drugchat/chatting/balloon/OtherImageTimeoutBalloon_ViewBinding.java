/*
 * Binds an OtherImageTimeoutBalloon's three required views from `source` by id, and makes taps on
 * the preview image call `viewPhoto`. The two text views get no listener. `unbind` nulls all three
 * fields, removes the one listener and throws if it has already run.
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

public class OtherImageTimeoutBalloon_ViewBinding<T extends OtherImageTimeoutBalloon> implements Unbinder {
  protected T target;

  private View imageViewMessageOtherTimeoutView;

  @UiThread
  public OtherImageTimeoutBalloon_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and `viewPhoto`, because a missing id breaks both of
    // them.
    view = Utils.findRequiredView(source, R.id.imageViewMessageOtherTimeout, "field 'imageViewMessageOtherTimeout' and method 'viewPhoto'");
    target.imageViewMessageOtherTimeout = Utils.castView(view, R.id.imageViewMessageOtherTimeout, "field 'imageViewMessageOtherTimeout'", ImageView.class);
    imageViewMessageOtherTimeoutView = view;
    // Debouncing keeps a double tap from calling `viewPhoto` twice in quick succession; the
    // `viewAt` check in `viewPhoto` handles any later taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewPhoto();
      }
    });
    target.textViewOtherImageTimeoutReceivedAt = Utils.findRequiredViewAsType(source, R.id.textViewOtherImageTimeoutReceivedAt, "field 'textViewOtherImageTimeoutReceivedAt'", TextView.class);
    // This view is only assigned; the balloon sets its text in `loadView`.
    target.textViewTimeoutImageDescription = Utils.findRequiredViewAsType(source, R.id.textViewTimeoutImageDescription, "field 'textViewTimeoutImageDescription'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageViewMessageOtherTimeout = null;
    target.textViewOtherImageTimeoutReceivedAt = null;
    target.textViewTimeoutImageDescription = null;

    // Only the preview has a listener, so only its view is kept and cleared; the listener captures
    // `target`.
    imageViewMessageOtherTimeoutView.setOnClickListener(null);
    imageViewMessageOtherTimeoutView = null;

    this.target = null;
  }
}
