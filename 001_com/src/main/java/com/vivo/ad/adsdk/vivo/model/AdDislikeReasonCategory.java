/*
 * Models one category of ad feedback for the dislike view and builds the fixed category list from
 * the server's dislike reasons. parseAdReasonCategories wraps each named reason as a ReasonInfo
 * under the second category. Its titles and descriptions are read from the core context's string
 * resources. The remaining members are plain accessors.
 */
package com.vivo.ad.adsdk.vivo.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.ad.adsdk.StringIds;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.view.dislike.ReasonInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈数据实体
 */
@Keep
public class AdDislikeReasonCategory {
    public String id;
    public String keyword;
    public String callbackId;
    public String description;//描述
    public String icon;// 图标
    /**
     * Holds one of the TYPE_ constants below when the category is built by
     * parseAdReasonCategories.
     */
    public String type;// 类型

    private static final String TYPE_CLICK = "click";
    private static final String TYPE_JUMP = "jump";
    private static final String TYPE_JUMP_AD = "jump_ad";

    /**
     * Icon keys assigned to the three categories that parseAdReasonCategories builds.
     */
    private static final String ICON_AD = "ad";
    private static final String ICON_NOT_INTEREST = "not_interest";
    private static final String ICON_RUBBISH = "rubbish";

    // 下级原因列表
    public List<ReasonInfo> dislikeReasons;

    public AdDislikeReasonCategory(String id, String keyword, String callbackId, String description, String icon, String type, List<ReasonInfo> dislikeReasons) {
        this.id = id;
        this.keyword = keyword;
        this.callbackId = callbackId;
        this.description = description;
        this.icon = icon;
        this.type = type;
        this.dislikeReasons = dislikeReasons;
    }

    /**
     * Returns null for a null list; otherwise it always returns three categories in this order.
     * First comes not-interested (click, no sub-reasons), then rubbish content (jump, holding the
     * reasons), then the ad-link entry (jump_ad, empty description). Reasons with an empty name
     * are dropped, so names "x" and "" give one sub-reason. An empty input still gives three
     * categories, with an empty sub-list in the second.
     */
    public static List<AdDislikeReasonCategory> parseAdReasonCategories(List<VivoAdModel.VivoDislike> dislikes){
        if(dislikes == null){
            return null;
        }
        // A raw List, so element types added here are not checked at compile time.
        List adDislikeReasonCategories = new ArrayList<>();// 原因类别内容
        List<ReasonInfo> vulgarReason = new ArrayList<>();// 粗俗低质

        for(VivoAdModel.VivoDislike reasonItem : dislikes){
            String id = reasonItem.id;
            String name = reasonItem.name;
            int type = reasonItem.type;
            if(!TextUtils.isEmpty(name)){
                ReasonInfo reasonInfo = new ReasonInfo(id, name, type);
                vulgarReason.add(reasonInfo);
            }
        }
        // Indexed adds at 0 and then 1 on an empty list act as plain appends, and the final add
        // lands at index 2.
        adDislikeReasonCategories.add(0, new AdDislikeReasonCategory(null
                , AdSdkUtils.getCoreContext().getString(StringIds.not_interested)
                , null
                , AdSdkUtils.getCoreContext().getString(StringIds.reduce_this_type_content)
                , ICON_NOT_INTEREST, TYPE_CLICK, null));

        adDislikeReasonCategories.add(1, new AdDislikeReasonCategory(null
                , AdSdkUtils.getCoreContext().getString(StringIds.feedback_rubbish_content)
                , null
                , AdSdkUtils.getCoreContext().getString(StringIds.vulgar_or_fake_content)
                , ICON_RUBBISH, TYPE_JUMP, vulgarReason));

        adDislikeReasonCategories.add(new AdDislikeReasonCategory(null
                , AdSdkUtils.getCoreContext().getString(StringIds.ad_dislike_reason_see_linkUrl)
                , null
                , ""
                , ICON_AD, TYPE_JUMP_AD, null));
        return adDislikeReasonCategories;
    }
    public String getCallbackId() {
        return callbackId;
    }

    public String getDescription() {
        return description;
    }

    public List<ReasonInfo> getDislikeReasons() {
        return dislikeReasons;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getType() {
        return type;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDislikeReasons(List<ReasonInfo> dislikeReasons) {
        this.dislikeReasons = dislikeReasons;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setType(String type) {
        this.type = type;
    }
}
