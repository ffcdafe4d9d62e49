/*
 * Static helpers that apply an RxJava Func1 or Action1 to lists and collections. Each one treats a
 * null input like an empty one: it returns null, false, an empty list or an empty map, or does
 * nothing. The exception is equals, which needs both lists to be non-null.
 */
package kr.pelvara.drugchat.utils;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.functions.Func1;

public class CollectionUtils {
    public static boolean isEmpty(Collection collection) { return collection == null || collection.size() == 0; }
    public static boolean isNotEmpty(Collection collection) { return !isEmpty(collection); }

    /**
     * Returns the first match in list order, or null when nothing matches. A caller cannot tell
     * that null apart from a matching null element.
     */
    public static  <E> E selectFirst(List<E> list, Func1<E, Boolean> predicate) {
        if (!isEmpty(list)) {
            for (E e: list) if (predicate.call(e)) return e;
        }
        return null;
    }

    /**
     * Always returns a new list of the same length as the input, with each element mapped in
     * order.
     */
    public static  <E, R> List<R> extract(List<E> list, Func1<E, R> mapper) {
        List<R> result = Lists.newArrayList();
        if (!isEmpty(list)) {
            for (E e: list) result.add(mapper.call(e));
        }
        return result;
    }

    public static  <E> List<E> filter(List<E> list, Func1<E, Boolean> predicate) {
        List<E> result = Lists.newArrayList();
        if (!isEmpty(list)) {
            for (E e: list) if (predicate.call(e)) result.add(e);
        }
        return result;
    }

    public static  <E> boolean contains(List<E> list, Func1<E, Boolean> predicate) {
        if (!isEmpty(list)) {
            for (E e: list) if (predicate.call(e)) return true;
        }
        return false;
    }

    /**
     * Buckets elements by key in a HashMap and keeps list order within each bucket. For example,
     * keying by length turns [a, bb, c] into {1=[a, c], 2=[bb]}. The order of keys in the map is
     * not defined.
     */
    public static <E, I> Map<I, List<E>> group(List<E> list, Func1<E, I> keySelector) {
        Map<I, List<E>> result = Maps.newHashMap();
        if (!isEmpty(list)) {
            for (E e: list) {
                I key = keySelector.call(e);
                if (result.containsKey(key)) {
                    List<E> es = result.get(key);
                    es.add(e);
                }
                else {
                    List<E> newList = Lists.newArrayList(e);
                    result.put(key, newList);
                }
            }
        }
        return result;
    }

    public static <E> void foreach(Collection<E> list, Action1<E> action) {
        if (!isEmpty(list)) {
            for (E e: list) action.call(e);
        }
    }

    /**
     * The lists count as equal only when they have the same size and are equal at every index. The
     * elements of list1 must be non-null, because equals is called on them.
     */
    public static boolean equals(List list1, List list2) {
        if (list1.size() != list2.size()) {
            return false;
        }

        boolean result = true;
        for (int index = 0; index < list1.size(); index++) {
            if (!list1.get(index).equals(list2.get(index))) {
                result = false;
                break;
            }
        }
        return result;
    }
}
