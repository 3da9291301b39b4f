/*
 * Holds the fixed id and text of one dislike reason, plus a mutable type that stays 0 unless the
 * three-argument constructor sets it; the popup shows word on a toggle.
 */
package com.vivo.adsdk.view.dislike;

public class NewsDislikeReason {

    public final String id;// 原因唯一标识符
    public final String word;// 原因文本
    public int type;

    public NewsDislikeReason(String id, String word) {
        this.id = id;
        this.word = word;
    }

    public NewsDislikeReason(String id, String word, int type) {
        this.id = id;
        this.word = word;
        this.type = type;
    }

    @Override
    public String toString() {
        return id + "_" + word + "_" + type;
    }
}
