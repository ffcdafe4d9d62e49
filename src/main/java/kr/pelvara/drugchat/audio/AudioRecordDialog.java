/*
 * Runs a dialog that records a voice clip from the microphone into a new file, lets the user play
 * it back, and hands the file to a listener on Send. The record button drives a state machine held
 * in audioStatus: Default, then Recording, then Recorded, then Playing, and back to Recorded on a
 * tap or at the end of playback. Each transition calls finish() on the current state before the
 * next state's constructor sets up the UI, so the recorder or player and its timer are released
 * first. Dismissing the dialog finishes whatever state is current.
 */
package kr.pelvara.drugchat.audio;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.trello.rxlifecycle.components.support.RxDialogFragment;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kr.pelvara.drugchat.R;
import kr.pelvara.drugchat.utils.FileUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AudioRecordDialog extends RxDialogFragment {

    @BindView(R.id.textViewTitle) TextView textViewTitle;
    @BindView(R.id.textViewDescription) TextView textViewDescription;
    @BindView(R.id.imageViewRecord) ImageView imageViewRecord;
    @BindView(R.id.buttonSend) Button buttonSend;

    /**
     * Set by the Recording state to a new file from FileUtils, then read by playback and send();
     * it is null until recording starts.
     */
    private File audioFile;

    private OnRecordListener onRecordListener;

    /**
     * Replaced by each state's next(), so the next tap acts on the newest state.
     */
    private AudioStatus audioStatus;

    public AudioRecordDialog() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_audio_record, null);
        ButterKnife.bind(this, rootView);

        // Back presses and outside touches do not close the dialog, so it ends only through
        // Cancel, Send or a call to dismiss().
        setCancelable(false);

        audioStatus = new AudioStatusDefault();
        audioStatus.initialize();

        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Leaves the keyboard's visibility as it was instead of letting the dialog window change
        // it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        return dialog;
    }

    @OnClick(R.id.imageViewRecord)
    void recordStatusNext() {
        audioStatus.next();
    }

    /**
     * Both dismiss() and onDismiss() finish the current state, so a state's finish() can run twice
     * and has to tolerate that.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if(audioStatus != null) {
            audioStatus.finish();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if(audioStatus != null) {
            audioStatus.finish();
        }
    }

    @OnClick(R.id.buttonCancel)
    void cancel() {
        dismiss();
    }

    /**
     * Passes the file on only when a listener is set and the recording exists on disk; the dialog
     * closes either way.
     */
    @OnClick(R.id.buttonSend)
    void send() {
        if(onRecordListener != null) {
            if(audioFile != null && audioFile.exists()) {
                onRecordListener.onRecorded(audioFile);
            }
        }

        dismiss();
    }

    /**
     * Toggles clickability and greys the text out instead of disabling the button.
     */
    private void setEnableSendButton(boolean enable) {
        buttonSend.setClickable(enable);
        buttonSend.setTextColor(enable? getResources().getColor(android.R.color.primary_text_light) : getResources().getColor(R.color.greyPrimary));
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    // State of the record button; each state sets up its UI as soon as it is created.
    abstract class AudioStatus {

        /**
         * Because the constructor calls initialize(), a subclass's override runs before that
         * subclass's field initializers; fields assigned there, such as subscription, have no
         * initializers of their own, while second = 1 is assigned only after initialize() returns.
         */
        public AudioStatus() {
            initialize();
        }

        abstract void initialize();

        /**
         * Base transition: releases this state's resources; overrides then install the following
         * state.
         */
        void next() {
            finish();
        }

        void finish() {

        }
    }

    class AudioStatusDefault extends AudioStatus {

        @Override
        void initialize() {
            textViewDescription.setText(getString(R.string.click_button));

            setEnableSendButton(false);

            imageViewRecord.setImageResource(R.drawable.ic_av_mic);
        }

        @Override
        void next() {
            super.next();

            audioStatus = new AudioStatusRecording();
        }
    }

    class AudioStatusRecording extends AudioStatus {

        private MediaRecorder mediaRecorder;
        private Subscription subscription;
        /**
         * Seconds shown on the next tick; the first tick after one second shows 00:01, and 75
         * gives 75/60 = 1 and 75%60 = 15, shown as 01:15.
         */
        private int second = 1;

        @Override
        void initialize() {
            textViewDescription.setText("00:00");

            setEnableSendButton(false);

            imageViewRecord.setImageResource(R.drawable.ic_av_stop);

            // Emits after a one-second delay and re-subscribes after each item, giving a tick
            // about every second; the label is updated on the main thread.
            subscription = Observable.just(0)
                    .delay(1, TimeUnit.SECONDS)
                    .repeat()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> {
                        int min = second/60;
                        int sec = second%60;

                        textViewDescription.setText(String.format("%02d:%02d", min, sec));

                        second++;
                    });

            // A new file per recording; it becomes the file played back and sent.
            audioFile = FileUtils.newAudioFile();

            mediaRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then output format, then output file and
            // encoder, and prepare() before start().
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setOutputFile(audioFile.getPath());
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            try {
                mediaRecorder.prepare();
                mediaRecorder.start();
            } catch (IOException e) {
                // When prepare() fails the state is still entered and the timer keeps counting;
                // the later stop() in finish() lands in its catch block.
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

            subscription.unsubscribe();

            // A second finish() reaches here with mediaRecorder already null, and stop() can also
            // throw on its own. Catching keeps dismissal going, and the recorder is released and
            // the reference cleared either way.
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mediaRecorder != null) mediaRecorder.release();
                mediaRecorder = null;
            }
        }
    }

    class AudioStatusRecorded extends AudioStatus {

        @Override
        void initialize() {
            // The description keeps the last elapsed time from recording or playback.
            imageViewRecord.setImageResource(R.drawable.ic_av_play_arrow);
            setEnableSendButton(true);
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

        @Override
        void initialize() {
            textViewDescription.setText("00:00");

            setEnableSendButton(true);

            subscription = Observable.just(0)
                    .delay(1, TimeUnit.SECONDS)
                    .repeat()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> {
                        int min = second/60;
                        int sec = second%60;

                        textViewDescription.setText(String.format("%02d:%02d", min, sec));

                        second++;
                    });

            imageViewRecord.setImageResource(R.drawable.ic_av_stop);

            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(audioFile.getPath());
                mediaPlayer.prepare();

                mediaPlayer.setOnPreparedListener(mp -> mediaPlayer.start());
                // When playback ends, next() releases the player and timer and returns to the
                // Recorded state, the same as tapping stop.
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

            // The null check lets a second finish() after dismissal skip the already released
            // player.
            if(mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

            subscription.unsubscribe();
        }
    }

    /**
     * Receives the recorded file from send(), only when that file exists.
     */
    public interface OnRecordListener {

        void onRecorded(File audioFile);
    }
}
