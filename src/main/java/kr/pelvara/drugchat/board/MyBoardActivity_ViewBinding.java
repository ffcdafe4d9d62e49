/*
 * Connects a MyBoardActivity to the views under a root: a refresh layout, a list and a banner are
 * stored on the target, and the list's row taps are forwarded with their position. The list's
 * listener is the only one attached, so unbind detaches just that one after nulling the three
 * fields, and a second unbind throws.
 */
package kr.pelvara.drugchat.board;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.widget.PageableListView;

/**
 * Binds the activity's list, refresh layout and banner, and routes row taps to viewBoardMessage.
 */
public class MyBoardActivity_ViewBinding<T extends MyBoardActivity> implements Unbinder {
  protected T target;

  private View view2131624205;

  @UiThread
  public MyBoardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayoutBoard = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayoutBoard, "field 'swipeRefreshLayoutBoard'", SwipeRefreshLayout.class);
    // The view with id listViewMyBoard lands in the field listViewBoardMessage, and castView
    // throws if it is not a PageableListView.
    view = Utils.findRequiredView(source, R.id.listViewMyBoard, "field 'listViewBoardMessage' and method 'viewBoardMessage'");
    target.listViewBoardMessage = Utils.castView(view, R.id.listViewMyBoard, "field 'listViewBoardMessage'", PageableListView.class);
    view2131624205 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position p2 is passed on; the row view and the id are dropped.
        target.viewBoardMessage(p2);
      }
    });
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayoutBoard = null;
    target.listViewBoardMessage = null;
    target.adView = null;

    ((AdapterView<?>) view2131624205).setOnItemClickListener(null);
    view2131624205 = null;

    this.target = null;
  }
}
