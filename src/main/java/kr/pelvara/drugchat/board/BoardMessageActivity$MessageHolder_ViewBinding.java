/*
 * Binds a MessageHolder to the views of the post header. The constructor looks up each required
 * view by id and stores it in the holder's fields. It also attaches debounced click listeners that
 * call moreReply and likeBoard. unbind reverses this: it nulls the holder's fields, detaches both
 * listeners and drops the target, so it can run only once per binding.
 */
package kr.pelvara.drugchat.board;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.pelvara.drugchat.R;

public class BoardMessageActivity$MessageHolder_ViewBinding<T extends BoardMessageActivity.MessageHolder> implements Unbinder {
  protected T target;

  /**
   * Keeps the view found for layoutMoreReply so unbind can remove its click listener after the
   * holder field has been cleared.
   */
  private View view2131624186;

  /**
   * Keeps the like-button layout; the holder has no field for it, so this reference is the only
   * way unbind can reach it to clear its listener.
   */
  private View view2131624184;

  @UiThread
  public BoardMessageActivity$MessageHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.layoutMoreReply, "field 'layoutMoreReply' and method 'moreReply'");
    target.layoutMoreReply = view;
    view2131624186 = view;
    // Debounced, so a quick double tap calls moreReply only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreReply();
      }
    });
    target.textViewWriteAt = Utils.findRequiredViewAsType(source, R.id.textViewWriteAt, "field 'textViewWriteAt'", TextView.class);
    target.textViewWriterCountry = Utils.findRequiredViewAsType(source, R.id.textViewWriterCountry, "field 'textViewWriterCountry'", TextView.class);
    target.textViewBoardMessage = Utils.findRequiredViewAsType(source, R.id.textViewBoardMessage, "field 'textViewBoardMessage'", TextView.class);
    target.textViewWriterKey = Utils.findRequiredViewAsType(source, R.id.textViewWriterKey, "field 'textViewWriterKey'", TextView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.textViewLikeButton = Utils.findRequiredViewAsType(source, R.id.textViewLikeButton, "field 'textViewLikeButton'", TextView.class);
    target.imageViewStar = Utils.findRequiredViewAsType(source, R.id.imageViewStar, "field 'imageViewStar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layoutLikeButton, "method 'likeBoard'");
    view2131624184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.likeBoard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding must be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutMoreReply = null;
    target.textViewWriteAt = null;
    target.textViewWriterCountry = null;
    target.textViewBoardMessage = null;
    target.textViewWriterKey = null;
    target.textViewTitle = null;
    target.textViewLikeButton = null;
    target.imageViewStar = null;

    view2131624186.setOnClickListener(null);
    view2131624186 = null;
    view2131624184.setOnClickListener(null);
    view2131624184 = null;

    this.target = null;
  }
}
