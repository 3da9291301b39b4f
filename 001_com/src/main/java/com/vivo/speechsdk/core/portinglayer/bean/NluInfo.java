/*
 * Serializable holder for a single natural-language-understanding result string; the fixed
 * serialVersionUID keeps stored instances readable.
 */
package com.vivo.speechsdk.core.portinglayer.bean;

import java.io.Serializable;

public class NluInfo implements Serializable {
    private static final long serialVersionUID = 2381680658851534598L;

    /** 理解文本信息*/
    private String nluInfo;

    public NluInfo(String nluInfo){
        this.nluInfo = nluInfo;
    }

    public String getNluInfo() {
        return this.nluInfo;
    }

    public void setNluInfo(String nluInfo) {
        this.nluInfo = nluInfo;
    }

    @Override
    public String toString() {
        return "NluInfo{" +
                "nluInfo='" + nluInfo + '\'' +
                '}';
    }
}
