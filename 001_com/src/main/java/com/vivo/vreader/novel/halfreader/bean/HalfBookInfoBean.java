/*
 * Extends book detail data with three levels of tag info and a recommended first chapter, and
 * carries @Keep so build shrinking leaves it in place. The fixed serialVersionUID keeps serialized
 * instances compatible for as long as it stays unchanged.
 */
package com.vivo.vreader.novel.halfreader.bean;

import androidx.annotation.Keep;

import com.vivo.vreader.novel.bean.BookDetailBean;
import com.vivo.vreader.novel.bean.PrimaryTagInfo;
import com.vivo.vreader.novel.bean.SecondaryTagInfo;
import com.vivo.vreader.novel.bean.TertiaryTagInfo;

@Keep
public class HalfBookInfoBean extends BookDetailBean {
    private static final long serialVersionUID = 4546115165041945173L;
    public PrimaryTagInfo primaryTagInfo;
    public SecondaryTagInfo secondaryTagInfo;
    public TertiaryTagInfo tertiaryTagInfo;

    /**
     * Unlike the public tag fields, this field can be reached only through its getter and setter.
     */
    private FirstChapter recommendChapter;

    public PrimaryTagInfo getPrimaryTagInfo() {
        return primaryTagInfo;
    }

    public FirstChapter getRecommendChapter() {
        return recommendChapter;
    }

    public SecondaryTagInfo getSecondaryTagInfo() {
        return secondaryTagInfo;
    }

    public TertiaryTagInfo getTertiaryTagInfo() {
        return tertiaryTagInfo;
    }

    public void setPrimaryTagInfo(PrimaryTagInfo primaryTagInfo) {
        this.primaryTagInfo = primaryTagInfo;
    }

    public void setRecommendChapter(FirstChapter recommendChapter) {
        this.recommendChapter = recommendChapter;
    }

    public void setSecondaryTagInfo(SecondaryTagInfo secondaryTagInfo) {
        this.secondaryTagInfo = secondaryTagInfo;
    }

    public void setTertiaryTagInfo(TertiaryTagInfo tertiaryTagInfo) {
        this.tertiaryTagInfo = tertiaryTagInfo;
    }
}
