/*
 * Connects BoardWriteActivity's title and content fields to the views in its layout and clears
 * them again on unbind.
 */
package kr.pelvara.drugchat.board;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kr.pelvara.drugchat.R;

public class BoardWriteActivity_ViewBinding<T extends BoardWriteActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BoardWriteActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not an EditText, and the
    // quoted text names the field in that error.
    target.editTextBoardTitle = Utils.findRequiredViewAsType(source, R.id.editTextBoardTitle, "field 'editTextBoardTitle'", EditText.class);
    target.editTextBoardContent = Utils.findRequiredViewAsType(source, R.id.editTextBoardContent, "field 'editTextBoardContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editTextBoardTitle = null;
    target.editTextBoardContent = null;

    this.target = null;
  }
}
