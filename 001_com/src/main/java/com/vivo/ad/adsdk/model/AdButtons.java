package com.vivo.ad.adsdk.model;

import java.io.Serializable;

/**
 * 按钮的数据
 */
public class AdButtons implements Serializable {

    //按钮位置
    public int area;

    //按钮状态
    public int status;

    //按钮文案
    public String text;
}
