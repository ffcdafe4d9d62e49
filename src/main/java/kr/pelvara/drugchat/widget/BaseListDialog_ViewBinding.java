/*
 * Connects a BaseListDialog to the views under a root: a title, a subtitle and a list are stored
 * on the target, and a list row tap calls selectItem with its position. unbind nulls the three
 * fields, detaches the row listener through the kept view and drops the target; a second unbind
 * throws.
 */
package kr.pelvara.drugchat.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kr.pelvara.drugchat.R;

/**
 * Binds the list dialog's titles and list, and routes row taps to selectItem.
 */
public class BaseListDialog_ViewBinding<T extends BaseListDialog> implements Unbinder {
  protected T target;

  private View view2131624208;

  @UiThread
  public BaseListDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has the wrong type, so a layout lacking
    // either title fails here.
    target.textViewListDialogTitle = Utils.findRequiredViewAsType(source, R.id.textViewListDialogTitle, "field 'textViewListDialogTitle'", TextView.class);
    target.textViewListDialogSubTitle = Utils.findRequiredViewAsType(source, R.id.textViewListDialogSubTitle, "field 'textViewListDialogSubTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.listView, "field 'listView' and method 'selectItem'");
    target.listView = Utils.castView(view, R.id.listView, "field 'listView'", ListView.class);
    view2131624208 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.selectItem(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewListDialogTitle = null;
    target.textViewListDialogSubTitle = null;
    target.listView = null;

    ((AdapterView<?>) view2131624208).setOnItemClickListener(null);
    // The row listener was removed just above; without that, a later tap would still call
    // selectItem on the unbound target.
    view2131624208 = null;

    this.target = null;
  }
}
