/*
 * Binds a BoardMessageActivity's reply field, refresh layout, message list and ad banner from its
 * layout, and routes clicks on the reply button to the activity's reply method. unbind clears
 * those fields, detaches the click listener and forgets the activity; a second unbind throws.
 */
package kr.pelvara.drugchat.board;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import kr.pelvara.drugchat.R;

public class BoardMessageActivity_ViewBinding<T extends BoardMessageActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener set on it.
   */
  private View buttonReplyView;

  @UiThread
  public BoardMessageActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    target.editTextReplyMessage = Utils.findRequiredViewAsType(source, R.id.editTextReplyMessage, "field 'editTextReplyMessage'", EditText.class);
    target.swipeRefreshLayoutBoardMessage = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayoutBoardMessage, "field 'swipeRefreshLayoutBoardMessage'", SwipyRefreshLayout.class);
    target.listViewBoardMessage = Utils.findRequiredViewAsType(source, R.id.listViewBoardMessage, "field 'listViewBoardMessage'", ListView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.buttonReply, "method 'reply'");
    buttonReplyView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap calls reply once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reply();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editTextReplyMessage = null;
    target.swipeRefreshLayoutBoardMessage = null;
    target.listViewBoardMessage = null;
    target.adView = null;

    // Removing the listener keeps a late click from calling reply on an activity whose bound
    // fields are now null.
    buttonReplyView.setOnClickListener(null);
    buttonReplyView = null;

    this.target = null;
  }
}
