/*
 * Connects a MeVideoBalloon to its four required child views and routes taps to it: the error icon
 * calls `retryMessage` and the thumbnail calls `viewVideo`. The constructor needs a `source` view
 * that contains every one of these ids. `unbind` detaches both listeners and nulls the fields, so
 * the views stop referencing the balloon. A second call to `unbind` throws
 * `IllegalStateException`.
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

public class MeVideoBalloon_ViewBinding<T extends MeVideoBalloon> implements Unbinder {
  protected T target;

  /**
   * Kept so `unbind` can remove the click listener that was set on this view.
   */
  private View imageViewVideoErrorView;

  private View imageViewThumbnailMessageMeView;

  @UiThread
  public MeVideoBalloon_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.textViewVideoSentAt = Utils.findRequiredViewAsType(source, R.id.textViewVideoSentAt, "field 'textViewVideoSentAt'", TextView.class);
    // This description string appears in the exception raised when the id is not found under
    // `source`.
    view = Utils.findRequiredView(source, R.id.imageViewVideoError, "field 'imageViewVideoError' and method 'retryMessage'");
    target.imageViewVideoError = Utils.castView(view, R.id.imageViewVideoError, "field 'imageViewVideoError'", ImageView.class);
    imageViewVideoErrorView = view;
    // Debouncing ignores a second tap delivered before the listener re-enables itself, which
    // prevents a double retry of the same send.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryMessage();
      }
    });
    target.progressVideoMessage = Utils.findRequiredViewAsType(source, R.id.progressVideoMessage, "field 'progressVideoMessage'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.imageViewThumbnailMessageMe, "field 'imageViewThumbnailMessageMe' and method 'viewVideo'");
    target.imageViewThumbnailMessageMe = Utils.castView(view, R.id.imageViewThumbnailMessageMe, "field 'imageViewThumbnailMessageMe'", ImageView.class);
    imageViewThumbnailMessageMeView = view;
    // A fast double tap on the thumbnail therefore starts only one viewer activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewVideo();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewVideoSentAt = null;
    target.imageViewVideoError = null;
    target.progressVideoMessage = null;
    target.imageViewThumbnailMessageMe = null;

    // The listeners must be removed because each anonymous listener holds `target`.
    imageViewVideoErrorView.setOnClickListener(null);
    imageViewVideoErrorView = null;
    imageViewThumbnailMessageMeView.setOnClickListener(null);
    imageViewThumbnailMessageMeView = null;

    this.target = null;
  }
}
