package kr.pelvara.drugchat.chatting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;

import kr.pelvara.drugchat.utils.CollectionUtils;

import static org.junit.Assert.assertEquals;

/**
 * The list orders sent messages by their time; ones still sending or failed stay below them.
 */
@RunWith(RobolectricTestRunner.class)
public class ChattingAdapterTest {

    @Test
    public void sentByTimeThenUnsentBelow() {
        ChattingAdapter adapter = new ChattingAdapter(RuntimeEnvironment.getApplication());
        Message late = Message.builder().content("late").sentAt(new Date(2000)).build();
        Message sending = Message.builder().content("sending").progress(true).build();
        Message failed = Message.builder().content("failed").sentAt(new Date(500)).error(true).build();
        Message early = Message.builder().content("early").sentAt(new Date(1000)).build();
        adapter.add(late);
        adapter.add(sending);
        adapter.add(failed);
        adapter.add(early);

        assertEquals(Arrays.asList("early", "late", "sending", "failed"),
                CollectionUtils.extract(adapter.getDataList(), Message::getContent));
    }
}
