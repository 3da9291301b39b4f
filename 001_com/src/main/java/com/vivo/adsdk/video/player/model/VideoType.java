/*
 * Integer codes for the kinds of video item stored in VideoData.mType.
 */
package com.vivo.adsdk.video.player.model;

public interface VideoType {
    int UNKNOWN = -1;
    int LIST = 0;
    int DETAIL = 1;
    int DROP_DOWN_AD = 2;
    int NOVEL_INCENTIVE_AD = 3;
    @interface VideoTypeDef {

    }

}
