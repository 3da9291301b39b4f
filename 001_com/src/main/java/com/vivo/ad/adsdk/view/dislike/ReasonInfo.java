/*
 * Holds a reason's type, content and id; toString joins them with underscores, so type "a",
 * content "b" and id 3 give "a_b_3".
 */
package com.vivo.ad.adsdk.view.dislike;

public class ReasonInfo {
    public String type;
    public String content;
    public int id;

    public ReasonInfo(String type, String content, int id) {
        this.type = type;
        this.content = content;
        this.id = id;
    }

    @Override
    public String toString() {
        return type + "_" + content + "_" + id;
    }
}
