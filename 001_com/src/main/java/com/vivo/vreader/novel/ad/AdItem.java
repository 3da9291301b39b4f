package com.vivo.vreader.novel.ad;

import com.vivo.vreader.novel.reader.ad.model.CpdConfig;

import java.util.List;

public class AdItem {

    public String adType;

    public AdObject incentiveAdObject;
    public AdObject adObject;
    public CpdAdObject cpdAdObject;
    public List<CpdAdObject> cpdAdObjects;
    public float ecpm;
    public CpdConfig cpdConfig;

    public int showType;
    /**
     * 是否已负反馈
     */
    public boolean disliked;
    public int index, count;
    /** Height of the ad on the page (px), the page it sits on, its position id and report extras. */
    public int adHeight;
    public int pageIndex;
    public String positionId;
    public java.util.Map<String, String> reportParams;

    /**
     * CPC items keep their dislike state on the wrapped adObject when one is set. Every other
     * case uses this item's own flag.
     */
    public boolean isDisliked() {
        if(isCpcType() && adObject != null){
            return adObject.disliked;
        }
        return disliked;
    }

    public AdItem(String adType, List<CpdAdObject> cpdAdObjects) {
        this.adType = adType;
        this.cpdAdObjects = cpdAdObjects;
    }

    /**
     * A null ad leaves both adObject and incentiveAdObject null.
     */
    public AdItem(String adType, AdObject adObject) {
        this.adType = adType;
        if (adObject != null) {
            this.adObject = adObject;
            this.incentiveAdObject = adObject.incentiveAdObject;
        }
    }

    public AdItem(String adType, CpdAdObject cpdAdObject) {
        this.adType = adType;
        this.cpdAdObject = cpdAdObject;
    }
    public AdItem(){

    }

    /**
     * Exact string match, so a null or unknown adType is neither CPC nor CPD.
     */
    public boolean isCpcType() {
        return "ad_type_cpc".equals(adType);
    }

    public boolean isCpdType() {
        return "ad_type_cpd".equals(adType);
    }
    public boolean isVerticalAd() {
        return adObject != null && adObject.isVertical();
    }

}
