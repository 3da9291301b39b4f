/*
 * Models one entry of an ad dislike menu and builds that fixed menu from the server's dislike
 * options. parseAdReasonCategories reads its labels from string resources through
 * AdSdk.getContext(), so a context must exist before it is called. Only the second category it
 * builds carries the per-option reasons. The other methods are plain accessors over the public
 * fields.
 */
package com.vivo.adsdk.vivo.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.view.dislike.AdDislikeReason;
import com.vivo.browser.sdk.ad.R;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AdDislikeReasonCategory {

    public static final String ICON_NOT_INTEREST = "not_interest";
    public static final String ICON_RUBBISH = "rubbish";
    public static final String ICON_AD = "ad";

    /**
     * In parseAdReasonCategories, TYPE_JUMP is the only type given a reasons list; TYPE_CLICK and
     * TYPE_JUMP_AD get null.
     */
    public static final String TYPE_CLICK = "click";
    public static final String TYPE_JUMP_AD = "jump_ad";
    public static final String TYPE_JUMP = "jump";

    public String id;
    public String keyword;
    public String callbackId;
    public String description;
    public String type;
    public String icon;
    public List<AdDislikeReason> dislikeReasons;

    /**
     * The argument order is icon then type, the reverse of the field order. Swapping them still
     * compiles but sets each field to the other's value.
     */
    public AdDislikeReasonCategory(String id, String keyword, String callbackId, String description,
                                   String icon, String type, List<AdDislikeReason> dislikeReasons) {
        this.id = id;
        this.keyword = keyword;
        this.callbackId = callbackId;
        this.description = description;
        this.icon = icon;
        this.type = type;
        this.dislikeReasons = dislikeReasons;
    }


    /**
     * A null list gives null. Any other list, even an empty one, gives exactly three categories:
     * index 0 is not interested (click), index 1 is rubbish content (jump, with reasons) and index
     * 2 is the ad-link entry (jump_ad). Example: options (a,"x",2) and (b,"",1) give the single
     * reason (a,"x",2), because options with an empty name are dropped.
     */
    public static List<AdDislikeReasonCategory> parseAdReasonCategories(List<VivoAdModel.VivoDislike> list) {
        if (list == null) {
            return null;
        }
        List<AdDislikeReasonCategory> categories = new ArrayList<>();

        List<AdDislikeReason> reasons = new ArrayList<>();
        for (VivoAdModel.VivoDislike d : list) {
            String id = d.id;
            String text = d.name;
            int feedbackType = d.type;
            if (!TextUtils.isEmpty(text)) {
                reasons.add(new AdDislikeReason(id, text, feedbackType));
            }
        }
        categories.add(0, new AdDislikeReasonCategory(null, AdSdk.getContext().getString(R.string.not_interested), null, AdSdk.getContext().getString(R.string.reduce_this_type_content), AdDislikeReasonCategory.ICON_NOT_INTEREST, AdDislikeReasonCategory.TYPE_CLICK, null));
        categories.add(1, new AdDislikeReasonCategory(null, AdSdk.getContext().getString(R.string.feedback_rubbish_content), null, AdSdk.getContext().getString(R.string.vulgar_or_fake_content), AdDislikeReasonCategory.ICON_RUBBISH, AdDislikeReasonCategory.TYPE_JUMP, reasons));
        categories.add(new AdDislikeReasonCategory(null, AdSdk.getContext().getString(R.string.ad_dislike_reason_see_linkUrl), null, "", AdDislikeReasonCategory.ICON_AD, AdDislikeReasonCategory.TYPE_JUMP_AD, null));
        return categories;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<AdDislikeReason> getDislikeReasons() {
        return dislikeReasons;
    }

    public void setDislikeReasons(List<AdDislikeReason> dislikeReasons) {
        this.dislikeReasons = dislikeReasons;
    }
}
