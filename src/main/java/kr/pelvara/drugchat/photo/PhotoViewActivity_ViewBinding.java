/*
 * Binds PhotoViewActivity's photo view and countdown label from its layout and clears both on
 * unbind. A second unbind throws because target is already null.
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

public class PhotoViewActivity_ViewBinding<T extends PhotoViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PhotoViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the layout lacks that id or the view has another
    // type.
    target.imageViewPhoto = Utils.findRequiredViewAsType(source, R.id.imageViewPhoto, "field 'imageViewPhoto'", ImageView.class);
    target.textViewRemainSeconds = Utils.findRequiredViewAsType(source, R.id.textViewRemainSeconds, "field 'textViewRemainSeconds'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageViewPhoto = null;
    target.textViewRemainSeconds = null;

    this.target = null;
  }
}
