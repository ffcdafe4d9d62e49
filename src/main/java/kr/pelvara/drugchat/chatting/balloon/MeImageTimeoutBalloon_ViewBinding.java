/*
 * Binds MeImageTimeoutBalloon's five annotated fields and its two click handlers to views in the
 * row, and clears them on unbind. Required views are found by id and cast to the field type; a
 * missing view fails with a message that names the field. The error icon and the picture get
 * debouncing listeners that call retryMessage and viewPhoto. Those two views are held privately so
 * unbind can detach the listeners, and unbind then nulls every bound field and the target, so a
 * second call throws.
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

public class MeImageTimeoutBalloon_ViewBinding<T extends MeImageTimeoutBalloon> implements Unbinder {
  protected T target;

  private View view2131624199;

  private View view2131624197;

  @UiThread
  public MeImageTimeoutBalloon_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.textViewImageTimeoutSentAt = Utils.findRequiredViewAsType(source, R.id.textViewImageTimeoutSentAt, "field 'textViewImageTimeoutSentAt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageViewImageTimeoutError, "field 'imageViewImageTimeoutError' and method 'retryMessage'");
    target.imageViewImageTimeoutError = Utils.castView(view, R.id.imageViewImageTimeoutError, "field 'imageViewImageTimeoutError'", ImageView.class);
    view2131624197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryMessage();
      }
    });
    target.progressImageTimeoutMessage = Utils.findRequiredViewAsType(source, R.id.progressImageTimeoutMessage, "field 'progressImageTimeoutMessage'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.imageViewMessageTimeoutMe, "field 'imageViewMessageTimeoutMe' and method 'viewPhoto'");
    target.imageViewMessageTimeoutMe = Utils.castView(view, R.id.imageViewMessageTimeoutMe, "field 'imageViewMessageTimeoutMe'", ImageView.class);
    view2131624199 = view;
    // Debouncing drops a tap that follows too closely on the previous one, so a quick double tap
    // runs viewPhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewPhoto();
      }
    });
    // The caption view has no handler, so it is only found and cast.
    target.textViewMeTimeoutImageDescription = Utils.findRequiredViewAsType(source, R.id.textViewMeTimeoutImageDescription, "field 'textViewMeTimeoutImageDescription'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MeImageTimeoutBalloon target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewImageTimeoutSentAt = null;
    target.imageViewImageTimeoutError = null;
    target.progressImageTimeoutMessage = null;
    target.imageViewMessageTimeoutMe = null;
    target.textViewMeTimeoutImageDescription = null;

    // The listeners are removed from the held views so they no longer call into the cleared
    // target.
    view2131624197.setOnClickListener(null);
    view2131624197 = null;
    view2131624199.setOnClickListener(null);
    view2131624199 = null;

    this.target = null;
  }
}
