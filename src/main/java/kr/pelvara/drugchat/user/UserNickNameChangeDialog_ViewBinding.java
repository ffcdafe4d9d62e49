/*
 * Connects the nickname dialog's fields and handlers to views found in a given root view, and
 * unbind undoes all of it. The constructor looks up the change button and the text field and
 * stores them in the dialog. It routes clicks to change and text edits to onTextChanged. It keeps
 * both views and the watcher so that unbind can detach exactly what was attached.
 */
package kr.pelvara.drugchat.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.pelvara.drugchat.R;

public class UserNickNameChangeDialog_ViewBinding<T extends UserNickNameChangeDialog> implements Unbinder {
  protected T target;

  /**
   * Holds the button view so that unbind can remove its click listener.
   */
  private View view2131624145;

  private View view2131624144;

  /**
   * The same watcher instance is needed later, because removeTextChangedListener only removes the
   * object that was added.
   */
  private TextWatcher view2131624144TextWatcher;

  @UiThread
  public UserNickNameChangeDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the message names the field and
    // method that depend on it.
    view = Utils.findRequiredView(source, R.id.buttonChange, "field 'buttonChange' and method 'change'");
    target.buttonChange = Utils.castView(view, R.id.buttonChange, "field 'buttonChange'", Button.class);
    view2131624145 = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into a single call of change.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.change();
      }
    });
    view = Utils.findRequiredView(source, R.id.editTextNewNickname, "field 'editTextNewNickname' and method 'onTextChanged'");
    target.editTextNewNickname = Utils.castView(view, R.id.editTextNewNickname, "field 'editTextNewNickname'", EditText.class);
    view2131624144 = view;
    // Only onTextChanged forwards anything; the before and after callbacks are left empty.
    view2131624144TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131624144TextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.buttonChange = null;
    target.editTextNewNickname = null;

    view2131624145.setOnClickListener(null);
    view2131624145 = null;
    ((TextView) view2131624144).removeTextChangedListener(view2131624144TextWatcher);
    view2131624144TextWatcher = null;
    view2131624144 = null;


    this.target = null;
  }
}
