/*
 * Three string parameters, with a check that all of them are present.
 */
package com.vivo.vreader.novel.reader.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

public  class YuewenParams  implements Serializable{

    public String appKey;
    public String contentKey;
    public String contentIv;

    /**
     * True when any of the three is null or empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(appKey) || TextUtils.isEmpty(contentKey) || TextUtils.isEmpty(contentIv);
    }
}
