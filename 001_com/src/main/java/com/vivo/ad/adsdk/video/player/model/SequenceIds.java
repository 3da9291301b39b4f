/*
 * Numbers instances in creation order from a shared static counter.
 */
package com.vivo.ad.adsdk.video.player.model;

/**
 * 视频播放中需要的对象属性
 *
 */
public class SequenceIds {
    public static int NEXT_ID;

    // 自增序列
    public int id;

    public int position;

    public SequenceIds() {
        // Post-increment: the first instance gets 0, the next gets 1.
        id = NEXT_ID++;
        position = 0;
    }
}
