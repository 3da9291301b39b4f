/*
 * Holds the values for a native ad request on top of the base ad parameters: a media id, a
 * placement id, a deeplink flag and extension parameters. Instances come from the nested Builder,
 * whose build passes the builder to the constructor and on to the base class. The fields declared
 * here are filled afterward by setters, not by the builder.
 */
package com.vivo.adsdk.ads.group.tt.base;

import com.vivo.reportsdk.ExtParams;

public class NativeAdParams extends BaseAdParams {
    private String mediaId;
    private String pstId;
    /**
     * Starts true, so deeplink support is on unless setSupportDeeplink(false) is called.
     */
    private boolean supportDeeplink = true;
    private ExtParams extParams;

    public void setExtParams(ExtParams extParams) {

    }

    public NativeAdParams(Builder builder) {
        super(builder);
    }

    @Override
    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getPstId() {
        return pstId;
    }

    public void setPstId(String pstId) {
        this.pstId = pstId;
    }

    public ExtParams getExtParams() {
        return extParams;
    }

    public boolean isSupportDeeplink() {
        return supportDeeplink;
    }

    public void setSupportDeeplink(boolean supportDeeplink) {
        this.supportDeeplink = supportDeeplink;
    }

    public static class Builder extends BaseAdParams.BaseAdParamsBuilder {

        public Builder(String positionId, String token) {
            super(positionId, token);
        }

        @Override
        public BaseAdParams.BaseAdParamsBuilder setAdParams(BaseAdParams adParams) {
            super.setAdParams(adParams);
            return this;
        }

        @Override
        public NativeAdParams build() {
            return new NativeAdParams(this);
        }
    }
}
