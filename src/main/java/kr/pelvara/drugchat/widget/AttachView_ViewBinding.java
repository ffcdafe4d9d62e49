/*
 * Binds an AttachView to its inflated menu. It fills layout1Floor and layout2Floor, and it gives
 * five rows debounced click listeners that call the target's handlers. Every id must exist in
 * source, since the findRequired calls throw otherwise. unbind reverses this work and may run only
 * once.
 */
package kr.pelvara.drugchat.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.pelvara.drugchat.R;

public class AttachView_ViewBinding<T extends AttachView> implements Unbinder {
  protected T target;

  /**
   * Each of these fields keeps one clicked row so unbind can detach its listener.
   */
  private View view2131624154;

  private View view2131624152;

  private View view2131624153;

  private View view2131624156;

  private View view2131624157;

  @UiThread
  public AttachView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.layout1Floor = Utils.findRequiredViewAsType(source, R.id.layout1Floor, "field 'layout1Floor'", ViewGroup.class);
    target.layout2Floor = Utils.findRequiredViewAsType(source, R.id.layout2Floor, "field 'layout2Floor'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.layoutAudioFile, "method 'sendAudioFile'");
    view2131624154 = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendAudioFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutTakePhotoAlbum, "method 'takeAlbum'");
    view2131624152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutTakePhotoCapture, "method 'capturePhoto'");
    view2131624153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.capturePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutVideoFile, "method 'recordVideo'");
    view2131624156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutImageTimeoutFile, "method 'captureTimeout'");
    view2131624157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.captureTimeout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the target's references into the panel.
    target.layout1Floor = null;
    target.layout2Floor = null;

    view2131624154.setOnClickListener(null);
    view2131624154 = null;
    view2131624152.setOnClickListener(null);
    view2131624152 = null;
    view2131624153.setOnClickListener(null);
    view2131624153 = null;
    view2131624156.setOnClickListener(null);
    view2131624156 = null;
    view2131624157.setOnClickListener(null);
    view2131624157 = null;

    // A null target marks the binding as cleared for the check above.
    this.target = null;
  }
}
