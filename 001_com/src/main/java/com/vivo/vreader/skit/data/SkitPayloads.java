/*
 * Bundle of flags naming which parts of a skit item to refresh, plus like and favor text to show.
 * Every flag defaults to false, so a new instance marks nothing until fields are set.
 */
package com.vivo.vreader.skit.data;

/**
 * 短剧刷新用的 payload 标记
 */
public class SkitPayloads {
    public boolean refreshFavor;
    public boolean needFavorAnimation;
    public boolean refreshLike;
    public boolean needLikeAnimation;
    public boolean refreshIsLike;

    public boolean refreshChapterId;
    public boolean refreshChapterInfo;
    public boolean refreshVideoDetail;
    public boolean showError;

    public boolean refreshImmersive;

    public boolean refreshSkitBeanInfo;

    public boolean refreshOther;

    public String likeText;
    public String favorText;

    /**
     * Lists every boolean flag except refreshOther, and leaves out likeText and favorText.
     */
    @Override
    public String toString() {
        return
                "SkitPayloads{" +
                        "refreshFavor=" + refreshFavor +
                        ", needFavorAnimation=" + needFavorAnimation +
                        ", refreshLike=" + refreshLike +
                        ", needLikeAnimation=" + needLikeAnimation +
                        ", refreshIsLike=" + refreshIsLike +
                        ", refreshChapterId=" + refreshChapterId +
                        ", refreshChapterInfo=" + refreshChapterInfo +
                        ", refreshVideoDetail=" + refreshVideoDetail +
                        ", showError=" + showError +
                        ", refreshImmersive=" + refreshImmersive +
                        ", refreshSkitBeanInfo=" + refreshSkitBeanInfo +
                        '}';
    }
}
