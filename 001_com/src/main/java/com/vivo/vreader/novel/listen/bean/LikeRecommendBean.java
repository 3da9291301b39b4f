/*
 * Serializable response wrapper: a status code, a message and a data part with a recommended-book
 * list and a hasNext flag.
 */
package com.vivo.vreader.novel.listen.bean;

import java.io.Serializable;
import java.util.List;

public class LikeRecommendBean implements Serializable {
    public int code;
    public Data data;
    public String msg;

    public static class Data implements Serializable {

        public boolean hasNext;

        public List<RecommendInfoBean> bookList;

    }

}
