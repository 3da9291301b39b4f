/*
 * Holds the app record of an ad, read field by field from a JSON object in the constructor, and
 * turns it into a PackageData for a download request. The constructor also keeps the raw JSON
 * text, and no setter other than setJsonStr refreshes it, so getJsonStr can disagree with the
 * fields after a set call. getPackageData copies the basic fields, then parses the thirdStParam
 * string and passes its ad_m, ad_p, ad_a and ad_r values on through replaceDownloadUrl and
 * spliceAdElements. It also adds the encrypted parameter and, when present, the referrer from the
 * given ADModel.
 */
package com.vivo.adsdk.common.model;

import android.net.Uri;
import android.text.TextUtils;

import com.evmerel.appstore.openinterface.PackageData;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ADAppInfo implements Serializable {
    /**
     * Raw text of the JSON given to the constructor; only setJsonStr changes it, not the other
     * setters.
     */
    private String jsonStr;
    private long id;
    private String name;
    private String appPackage;
    private String iconUrl;
    private String downloadUrl;
    private long size;
    private long versionCode;
    private float score;
    private String downloadCount;
    private int installedShow;
    private String channelTIcket; //渠道票据
    private String apkId;
    private String channel;
    private String packageChannel;
    private String promoteSlogan;
    private int appointmentId;
    private String appointmentPackage;
    /**
     * Passed on unchanged under the key aidl_param by getPackageData.
     */
    private String encryptParam;
    /**
     * Stored as JSON text, not as an object; getPackageData parses it again on each call and reads
     * ad_m, ad_p, ad_a and ad_r from it.
     */
    private String thirdStParam;
    private String className;
    private String originGroundPic;
    private String videoGroundPic;
    private String bottomButtonRgb;

    public String getThirdStParam() {
        return thirdStParam;
    }

    public void setThirdStParam(String thirdStParam) {
        this.thirdStParam = thirdStParam;
    }

    public String getEncryptParam() {
        return encryptParam;
    }

    public void setEncryptParam(String encryptParam) {
        this.encryptParam = encryptParam;
    }
    
    /**
     * Appends ad_m, ad_p, ad_a and ad_r from thirdSTParamObj to the URL, but only those the URL
     * does not already carry, so values already in the query win. For example, "dl?ad_m=1" with an
     * object holding ad_m 2 and ad_p 3 keeps ad_m=1 and gains ad_p=3, plus ad_a and ad_r. An empty
     * URL, a null object or JSONObject.NULL returns the URL untouched.
     */
    private static String replaceDownloadUrl(String replacedUrl, JSONObject thirdSTParamObj) {
        if (TextUtils.isEmpty(replacedUrl)
                || thirdSTParamObj == null || thirdSTParamObj == JSONObject.NULL) {
            return replacedUrl;
        }

        // The builder collects the appends, while each test below reparses the original string, so
        // the checks see only parameters present before this method ran.
        Uri.Builder downloadBuilder = Uri.parse(replacedUrl).buildUpon();
        try {
            if (Uri.parse(replacedUrl).getQueryParameter("ad_m") == null) {
                downloadBuilder.appendQueryParameter("ad_m", JsonParserUtil.getString("ad_m", thirdSTParamObj));
            }

            if (Uri.parse(replacedUrl).getQueryParameter("ad_p") == null) {
                downloadBuilder.appendQueryParameter("ad_p", JsonParserUtil.getString("ad_p", thirdSTParamObj));
            }

            if (Uri.parse(replacedUrl).getQueryParameter("ad_a") == null) {
                downloadBuilder.appendQueryParameter("ad_a", JsonParserUtil.getString("ad_a", thirdSTParamObj));
            }

            if (Uri.parse(replacedUrl).getQueryParameter("ad_r") == null) {
                downloadBuilder.appendQueryParameter("ad_r", JsonParserUtil.getString("ad_r", thirdSTParamObj));
            }
        } catch (Exception e) {

        }
        // If a step throws, the catch keeps whatever parameters were appended before it, and the
        // partly built URL is returned.
        return downloadBuilder.build().toString();
    }

    /**
     * Builds a fresh JSON object holding only the four keys ad_m, ad_p, ad_a and ad_r from
     * thirdSTParamObj and returns its text, so other keys in the source are dropped. A throw
     * midway keeps the keys put so far.
     */
    private static String spliceAdElements(JSONObject thirdSTParamObj) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_m", JsonParserUtil.getString("ad_m", thirdSTParamObj));
            jsonObject.put("ad_p", JsonParserUtil.getString("ad_p", thirdSTParamObj));
            jsonObject.put("ad_a", JsonParserUtil.getString("ad_a", thirdSTParamObj));
            jsonObject.put("ad_r", JsonParserUtil.getString("ad_r", thirdSTParamObj));
        } catch (Exception e) {

        }
        return jsonObject.toString();
    }


    /**
     * Reads every field by key from jsonObject, which must not be null because toString is called
     * on it first. Score is read with 0 passed as its fallback argument; the other reads rely on
     * JsonParserUtil's own handling of missing keys.
     */
    public ADAppInfo(JSONObject jsonObject) {
        this.jsonStr = jsonObject.toString();
        this.id = JsonParserUtil.getLong("id", jsonObject);
        this.name = JsonParserUtil.getString("name", jsonObject);
        this.appPackage = JsonParserUtil.getString("appPackage", jsonObject);
        this.iconUrl = JsonParserUtil.getString("iconUrl", jsonObject);
        this.downloadUrl = JsonParserUtil.getString("downloadUrl", jsonObject);
        this.size = JsonParserUtil.getLong("size", jsonObject);
        this.versionCode = JsonParserUtil.getLong("versionCode", jsonObject);
        this.score = JsonParserUtil.getFloat("score", jsonObject, 0);
        this.downloadCount = JsonParserUtil.getString("downloadCount", jsonObject);
        this.installedShow = JsonParserUtil.getInt("installedShow", jsonObject);
        // The JSON key is channelTicket with a lower-case k, while the field and its accessors
        // spell it channelTIcket.
        this.channelTIcket = JsonParserUtil.getString("channelTicket", jsonObject);
        this.apkId = JsonParserUtil.getString("apkId", jsonObject);
        this.channel = JsonParserUtil.getString("channel", jsonObject);
        this.packageChannel = JsonParserUtil.getString("packageChannel", jsonObject);
        this.promoteSlogan = JsonParserUtil.getString("promoteSlogan", jsonObject);
        this.appointmentId = JsonParserUtil.getInt("appointmentId", jsonObject);
        this.appointmentPackage = JsonParserUtil.getString("appointmentPackage", jsonObject);
        this.encryptParam = JsonParserUtil.getString("encryptParam", jsonObject);
        this.thirdStParam = JsonParserUtil.getString("thirdStParam", jsonObject);
        this.className = JsonParserUtil.getString("className", jsonObject);
        this.originGroundPic = JsonParserUtil.getString("originGroundPic", jsonObject);
        this.videoGroundPic = JsonParserUtil.getString("videoGroundPic", jsonObject);
        this.bottomButtonRgb = JsonParserUtil.getString("bottomButtonRgb", jsonObject);
    }

    public String getJsonStr() {
        return jsonStr;
    }

    /**
     * Builds a new PackageData on every call. Plain fields are set before the try block, so they
     * survive any failure. Everything that needs thirdStParam parsed sits inside the try, and a
     * parse error or a null adModel silently stops the remaining steps there, leaving t as the
     * bare downloadUrl if the failure comes before the URL is replaced.
     */
    public PackageData getPackageData(ADModel adModel) {
        PackageData mPackageData = new PackageData();
        mPackageData.l = this.id;
        mPackageData.m = this.name;
        mPackageData.t = this.downloadUrl;
        mPackageData.q = this.appPackage;
        mPackageData.v = this.iconUrl;
        mPackageData.u = this.size;
        // The long version code is cast to int, so values above Integer.MAX_VALUE wrap; for
        // example, 2147483648 becomes -2147483648.
        mPackageData.r = (int) this.versionCode;
        // Falls back to an empty string when the module id is null or empty, so A is never set to
        // null here.
        mPackageData.A = (!TextUtils.isEmpty(VivoADSDKImp.getInstance().getModuleId())) ? VivoADSDKImp.getInstance().getModuleId() : "";
        try {
            // Parsed again from the stored string on each call; if thirdStParam is not valid JSON,
            // this line throws and none of the D entries below are added.
            JSONObject thirdStParamObj = new JSONObject(thirdStParam);
            mPackageData.D.put("ad_m", JsonParserUtil.getString("ad_m", thirdStParamObj));
            mPackageData.D.put("ad_p", JsonParserUtil.getString("ad_p", thirdStParamObj));
            mPackageData.D.put("ad_a", JsonParserUtil.getString("ad_a", thirdStParamObj));
            mPackageData.D.put("ad_r", JsonParserUtil.getString("ad_r", thirdStParamObj));
            // Replaces t, already set to downloadUrl above, with the same URL carrying the four
            // parameters it did not already have.
            mPackageData.t = replaceDownloadUrl(mPackageData.t, thirdStParamObj);
            mPackageData.D.put("third_ads_param", spliceAdElements(thirdStParamObj));
            mPackageData.D.put("aidl_param", encryptParam);
            // The referrer and its click timestamp are added only together, and only when the
            // referrer is non-empty.
            if (!TextUtils.isEmpty(adModel.getInstallReferrer())) {
                mPackageData.D.put("install_referrer", adModel.getInstallReferrer());
                mPackageData.D.put("referrer_click_timestamp_seconds", adModel.getReferrerClickTimestampSeconds());
            }

        } catch (Exception e) {

        }
        return mPackageData;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getSize() {
        return size;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public float getScore() {
        return score;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public int getInstalledShow() {
        return installedShow;
    }

    public String getChannelTIcket() {
        return channelTIcket;
    }

    public String getApkId() {
        return apkId;
    }

    public String getChannel() {
        return channel;
    }

    public String getPackageChannel() {
        return packageChannel;
    }

    public String getPromoteSlogan() {
        return promoteSlogan;
    }

    public int getAppointmentId() {
        return appointmentId;
    }

    public String getAppointmentPackage() {
        return appointmentPackage;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setInstalledShow(int installedShow) {
        this.installedShow = installedShow;
    }

    public void setChannelTIcket(String channelTIcket) {
        this.channelTIcket = channelTIcket;
    }

    public void setApkId(String apkId) {
        this.apkId = apkId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPackageChannel(String packageChannel) {
        this.packageChannel = packageChannel;
    }

    public void setPromoteSlogan(String promoteSlogan) {
        this.promoteSlogan = promoteSlogan;
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setAppointmentPackage(String appointmentPackage) {
        this.appointmentPackage = appointmentPackage;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * originGroundPic, videoGroundPic and bottomButtonRgb have getters but no setters here, so
     * only the constructor fills them.
     */
    public String getOriginGroundPic() {
        return originGroundPic;
    }

    public String getVideoGroundPic() {
        return videoGroundPic;
    }

    public String getBottomButtonRgb() {
        return bottomButtonRgb;
    }

    /**
     * Leaves out jsonStr, the appointment fields, the ground pictures and bottomButtonRgb, but
     * does print encryptParam and thirdStParam.
     */
    @Override
    public String toString() {
        return "ADAppInfo{"
                + "id=" + id
                + ", name='" + name + '\''
                + ", appPackage='" + appPackage + '\''
                + ", iconUrl='" + iconUrl + '\''
                + ", downloadUrl='" + downloadUrl + '\''
                + ", size=" + size
                + ", versionCode=" + versionCode
                + ", score=" + score
                + ", downloadCount='" + downloadCount + '\''
                + ", installedShow=" + installedShow
                + ", channelTIcket='" + channelTIcket + '\''
                + ", apkId='" + apkId + '\''
                + ", channel='" + channel + '\''
                + ", packageChannel='" + packageChannel + '\''
                + ", promoteSlogan='" + promoteSlogan + '\''
                + ", encryptParam='" + encryptParam + '\''
                + ", thirdStParam='" + thirdStParam + '\''
                + ", className='" + className + '\''
                + '}';
    }
}
