/*
 * Connects a list row holder's two view fields to the views found by id in the row, failing if
 * either is absent or of the wrong type, and clears them again on unbind.
 */
package kr.pelvara.drugchat.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kr.pelvara.drugchat.R;

public class MediaListActivity$PhotoListAdapter$Holder_ViewBinding<T extends MediaListActivity.PhotoListAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public MediaListActivity$PhotoListAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    target.imageViewPhoto = Utils.findRequiredViewAsType(source, R.id.imageViewPhoto, "field 'imageViewPhoto'", ImageView.class);
    target.textViewVideoDescription = Utils.findRequiredViewAsType(source, R.id.textViewVideoDescription, "field 'textViewVideoDescription'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageViewPhoto = null;
    target.textViewVideoDescription = null;

    this.target = null;
  }
}
