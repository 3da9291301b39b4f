/*
 * Sorts TaskBean items by goldNum from most to least.
 */
package com.vivo.vreader.novel.bean;

import com.vivo.vreader.novel.ad.activation.TaskBean;

import java.util.Comparator;

/**
 * @Description 任务奖励金币比较器，按金币数从大到小排序
 */
public class TaskGoldComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        TaskBean s1 = (TaskBean) o1;
        TaskBean s2 = (TaskBean) o2;
        // For goldNum 30 and 10 this gives -20, which puts 30 first.
        return s2.goldNum - s1.goldNum;
    }
}
