/*
 * Binds the nine row views of a board list item onto a BoardAdapter.Holder and later clears them.
 * The constructor looks up each view by id inside the given row view and stores it on the holder.
 * unbind nulls the same fields and drops the holder reference, so each binding can be unbound only
 * once.
 */
package kr.pelvara.drugchat.board;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kr.pelvara.drugchat.R;

public class BoardAdapter$Holder_ViewBinding<T extends BoardAdapter.Holder> implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  protected T target;

  @UiThread
  public BoardAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the row or the
    // view has another type, so the row layout must contain all nine ids with matching widget
    // types.
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.textViewReadCount = Utils.findRequiredViewAsType(source, R.id.textViewReadCount, "field 'textViewReadCount'", TextView.class);
    target.textViewCountry = Utils.findRequiredViewAsType(source, R.id.textViewCountry, "field 'textViewCountry'", TextView.class);
    target.textViewWriterKey = Utils.findRequiredViewAsType(source, R.id.textViewWriterKey, "field 'textViewWriterKey'", TextView.class);
    target.textViewCreatedAt = Utils.findRequiredViewAsType(source, R.id.textViewCreatedAt, "field 'textViewCreatedAt'", TextView.class);
    target.textViewReplyCount = Utils.findRequiredViewAsType(source, R.id.textViewReplyCount, "field 'textViewReplyCount'", TextView.class);
    target.textViewLikeCount = Utils.findRequiredViewAsType(source, R.id.textViewLikeCount, "field 'textViewLikeCount'", TextView.class);
    target.textViewBoardType = Utils.findRequiredViewAsType(source, R.id.textViewBoardType, "field 'textViewBoardType'", TextView.class);
    target.imageViewStar = Utils.findRequiredViewAsType(source, R.id.imageViewStar, "field 'imageViewStar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing twice is treated as a usage error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewTitle = null;
    target.textViewReadCount = null;
    target.textViewCountry = null;
    target.textViewWriterKey = null;
    target.textViewCreatedAt = null;
    target.textViewReplyCount = null;
    target.textViewLikeCount = null;
    target.textViewBoardType = null;
    target.imageViewStar = null;

    this.target = null;
  }
}
