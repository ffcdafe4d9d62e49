package kr.pelvara.drugchat.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The string and collection rules the chat relies on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void stringRules() {
        // Sending: any empty part (text, trimmed text, partner token) means nothing is sent.
        assertTrue(StringUtils.isEmpty("hi", "", "token"));
        assertTrue(StringUtils.isEmpty("hi", "hi", null));
        assertFalse(StringUtils.isEmpty("hi", "hi", "token"));
        // Pushes, notices and the macro code: equal only when both are there and the same.
        assertTrue(StringUtils.isEquals("KR", "KR"));
        assertFalse(StringUtils.isEquals("KR", "US"));
        assertFalse(StringUtils.isEquals(null, null));
        assertFalse(StringUtils.isEquals("", ""));
        assertTrue(StringUtils.isNotEquals("token", null));
    }

    @Test
    public void collectionRules() {
        assertEquals(Arrays.asList("a", "c"), CollectionUtils.filter(Arrays.asList("a", "bb", "c"), s -> s.length() == 1));
        assertEquals(Arrays.asList(1, 2), CollectionUtils.extract(Arrays.asList("a", "bb"), String::length));
        assertEquals(Collections.emptyList(), CollectionUtils.filter(null, s -> true));
        assertEquals(Collections.emptyList(), CollectionUtils.extract(null, s -> s));
        assertTrue(CollectionUtils.isEmpty(null));
        assertTrue(CollectionUtils.isEmpty(Collections.emptyList()));
        assertFalse(CollectionUtils.isEmpty(Arrays.asList("a")));
    }
}
