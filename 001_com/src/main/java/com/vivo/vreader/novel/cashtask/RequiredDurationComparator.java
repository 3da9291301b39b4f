/*
 * Raw comparator that orders CashTask objects by ascending requiredDuration using subtraction. For
 * example, 5 and 10 give -5, so 5 sorts first. Arguments that are not CashTask fail the cast.
 */
package com.vivo.vreader.novel.cashtask;

import com.vivo.vreader.novel.cashtask.bean.CashTask;

import java.util.Comparator;

public final class RequiredDurationComparator implements Comparator {
    public static final RequiredDurationComparator INSTANCE = new RequiredDurationComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        CashTask chapterGift = (CashTask) obj;
        CashTask chapterGift2 = (CashTask) obj2;
        return chapterGift.getRequiredDuration() - chapterGift2.getRequiredDuration();
    }
}
