package com.vivo.vreader.novel.bean;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The jump pages ("novelJumpPage" values) the app can open: the tab pages the bookshelf activity
 * switches to and the pages JumpNovelFragmentHelper opens on their own. A page outside this set
 * is invalid and falls back to the default H5 page.
 */
public class BeanFilters {

    public static final Set<String> filterSet = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            // tab pages
            "1", "2", "3", "14", "17", "20", "21", "27",
            // pages opened by JumpNovelFragmentHelper.openOtherPage
            "4", "5", "6", "7", "8", "9", "11", "12", "16", "18", "19", "23", "24", "26")));
}
