/*
 * Orders integers so that Format.NO_VALUE comes before any set value and set values rise in order.
 * For example, NO_VALUE against 5 gives -1, and 3 against 5 gives -2.
 */
package com.vivo.playersdk.player.custom;

import com.google.android.exoplayer2.Format;

import java.util.Comparator;

public final class UnsetFirstComparator implements Comparator<Integer> {

    public static final UnsetFirstComparator INSTANCE = new UnsetFirstComparator();

    @Override
    public final int compare(Integer first, Integer second) {
        if (first == Format.NO_VALUE) {
            return second == Format.NO_VALUE ? 0 : -1;
        } else {
            return second == Format.NO_VALUE ? 1 : (first - second);
        }
    }

}
