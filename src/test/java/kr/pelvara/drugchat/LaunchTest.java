package kr.pelvara.drugchat;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Job 1: the warning screen's button opens the chat screen with its layout bound.
 */
public class LaunchTest extends AppTestBase {

    @Test
    public void warningButtonOpensBoundChatScreen() {
        ChattingActivity activity = launchChat();

        assertEquals(activity.findViewById(R.id.listViewChat), activity.listView);
        assertNotNull(activity.listView.getAdapter());
        assertNotNull(activity.editTextMessage);
        assertNotNull(activity.drawerView);
    }
}
