/*
 * Connects an album row's Holder to its three views. The constructor looks up each view by id
 * inside the row and stores it in the holder. unbind later clears those fields and drops the
 * target, so it may run only once after construction.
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

public class MediaPickActivity$AlbumAdapter$Holder_ViewBinding<T extends MediaPickActivity.AlbumAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public MediaPickActivity$AlbumAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row lacks this id or the view has another type. The
    // quoted field name is the text used in that error.
    target.imageViewAlbum = Utils.findRequiredViewAsType(source, R.id.imageViewAlbum, "field 'imageViewAlbum'", ImageView.class);
    target.textViewAlbumName = Utils.findRequiredViewAsType(source, R.id.textViewAlbumName, "field 'textViewAlbumName'", TextView.class);
    target.textViewAlbumPhotoCount = Utils.findRequiredViewAsType(source, R.id.textViewAlbumPhotoCount, "field 'textViewAlbumPhotoCount'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageViewAlbum = null;
    target.textViewAlbumName = null;
    target.textViewAlbumPhotoCount = null;

    this.target = null;
  }
}
