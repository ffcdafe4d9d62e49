/*
 * Wires a DrawerView to the views under a source view. Each required view is looked up by id,
 * which fails with the given description if it is missing, and is cast to its field's type. Each
 * clickable view gets a debouncing listener that calls the matching DrawerView method. The
 * clickable views are also held in the view… fields so that unbind() can detach their listeners,
 * null the target's fields and clear the target. After unbind() has run once, a second call
 * throws.
 */
package kr.pelvara.drugchat.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.pelvara.drugchat.R;

public class DrawerView_ViewBinding<T extends DrawerView> implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind uses the null value to detect a repeated
   * call.
   */
  protected T target;

  /**
   * These view… fields keep each clickable view only so unbind can remove its listener; they play
   * no other part.
   */
  private View view2131624177;

  private View view2131624171;

  private View view2131624169;

  private View view2131624172;

  private View view2131624174;

  private View view2131624170;

  private View view2131624173;

  @UiThread
  public DrawerView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error raised when the id is absent or the view has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.textViewVersion, "field 'textViewVersion' and method 'dummy'");
    target.textViewVersion = Utils.castView(view, R.id.textViewVersion, "field 'textViewVersion'", TextView.class);
    view2131624177 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier dispatched click is
    // still pending, so a quick double tap on one item does not fire its method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dummy();
      }
    });
    // Display-only, with no click method, so no view… field is kept for it.
    target.textViewSelectedLanguage = Utils.findRequiredViewAsType(source, R.id.textViewSelectedLanguage, "field 'textViewSelectedLanguage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textViewInviteFriend, "field 'textViewInviteFriend' and method 'inviteFriend'");
    target.textViewInviteFriend = Utils.castView(view, R.id.textViewInviteFriend, "field 'textViewInviteFriend'", TextView.class);
    view2131624171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewBanner, "field 'imageViewBanner' and method 'blindDateBanner'");
    target.imageViewBanner = Utils.castView(view, R.id.imageViewBanner, "field 'imageViewBanner'", ImageView.class);
    view2131624169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blindDateBanner();
      }
    });
    // Bound for its click only; DrawerView has no field for this id, so nothing is assigned on the
    // target.
    view = Utils.findRequiredView(source, R.id.textViewRating, "method 'startPlayStore'");
    view2131624172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPlayStore();
      }
    });
    // selectLanguage starts a network request on each tap that gets through the debounce.
    view = Utils.findRequiredView(source, R.id.layoutSelectLanguage, "method 'selectLanguage'");
    view2131624174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewBoard, "method 'randomBoard'");
    view2131624170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.randomBoard();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewFeedback, "method 'feedback'");
    view2131624173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after a failed construction, stops here before touching any views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets later DrawerView code see that the views are gone rather than hold
    // on to them.
    target.textViewVersion = null;
    target.textViewSelectedLanguage = null;
    target.textViewInviteFriend = null;
    target.imageViewBanner = null;

    // Each listener is removed before its reference is dropped, so the view no longer refers back
    // to the target.
    view2131624177.setOnClickListener(null);
    view2131624177 = null;
    view2131624171.setOnClickListener(null);
    view2131624171 = null;
    view2131624169.setOnClickListener(null);
    view2131624169 = null;
    view2131624172.setOnClickListener(null);
    view2131624172 = null;
    view2131624174.setOnClickListener(null);
    view2131624174 = null;
    view2131624170.setOnClickListener(null);
    view2131624170 = null;
    view2131624173.setOnClickListener(null);
    view2131624173 = null;

    this.target = null;
  }
}
