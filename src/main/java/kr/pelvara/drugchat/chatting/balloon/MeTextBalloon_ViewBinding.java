/*
 * Connects a MeTextBalloon to its views and routes user input to it. The constructor finds four
 * required child views of `source` by id and stores them in the balloon's fields. It then attaches
 * a long-click handler to the message text and a click handler to the error icon. `unbind`
 * reverses all of this and may run only once, because a second call throws.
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

public class MeTextBalloon_ViewBinding<T extends MeTextBalloon> implements Unbinder {
  /**
   * Set to null by `unbind`; a null value marks the bindings as already released.
   */
  protected T target;

  private View textViewMessageMeView;

  private View imageViewErrorView;

  @UiThread
  public MeTextBalloon_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws if the id is absent, and its message names the described field and
    // method, so a layout missing this view fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.textViewMessageMe, "field 'textViewMessageMe' and method 'copyToClipboard'");
    target.textViewMessageMe = Utils.castView(view, R.id.textViewMessageMe, "field 'textViewMessageMe'", TextView.class);
    textViewMessageMeView = view;
    // The listener returns whatever `copyToClipboard` returns; Android treats true as the long
    // press being consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.copyToClipboard();
      }
    });
    target.progressMessage = Utils.findRequiredViewAsType(source, R.id.progressMessage, "field 'progressMessage'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.imageViewError, "field 'imageViewError' and method 'retryMessage'");
    target.imageViewError = Utils.castView(view, R.id.imageViewError, "field 'imageViewError'", ImageView.class);
    imageViewErrorView = view;
    // The debouncing listener drops a click that arrives before it re-enables itself, so a quick
    // double tap calls `retryMessage` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryMessage();
      }
    });
    target.textViewSentAt = Utils.findRequiredViewAsType(source, R.id.textViewSentAt, "field 'textViewSentAt'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewMessageMe = null;
    target.progressMessage = null;
    target.imageViewError = null;
    target.textViewSentAt = null;

    // The listeners are removed because each anonymous listener captures `target`; left in place,
    // they would keep the balloon reachable from its views.
    textViewMessageMeView.setOnLongClickListener(null);
    textViewMessageMeView = null;
    imageViewErrorView.setOnClickListener(null);
    imageViewErrorView = null;

    this.target = null;
  }
}
