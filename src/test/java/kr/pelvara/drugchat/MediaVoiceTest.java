/*
 * Drives the voice-recording dialog on a chat screen through one recording, its playback, its
 * sending, and a second dialog that is cancelled. Two Robolectric hooks are set before the screen
 * starts: the media info provider gives every source a 5000 ms length, and the create listener
 * collects each player's shadow so playback states can be checked. The send button becomes
 * clickable only once a recording has stopped. The message count taken at the start shows that
 * only the sent recording adds a row.
 */
package kr.pelvara.drugchat;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import kr.pelvara.drugchat.chatting.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 15: a voice message is recorded, played back, sent, or cancelled. */
public class MediaVoiceTest extends MediaTestBase {

    @Test
    public void voiceIsRecordedPlayedAndSentOrCancelled() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // MediaInfo(5000, 0) is a 5000 ms duration with no preparation delay, and it applies to
        // whatever source the dialog plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Shadows are appended in creation order, so players.get(0) is the first player created
        // after this hook, the playback one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ChattingActivity activity = chatWithPartner();
        // Taken before the dialog opens, so the last assertion can prove that exactly one message,
        // the sent one, was added.
        int count = messages(activity).size();

        attach(activity, R.id.layoutAudioFile);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AudioRecordDialog");
        View view = dialog.getView();
        View record = view.findViewById(R.id.imageViewRecord);
        TextView description = (TextView) view.findViewById(R.id.textViewDescription);
        // With nothing recorded yet there is nothing to send.
        assertFalse(view.findViewById(R.id.buttonSend).isClickable());
        record.performClick();
        idle();
        // The description shows elapsed time; 00:01 means recording has run for a second. Send is
        // still off while recording.
        waitUntil(() -> "00:01".equals(description.getText().toString()));
        assertFalse(view.findViewById(R.id.buttonSend).isClickable());
        // A second tap on the same view stops recording, which is what turns send on.
        record.performClick();
        idle();
        assertTrue(view.findViewById(R.id.buttonSend).isClickable());

        // The third tap plays the recording back; the fourth stops it, and END means the player
        // was released, not just paused.
        record.performClick();
        idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        record.performClick();
        idle();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        view.findViewById(R.id.buttonSend).performClick();
        idle();
        assertFalse(dialog.isAdded());
        Message message = last(activity);
        assertEquals(Message.MessageType.ME_AUDIO, message.getType());
        // The partner's AUDIO_MESSAGE push carries the uploaded file's URL, which must end in
        // .mp3.
        assertTrue(partnerGets("AUDIO_MESSAGE").get("audioFullUrl").endsWith(".mp3"));
        waitUntil(message::isSent);

        attach(activity, R.id.layoutAudioFile);
        dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AudioRecordDialog");
        // Cancel on a new dialog removes its fragment, and the count stays at one above the start.
        dialog.getView().findViewById(R.id.buttonCancel).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("AudioRecordDialog"));
        assertEquals(count + 1, messages(activity).size());
    }
}
