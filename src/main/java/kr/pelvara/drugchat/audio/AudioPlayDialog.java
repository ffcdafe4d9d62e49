/*
 * Shows a non-cancelable dialog that plays a recorded audio file through a two-state machine held
 * in audioStatus. Tapping the record image calls next, which finishes the current state and
 * replaces it with the other, whose constructor runs initialize to set the icon and, for playback,
 * start the player and an elapsed-time counter. Dismissal calls finish on the current state so the
 * player and timer are released. setAudioPath must be called before the first tap on play.
 */
package kr.pelvara.drugchat.audio;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.trello.rxlifecycle.components.support.RxDialogFragment;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kr.pelvara.drugchat.R;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Dialog for playing a recorded audio file.
 */
public class AudioPlayDialog extends RxDialogFragment {

  @BindView(R.id.imageViewRecord)
  ImageView imageViewRecord;

  @BindView(R.id.textViewDescription)
  TextView textViewDescription;

  private String audioPath;

  private AudioStatus audioStatus;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_audio_play, null);
    ButterKnife.bind(this, view);

    // Back presses and outside touches cannot close it, so only the cancel button or code
    // dismisses the dialog.
    setCancelable(false);
    audioStatus = new AudioStatusRecorded();
    audioStatus.initialize();
    return view;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
    return dialog;
  }

  /**
   * 재생할 녹음 파일의 패스를 받는다.
   *
   * @param audioPath 파일 패스
   */
  public void setAudioPath(String audioPath) {
    this.audioPath = audioPath;
  }

  @OnClick(R.id.imageViewRecord)
  void recordStatusNext() {
    audioStatus.next();
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // audioStatus is only created in onCreateView, so the null check covers a dismissal before the
    // view exists.
    if (audioStatus != null) {
      audioStatus.finish();
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (audioStatus != null) {
      audioStatus.finish();
    }
  }

  @OnClick(R.id.buttonCancel)
  void cancel() {
    dismiss();
  }

  abstract class AudioStatus {
    public AudioStatus() {
      initialize();
    }

    abstract void initialize();

    /**
     * States advance by replacement: the base step only tears down the current state, and each
     * subclass then installs its successor.
     */
    void next() {
      finish();
    }

    void finish() {
    }
  }

  class AudioStatusRecorded extends AudioStatus {
    @Override
    void initialize() {
      imageViewRecord.setImageResource(R.drawable.ic_av_play_arrow);
    }

    @Override
    void next() {
      super.next();
      audioStatus = new AudioStatusPlaying();
    }
  }

  class AudioStatusPlaying extends AudioStatus {

    private MediaPlayer mediaPlayer;
    private Subscription subscription;
    private int second = 1;

    /**
     * Runs from the base constructor before this class's field initializers, so second is set to 1
     * afterwards while mediaPlayer and subscription keep the values assigned here.
     */
    @Override
    void initialize() {
      textViewDescription.setText("00:00");
      // Updates the elapsed time once per second
      subscription = Observable.just(0)
          .delay(1, TimeUnit.SECONDS)
          .repeat()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(tick -> {
            // just(0).delay(1s).repeat() gives a tick about every second; for example, when second
            // is 75, min is 1 and sec is 15, shown as 01:15.
            int min = second / 60;
            int sec = second % 60;
            textViewDescription.setText(String.format("%02d:%02d", min, sec));
            second += 1;
          });

      imageViewRecord.setImageResource(R.drawable.ic_av_stop);
      try {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(audioPath);
        mediaPlayer.prepare();
        mediaPlayer.setOnPreparedListener(mp -> mediaPlayer.start());
        // When playback ends, next releases the player and timer and swaps back to the play-icon
        // state.
        mediaPlayer.setOnCompletionListener(mp -> next());
      } catch (IOException e) {
        Log.e("AudioRecordDialog", "prepare() failed");
      }
    }

    @Override
    void next() {
      super.next();
      audioStatus = new AudioStatusRecorded();
    }

    @Override
    void finish() {
      super.finish();
      // The player is released and nulled so a later finish call, such as from both dismiss and
      // onDismiss, skips it.
      if (mediaPlayer != null) {
        mediaPlayer.release();
        mediaPlayer = null;
      }

      subscription.unsubscribe();
    }
  }
}
