/*
 * Binds BoardActivity's views by id and connects their clicks to the activity. The list item click
 * calls viewBoardMessage with the position, and the floating button calls writeNewBoard. unbind
 * clears the bound fields and removes both listeners, and it can run only once per binding.
 */
package kr.pelvara.drugchat.board;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.widget.PageableListView;

public class BoardActivity_ViewBinding<T extends BoardActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the item click listener from the same view.
   */
  private View listViewBoardMessageView;

  private View writeBoardView;

  @UiThread
  public BoardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout has no view with this id; the message names the
    // field and the method that depend on it.
    view = Utils.findRequiredView(source, R.id.listViewBoardMessage, "field 'listViewBoardMessage' and method 'viewBoardMessage'");
    target.listViewBoardMessage = Utils.castView(view, R.id.listViewBoardMessage, "field 'listViewBoardMessage'", PageableListView.class);
    listViewBoardMessageView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the clicked position is passed on; the view and row id are dropped.
        target.viewBoardMessage(p2);
      }
    });
    target.swipeRefreshLayoutBoard = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayoutBoard, "field 'swipeRefreshLayoutBoard'", SwipeRefreshLayout.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.spinnerCountryCode = Utils.findRequiredViewAsType(source, R.id.spinnerCountryCode, "field 'spinnerCountryCode'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.fabWritingBoard, "method 'writeNewBoard'");
    writeBoardView = view;
    // The debouncing listener ignores a second click that comes right after the first, so a double
    // tap does not open two writing screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.writeNewBoard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listViewBoardMessage = null;
    target.swipeRefreshLayoutBoard = null;
    target.adView = null;
    target.spinnerCountryCode = null;

    ((AdapterView<?>) listViewBoardMessageView).setOnItemClickListener(null);
    listViewBoardMessageView = null;

    writeBoardView.setOnClickListener(null);
    writeBoardView = null;

    // Clearing the target marks this binding as released.
    this.target = null;
  }
}
