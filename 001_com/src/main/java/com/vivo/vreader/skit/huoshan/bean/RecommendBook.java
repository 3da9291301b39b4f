/*
 * Book recommendation with an id, a name and a list of label strings.
 */
package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RecommendBook {
    public String bookId;
    public String bookName;
    public List<String> bookLabels;
}
