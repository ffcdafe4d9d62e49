/*
 * Connects MeImageBalloon's four annotated fields and two click handlers to the row's views, and
 * disconnects them on unbind. Each required view is found by id and cast to its field type. The
 * error icon gets a debouncing listener that calls retryMessage, and the picture gets one that
 * calls viewPhoto. Both views are kept privately so unbind can remove those listeners; after
 * unbind the target's view fields are null, and a second unbind throws.
 */
package kr.pelvara.drugchat.chatting.balloon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.pelvara.drugchat.R;

public class MeImageBalloon_ViewBinding<T extends MeImageBalloon> implements Unbinder {
  protected T target;

  private View view2131624195;

  private View view2131624193;

  @UiThread
  public MeImageBalloon_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.textViewImageSentAt = Utils.findRequiredViewAsType(source, R.id.textViewImageSentAt, "field 'textViewImageSentAt'", TextView.class);
    // This throws if the id is absent from the source view; the string names the field and method
    // for that error.
    view = Utils.findRequiredView(source, R.id.imageViewImageError, "field 'imageViewImageError' and method 'retryMessage'");
    target.imageViewImageError = Utils.castView(view, R.id.imageViewImageError, "field 'imageViewImageError'", ImageView.class);
    view2131624193 = view;
    // Debouncing ignores a tap that follows too closely on the previous one, so a double tap
    // triggers a single resend.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryMessage();
      }
    });
    target.progressImageMessage = Utils.findRequiredViewAsType(source, R.id.progressImageMessage, "field 'progressImageMessage'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.imageViewMessageMe, "field 'imageViewMessageMe' and method 'viewPhoto'");
    target.imageViewMessageMe = Utils.castView(view, R.id.imageViewMessageMe, "field 'imageViewMessageMe'", ImageView.class);
    view2131624195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewPhoto();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    MeImageBalloon target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewImageSentAt = null;
    target.imageViewImageError = null;
    target.progressImageMessage = null;
    target.imageViewMessageMe = null;

    view2131624193.setOnClickListener(null);
    view2131624193 = null;
    view2131624195.setOnClickListener(null);
    view2131624195 = null;

    this.target = null;
  }
}
