/*
 * Binds an OtherAudioBalloon's two text views from `source` by id and makes taps on the audio text
 * call `playAudio`. `unbind` nulls both fields and drops the listener. It throws if the bindings
 * were already cleared.
 */
package kr.pelvara.drugchat.chatting.balloon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.pelvara.drugchat.R;

public class OtherAudioBalloon_ViewBinding<T extends OtherAudioBalloon> implements Unbinder {
  protected T target;

  private View textViewAudioMessageOtherView;

  @UiThread
  public OtherAudioBalloon_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Both the field and the click handler need this id, so the view is looked up once and reused
    // for each.
    view = Utils.findRequiredView(source, R.id.textViewAudioMessageOther, "field 'textViewAudioMessageOther' and method 'playAudio'");
    target.textViewAudioMessageOther = Utils.castView(view, R.id.textViewAudioMessageOther, "field 'textViewAudioMessageOther'", TextView.class);
    textViewAudioMessageOtherView = view;
    // Debounced so a fast double tap does not open two playback dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAudio();
      }
    });
    target.textViewOtherAudioReceivedAt = Utils.findRequiredViewAsType(source, R.id.textViewOtherAudioReceivedAt, "field 'textViewOtherAudioReceivedAt'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewAudioMessageOther = null;
    target.textViewOtherAudioReceivedAt = null;

    // This is the only view given a listener, so it is the only view kept and cleared here.
    textViewAudioMessageOtherView.setOnClickListener(null);
    textViewAudioMessageOtherView = null;

    this.target = null;
  }
}
