package com.vivo.vreader.ui.module.home.guesslike.bean;

/*
 * @Description 卡片内部item类型，分为四种：视频、图文、百科，以及关键字
 */
public enum CardItem$Type {
    /**
     * 视频
     */
    GroupTypeVideo,
    /** 图文 */
    GroupTypeNews,
    /** 百科 */
    GroupTypeWiki,
    /** 关键字 */
    GroupTypeKeyword
}
