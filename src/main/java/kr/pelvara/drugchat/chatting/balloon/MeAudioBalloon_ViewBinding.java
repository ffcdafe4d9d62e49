/*
 * Wires MeAudioBalloon's annotated fields and click handlers to views in a row, and undoes that on
 * unbind. The constructor looks up each required view by id, casts it to the field's type and
 * stores it in the target. The two clickable views get debouncing listeners that call playAudio
 * and retryMessage, and they are kept in private fields so unbind can detach those listeners;
 * unbind works only once.
 */
package kr.pelvara.drugchat.chatting.balloon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.pelvara.drugchat.R;

public class MeAudioBalloon_ViewBinding<T extends MeAudioBalloon> implements Unbinder {
  protected T target;

  private View view2131624191;

  private View view2131624189;

  @UiThread
  public MeAudioBalloon_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This fails with an exception naming the field and method if the row lacks this id.
    view = Utils.findRequiredView(source, R.id.textViewAudioMessageMe, "field 'textViewAudioMessageMe' and method 'playAudio'");
    target.textViewAudioMessageMe = Utils.castView(view, R.id.textViewAudioMessageMe, "field 'textViewAudioMessageMe'", TextView.class);
    view2131624191 = view;
    // Debouncing drops a tap that follows too closely on the previous one, so a quick double tap
    // does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAudio();
      }
    });
    target.textViewAudioSentAt = Utils.findRequiredViewAsType(source, R.id.textViewAudioSentAt, "field 'textViewAudioSentAt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageViewAudioError, "field 'imageViewAudioError' and method 'retryMessage'");
    target.imageViewAudioError = Utils.castView(view, R.id.imageViewAudioError, "field 'imageViewAudioError'", ImageView.class);
    view2131624189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryMessage();
      }
    });
    target.progressAudioMessage = Utils.findRequiredViewAsType(source, R.id.progressAudioMessage, "field 'progressAudioMessage'", ProgressBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MeAudioBalloon target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewAudioMessageMe = null;
    target.textViewAudioSentAt = null;
    target.imageViewAudioError = null;
    target.progressAudioMessage = null;

    view2131624191.setOnClickListener(null);
    view2131624191 = null;
    view2131624189.setOnClickListener(null);
    view2131624189 = null;

    this.target = null;
  }
}
