/*
 * A second-level reply that records the id, user id and nickname it refers to, together with an
 * open-state flag.
 */
package com.vivo.vreader.novel.comment.model.bean;

public class SecondReply extends Comment {
    public boolean mHasOpenUp;

    public long refId;
    public String refUserId;
    public String refNickName;

}
