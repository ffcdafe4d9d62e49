/*
 * Tests the chat screen's drawer against a test chat server restarted with country and language
 * settings. The settings are passed as system properties, which the server reads when it is
 * constructed. The click helper presses a view, steps the main looper and the drawer's scroll
 * until the slide finishes, and returns any activity the press started. The properties are cleared
 * after each test so later servers do not pick them up.
 */
package kr.pelvara.drugchat;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;

import java.net.URL;
import java.time.Duration;

import kr.pelvara.drugchat.board.BoardActivity;
import kr.pelvara.drugchat.server.ChatServer;
import kr.pelvara.drugchat.utils.SrPreference;
import kr.pelvara.drugchat.widget.DrawerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 20: the drawer of the chat screen, against servers that report KR or another country.
 */
public class DrawerTest extends AppTestBase {

    @After
    public void clearServerSettings() {
        for (String key : new String[]{"chatserver.country", "chatserver.language", "chatserver.languages"}) {
            System.clearProperty(key);
        }
    }

    /** A server on the same port with other settings (it reads them when constructed). */
    private void restartServer(String... keyValues) throws Exception {
        server.stop();
        // keyValues alternates key and value, so ("chatserver.country", "US",
        // "chatserver.language", "en") sets two properties.
        for (int i = 0; i < keyValues.length; i += 2) {
            System.setProperty(keyValues[i], keyValues[i + 1]);
        }
        // A new server instance is needed because it reads the settings at construction; reusing
        // the port keeps the app's URL usable.
        server = new ChatServer();
        server.start(new URL(url("")).getPort());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Intent click(ChattingActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        // The drawer slides on drawn frames, which nothing draws here: draw its steps.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.drawerLayout.computeScroll();
        }
        // Null when the click started no activity, as for the drawer toggles.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerOpensAndEachRowDoesItsJob() throws Exception {
        // Only three languages are offered, so the dialog below has exactly three entries.
        restartServer("chatserver.languages", "es,fr,de");
        ChattingActivity activity = launchChat();
        DrawerView drawer = activity.drawerView;

        click(activity, R.id.imageViewHamburger);
        assertTrue(activity.drawerLayout.isDrawerOpen(drawer));
        // The title image also toggles the drawer: it closes it here and reopens it next.
        click(activity, R.id.imageViewActionBarTitle);
        assertFalse(activity.drawerLayout.isDrawerOpen(drawer));
        click(activity, R.id.imageViewActionBarTitle);
        assertTrue(activity.drawerLayout.isDrawerOpen(drawer));

        assertEquals("Version (1.0)", text(drawer, R.id.textViewVersion));
        // Nothing saved: the language of the server's country (ko); KR shows invite and banner.
        waitUntil(() -> "Korean".equals(text(drawer, R.id.textViewSelectedLanguage))
                && drawer.findViewById(R.id.imageViewBanner).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.textViewInviteFriend).getVisibility());

        // The offered languages, by display name; the picked one is saved as its code.
        click(activity, R.id.layoutSelectLanguage);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("selectLanguageDialog") != null);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("selectLanguageDialog");
        ListView languages = (ListView) dialog.getView().findViewById(R.id.listView);
        assertEquals(3, languages.getCount());
        // Entries come sorted by display name (French, German, Spanish), not in the es,fr,de order
        // given to the server.
        assertEquals("French", languages.getItemAtPosition(0));
        assertEquals("German", languages.getItemAtPosition(1));
        assertEquals("Spanish", languages.getItemAtPosition(2));
        // Position 1 is German; it is saved as its code, de, and shown by name.
        languages.performItemClick(null, 1, 1);
        idle();
        assertEquals("German", text(drawer, R.id.textViewSelectedLanguage));
        assertEquals("de", SrPreference.getString(SrPreference.PRIORITY_LANGUAGE, null));
        // Picking a language also removes the dialog fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("selectLanguageDialog"));

        Intent invite = click(activity, R.id.textViewInviteFriend);
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertEquals("text/plain", invite.getType());
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).startsWith("초간단 랜덤 채팅"));
        // The banner and rating rows both open market pages addressed by package id.
        assertEquals("market://details?id=com.example.blinddate", click(activity, R.id.imageViewBanner).getDataString());
        Intent rating = click(activity, R.id.textViewRating);
        assertEquals(Intent.ACTION_VIEW, rating.getAction());
        assertEquals("market://details?id=kr.pelvara.drugchat", rating.getDataString());
        Intent feedback = click(activity, R.id.textViewFeedback);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:feedback@randomchat.example", feedback.getDataString());
        assertEquals(BoardActivity.class.getName(), click(activity, R.id.textViewBoard).getComponent().getClassName());
    }

    @Test
    public void savedLanguageWinsAndOtherCountriesHideInviteAndBanner() throws Exception {
        // A US server whose language is English, while the saved ja must still win.
        restartServer("chatserver.country", "US", "chatserver.language", "en");
        SrPreference.putString(SrPreference.PRIORITY_LANGUAGE, "ja");
        ChattingActivity activity = launchChat();
        View drawer = activity.drawerView;
        // Time for the drawer's country call to come back (it changes nothing outside KR).
        for (int i = 0; i < 10; i++) {
            // Real sleeps with idling let the drawer's background country call return and post its
            // result to the main looper before the checks.
            Thread.sleep(30);
            idle();
        }

        assertEquals("Japanese", text(drawer, R.id.textViewSelectedLanguage));
        assertEquals(View.GONE, drawer.findViewById(R.id.textViewInviteFriend).getVisibility());
        assertEquals(View.GONE, drawer.findViewById(R.id.imageViewBanner).getVisibility());
    }
}
