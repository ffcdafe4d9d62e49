/*
 * Connects a MediaPickActivity to its album list under a root: the list goes into the target's
 * field and a row tap calls clickAlbum with the row's position. unbind nulls the field, detaches
 * the row listener and then the target, and throws if called again.
 */
package kr.pelvara.drugchat.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kr.pelvara.drugchat.R;

/**
 * Binds the album list and routes row taps to clickAlbum; unbind() reverses it.
 */
public class MediaPickActivity_ViewBinding<T extends MediaPickActivity> implements Unbinder {
  protected T target;

  private View view2131624207;

  @UiThread
  public MediaPickActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails at bind time if listViewAlbum is missing under source or is not a ListView.
    view = Utils.findRequiredView(source, R.id.listViewAlbum, "field 'listViewAlbum' and method 'clickAlbum'");
    target.listViewAlbum = Utils.castView(view, R.id.listViewAlbum, "field 'listViewAlbum'", ListView.class);
    view2131624207 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position reaches clickAlbum; the row view and the id are dropped.
        target.clickAlbum(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listViewAlbum = null;

    ((AdapterView<?>) view2131624207).setOnItemClickListener(null);
    view2131624207 = null;

    this.target = null;
  }
}
