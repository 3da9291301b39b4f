/*
 * Response envelope that pairs a result code and message with the chapter-tail activity
 * configuration payload.
 */
package com.vivo.vreader.novel.bean;

import androidx.annotation.Keep;

@Keep
public class ArticleTailActConfigBean {
    /**
     * 错误码
     */
    public int code;
    /**
     * 文字返回
     */
    public String msg;
    /**
     * 数据结果集
     */
    public ArticleTailActConfig data;
}
