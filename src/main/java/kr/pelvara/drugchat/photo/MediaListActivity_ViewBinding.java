/*
 * Connects a MediaListActivity to its grid under a root: the grid is stored on the target and each
 * item tap calls selectPhoto with the tapped position. unbind nulls the field, removes the item
 * listener through the kept view and then drops the target, so a second call throws.
 */
package kr.pelvara.drugchat.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kr.pelvara.drugchat.R;

/**
 * Binds the media grid and routes item taps to selectPhoto; unbind() reverses it.
 */
public class MediaListActivity_ViewBinding<T extends MediaListActivity> implements Unbinder {
  protected T target;

  private View view2131624206;

  @UiThread
  public MediaListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.gridViewPhoto, "field 'gridViewPhoto' and method 'selectPhoto'");
    target.gridViewPhoto = Utils.castView(view, R.id.gridViewPhoto, "field 'gridViewPhoto'", GridView.class);
    // Kept apart from the target's field so unbind can still reach the grid after it has nulled
    // gridViewPhoto.
    view2131624206 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.selectPhoto(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gridViewPhoto = null;

    ((AdapterView<?>) view2131624206).setOnItemClickListener(null);
    view2131624206 = null;

    this.target = null;
  }
}
