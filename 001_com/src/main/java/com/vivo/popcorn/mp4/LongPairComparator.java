/*
 * Orders long pairs by their first element alone. Pairs with equal firsts compare as equal
 * whatever their seconds.
 */
package com.vivo.popcorn.mp4;

import android.util.Pair;

import java.util.Comparator;

public class LongPairComparator implements Comparator<Pair<Long, Long>> {

    @Override
    public int compare(Pair<Long, Long> pair1, Pair<Long, Long> pair2) {
        return Long.compare(pair1.first, pair2.first);
    }
}
