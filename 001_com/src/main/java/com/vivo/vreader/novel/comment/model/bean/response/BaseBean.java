/*
 * Generic response envelope: a numeric code, a message string and a typed data payload that each
 * subclass fills in.
 */
package com.vivo.vreader.novel.comment.model.bean.response;

import java.io.Serializable;

public class BaseBean<T> implements Serializable {
    public int code;
    public String msg;
    public T data;
}
