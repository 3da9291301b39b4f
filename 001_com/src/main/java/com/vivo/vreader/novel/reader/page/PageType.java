package com.vivo.vreader.novel.reader.page;

/**
 * Reordering these constants changes their ordinal() and compareTo() results.
 */
public enum PageType {
    PAGE_LOADING,// 加载中页面
    PAGE_AD,// 阅读器广告
    PAGE_INTRO,// 每一章的开头首页
    CHAPTER_OFF_SHELF,// 书籍已下架
    PAGE_RECOMMEND_BOOK,// 推荐书籍页
    PAGE_ANNOUNCEMENT,// 公告页
    PAGE_CHAPTER_END_VOTE_COMMENT,  // 章节末尾投票评论
    PAGE_OPERATION_PIC,//运营图片
    PAGE_GOLD_INCENTIVE_DOWNLOAD,// 金币激励下载页
}
