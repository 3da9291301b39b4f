/*
 * Response whose payload is a single success flag.
 */
package com.vivo.vreader.novel.comment.model.bean.response;

import java.io.Serializable;

public class SuccessBean extends BaseBean<SuccessBean.Data> {
    public static class Data implements Serializable {
        public boolean success;
    }

}
