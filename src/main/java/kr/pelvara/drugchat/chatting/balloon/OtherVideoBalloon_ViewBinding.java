/*
 * Connects an OtherVideoBalloon to its thumbnail and time views, with clicks on the thumbnail
 * calling viewVideo. unbind clears the fields and the listener, and it can run only once.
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

public class OtherVideoBalloon_ViewBinding<T extends OtherVideoBalloon> implements Unbinder {
  protected T target;

  private View imageViewVideoMessageOtherView;

  @UiThread
  public OtherVideoBalloon_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the description string names both the field and the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.imageViewVideoMessageOther, "field 'imageViewVideoMessageOther' and method 'viewVideo'");
    target.imageViewVideoMessageOther = Utils.castView(view, R.id.imageViewVideoMessageOther, "field 'imageViewVideoMessageOther'", ImageView.class);
    imageViewVideoMessageOtherView = view;
    // DebouncingOnClickListener drops further clicks that arrive before its reset runs, so a rapid
    // double tap calls viewVideo only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewVideo();
      }
    });
    target.textViewOtherVideoReceivedAt = Utils.findRequiredViewAsType(source, R.id.textViewOtherVideoReceivedAt, "field 'textViewOtherVideoReceivedAt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageViewVideoMessageOther = null;
    target.textViewOtherVideoReceivedAt = null;

    // Detaching the listener means the view no longer holds the target through the anonymous
    // listener class.
    imageViewVideoMessageOtherView.setOnClickListener(null);
    imageViewVideoMessageOtherView = null;

    this.target = null;
  }
}
