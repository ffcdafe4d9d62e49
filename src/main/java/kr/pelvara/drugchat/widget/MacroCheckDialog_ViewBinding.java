/*
 * Binds a MacroCheckDialog to its inflated layout. The constructor looks up three required views
 * by id, stores them in the dialog's fields, sends debounced clicks on the finish button to
 * finish(), and sends each text change in the code field to onTextChanged. unbind undoes all of
 * this once: it detaches both listeners, nulls the dialog's fields and its own references, and
 * clears target last so that any later call throws.
 */
package kr.pelvara.drugchat.widget;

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

public class MacroCheckDialog_ViewBinding<T extends MacroCheckDialog> implements Unbinder {
  protected T target;

  /**
   * These are kept only so unbind can detach the listeners that the constructor attached.
   */
  private View buttonFinishView;

  private View editTextMacroCodeCheckView;

  private TextWatcher editTextMacroCodeCheckTextWatcher;

  @UiThread
  public MacroCheckDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, so a layout without the
    // button fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.buttonFinish, "field 'buttonFinish' and method 'finish'");
    target.buttonFinish = Utils.castView(view, R.id.buttonFinish, "field 'buttonFinish'", Button.class);
    buttonFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.finish();
      }
    });
    view = Utils.findRequiredView(source, R.id.editTextMacroCodeCheck, "field 'editTextMacroCodeCheck' and method 'onTextChanged'");
    target.editTextMacroCodeCheck = Utils.castView(view, R.id.editTextMacroCodeCheck, "field 'editTextMacroCodeCheck'", EditText.class);
    editTextMacroCodeCheckView = view;
    // Only onTextChanged forwards to the dialog, and it passes just the current text; the start,
    // before and count arguments are dropped.
    editTextMacroCodeCheckTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(editTextMacroCodeCheckTextWatcher);
    target.textViewMacroCode = Utils.findRequiredViewAsType(source, R.id.textViewMacroCode, "field 'textViewMacroCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.buttonFinish = null;
    target.editTextMacroCodeCheck = null;
    target.textViewMacroCode = null;

    // Listeners are removed before the references are dropped; otherwise the views would keep the
    // dialog reachable through them.
    buttonFinishView.setOnClickListener(null);
    buttonFinishView = null;
    ((TextView) editTextMacroCodeCheckView).removeTextChangedListener(editTextMacroCodeCheckTextWatcher);
    editTextMacroCodeCheckTextWatcher = null;
    editTextMacroCodeCheckView = null;

    this.target = null;
  }
}
