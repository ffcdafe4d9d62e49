/*
 * Checks the order ChattingAdapter keeps: sent messages rise by sentAt, and those still sending or
 * failed sit below them in the order they came. The test expects that order to be applied both on
 * add and on notifyDataSetChanged after the list was filled directly.
 */
package kr.pelvara.drugchat.chatting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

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
        // Its time of 500 is earlier than every sent message, yet the error flag puts it last.
        Message failed = Message.builder().content("failed").sentAt(new Date(500)).error(true).build();
        Message early = Message.builder().content("early").sentAt(new Date(1000)).build();
        adapter.add(late);
        adapter.add(sending);
        adapter.add(failed);
        adapter.add(early);

        // "failed" stays after "sending" because it was added later.
        assertEquals(Arrays.asList("early", "late", "sending", "failed"),
                CollectionUtils.extract(adapter.getDataList(), Message::getContent));

        // A longer chat where every third message failed: the failed ones keep their order below.
        adapter = new ChattingAdapter(RuntimeEnvironment.getApplication());
        List<String> order = new ArrayList<>();
        List<String> failedOnes = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            // Indices 2, 5, …, 29 fail: 10 of the 32, leaving 22 sent.
            boolean error = i % 3 == 2;
            (error ? failedOnes : order).add("m" + i);
            adapter.getDataList().add(Message.builder().content("m" + i).sentAt(new Date(i)).error(error).build());
        }
        adapter.notifyDataSetChanged();
        // The expected list is the 22 sent messages by time, then m2, m5, … m29.
        order.addAll(failedOnes);
        assertEquals(order, CollectionUtils.extract(adapter.getDataList(), Message::getContent));
    }
}
