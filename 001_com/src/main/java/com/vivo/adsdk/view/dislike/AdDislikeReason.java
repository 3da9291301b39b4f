/*
 * Plain holder for one specific dislike reason: an id, the keyword shown to the user and an int
 * type, with getters and setters.
 */
package com.vivo.adsdk.view.dislike;

public class AdDislikeReason {
    public String id;
    public String keyword;
    public int type;

    public AdDislikeReason(String id, String keyword, int type) {
        this.id = id;
        this.keyword = keyword;
        this.type = type;
    }

    /**
     * Leaves type at its default value of 0.
     */
    public AdDislikeReason(String id, String keyword) {
        this.id = id;
        this.keyword = keyword;
    }

    public AdDislikeReason() {
    }

    public String getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Example: id "3", keyword "spam" and type 1 give "3_spam_1"; a null field prints as "null".
     */
    @Override
    public String toString() {
        return id + "_" + keyword + "_" + type;
    }
}
