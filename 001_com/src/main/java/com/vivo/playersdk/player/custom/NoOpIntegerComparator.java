/*
 * Comparator that treats every pair of integers as equal, so a stable sort keeps their existing
 * order.
 */
package com.vivo.playersdk.player.custom;

import java.util.Comparator;

public final class NoOpIntegerComparator implements Comparator<Integer> {

    public static final NoOpIntegerComparator INSTANCE = new NoOpIntegerComparator();

    @Override
    public final int compare(Integer first, Integer second) {
        return 0;
    }

}
