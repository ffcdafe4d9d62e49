/*
 * Fills the seven view fields of a reply row Holder from the given row view by id. Each lookup
 * fails with a message naming the field when the view is missing. No listeners are attached, so
 * unbind only nulls those fields and the target, and a second call throws because target is
 * already null.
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

public class BoardMessageActivity$ReplyAdapter$Holder_ViewBinding<T extends BoardMessageActivity.ReplyAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public BoardMessageActivity$ReplyAdapter$Holder_ViewBinding(T target, View source) {
    // The target is kept only so unbind can later clear the same fields.
    this.target = target;

    // findRequiredViewAsType also casts to the given class, so an id that points at another widget
    // type fails here rather than at first use.
    target.textViewCountry = Utils.findRequiredViewAsType(source, R.id.textViewCountry, "field 'textViewCountry'", TextView.class);
    target.textViewReplyDate = Utils.findRequiredViewAsType(source, R.id.textViewReplyDate, "field 'textViewReplyDate'", TextView.class);
    target.textViewWriterKey = Utils.findRequiredViewAsType(source, R.id.textViewWriterKey, "field 'textViewWriterKey'", TextView.class);
    target.textViewReplyMessage = Utils.findRequiredViewAsType(source, R.id.textViewReplyMessage, "field 'textViewReplyMessage'", TextView.class);
    target.textViewReplyDelete = Utils.findRequiredViewAsType(source, R.id.textViewReplyDelete, "field 'textViewReplyDelete'", TextView.class);
    target.textViewHostMark = Utils.findRequiredViewAsType(source, R.id.textViewHostMark, "field 'textViewHostMark'", TextView.class);
    target.imageViewStar = Utils.findRequiredViewAsType(source, R.id.imageViewStar, "field 'imageViewStar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewCountry = null;
    target.textViewReplyDate = null;
    target.textViewWriterKey = null;
    target.textViewReplyMessage = null;
    target.textViewReplyDelete = null;
    target.textViewHostMark = null;
    target.imageViewStar = null;

    this.target = null;
  }
}
