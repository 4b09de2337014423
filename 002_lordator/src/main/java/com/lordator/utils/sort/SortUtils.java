/*
 * Sorts lists in place, newest first: VData items are ordered descending by timeKey or by the
 * millisecond value of ts. The key-list path instead replaces the list's contents with the items
 * JBox returns for keyList, looked up through a named field that defaults to timeKey.
 */
package com.lordator.utils.sort;

import com.lordator.common.db.VData;
import com.lordator.vos.JBox;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtils {

    public static <T extends VData> void doSortByTimeKey(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        Collections.sort(list, new Comparator<VData>() {
            @Override
            public int compare(VData t1, VData t2) {
                Long k1 = t1.timeKey;
                Long k2 = t2.timeKey;
                // Descending: the larger key sorts first, so keys 5 and 9 give 9 then 5; a null
                // timeKey throws NullPointerException when unboxed.
                return (k1.longValue() > k2.longValue()) ? -1 : (k1.longValue() == k2.longValue() ? 0 : 1);
            }
        });
    }

    public static <T, K> void doSortByTimeKeyList(List<T> list, List<K> keyList) {
        doSortByTimeKeyList(list, keyList, "timeKey");
    }

    public static <T, K> void doSortByTimeKeyList(List<T> list, List<K> keyList, String field) {
        if (list == null || list.isEmpty() || keyList == null || keyList.isEmpty()) {
            return;
        }
        // The list is cleared and refilled rather than replaced, so the caller's own list object
        // ends up holding the new order.
        List list2 = new JBox<K, T>(list, field).getItems(keyList);
        list.clear();
        list.addAll(list2);
    }

    public static <T extends VData> void doSortByTs(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        Collections.sort(list, new Comparator<VData>() {
            @Override
            public int compare(VData o1, VData o2) {
                Long v1 = o1.ts.getTime();
                Long v2 = o2.ts.getTime();
                // Same descending rule applied to ts in milliseconds; a null ts throws
                // NullPointerException.
                return (v1.longValue() > v2.longValue()) ? -1 : ((v1.longValue() == v2.longValue()) ? 0 : 1);
            }
        });
    }
}
