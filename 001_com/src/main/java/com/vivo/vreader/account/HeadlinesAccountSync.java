/*
 * Keeps one locally saved account record and sends nickname and avatar changes for it to the
 * server. The singleton constructor reads the record from the account store once. syncPersonInfo
 * then compares an old and a new profile. When only the display fields changed for the same stored
 * id, it posts a form that uses the stored cookies as the session id, and PersonInfoPostCallback
 * handles the reply.
 */
package com.vivo.vreader.account;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.tools.r8.a_2;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.account.model.UserProfile;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.sp.MmkvSpStore;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.novel.utils.IpUtils;
import com.vivo.vreader.novel.utils.RequestParams;
import com.vivo.vreader.sp.inner.AppSharedPrefs;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadlinesAccountSync {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile HeadlinesAccountSync instance;
    /**
     * Stays null when there was no core context at construction or the saved record was empty;
     * otherwise it is filled from the saved JSON.
     */
    public HeadlinesAccountInfo headlinesAccount;

    /**
     * Created on first use.
     */
    public static HeadlinesAccountSync getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each building an instance.
        if (instance == null) {
            synchronized (HeadlinesAccountSync.class) {
                if (instance == null) {
                    instance = new HeadlinesAccountSync();
                }
            }
        }
        return instance;
    }

    public HeadlinesAccountSync() {
        Context d = AdSdkUtils.getCoreContext();
        headlinesAccount = null;
        if (d != null) {
            // These keys match the ones HeadlinesAccountInfo.toString writes, so a record saved
            // from that string reads back; optString returns an empty string for any missing key.
            String s = ((MmkvSpStore) PersonalInfoStore.getAccountSp(d)).mmkv.getString("headlines_personal_info", "");
            if (!TextUtils.isEmpty(s)) {
                // The record object is created before parsing, so malformed JSON leaves a non-null
                // record with every field null.
                this.headlinesAccount = new HeadlinesAccountInfo();
                try {
                    JSONObject jSONObject = new JSONObject(s);
                    this.headlinesAccount.openId = jSONObject.optString("vivoAccountOpenId");
                    this.headlinesAccount.cookies = jSONObject.optString("headLinesAccountCookies");
                    this.headlinesAccount.nickName = jSONObject.optString("vivoAccountNickName");
                    this.headlinesAccount.avatar = jSONObject.optString("vivoAccountAvatar");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The first argument is the previous profile and the second the new one; nothing is sent
     * unless the loaded record belongs to the same user id.
     */
    public void syncPersonInfo(UserProfile personalInfo2, UserProfile personalInfo22) {
        // Passes only when the new profile has a non-empty id, nickname and small avatar, keeps
        // the old id, and changes the nickname or the avatar; for example, the same id and avatar
        // with the nickname going from "A" to "B" passes.
        if (!TextUtils.isEmpty(personalInfo22.userId) && !TextUtils.isEmpty(personalInfo22.nickname) && !TextUtils.isEmpty(personalInfo22.smallAvatar) && personalInfo22.userId.equals(personalInfo2.userId) && (!personalInfo22.nickname.equals(personalInfo2.nickname) || !personalInfo22.smallAvatar.equals(personalInfo2.smallAvatar))) {
            String str = personalInfo22.userId;
            String str2 = personalInfo22.nickname;
            String str3 = personalInfo22.smallAvatar;
            HeadlinesAccountInfo headlinesAccountInfo = this.headlinesAccount;
            // Returns silently when no record was loaded or when it was saved for a different id.
            if (headlinesAccountInfo != null && str.equals(headlinesAccountInfo.openId)) {
                String str4 = this.headlinesAccount.cookies;
                StringBuilder o = a_2.k0("headLinesAccountCookies:", str4, " name:", str2, " iconUrl:");
                o.append(str3);
                VivoLog.debug("HeadlinesAccountSyncManager", o.toString());
                HashMap hashMap = new HashMap();
                HashMap hashMap2 = new HashMap();
                hashMap2.put("location", AppSharedPrefs.getInstance().getString("com.vivo.browser.location_degree", ""));
                hashMap2.put("clientPackage", DeviceInfo.getInstance().getClientPackage());
                hashMap2.put("av", String.valueOf(Build.VERSION.SDK_INT));
                hashMap2.put("an", Build.VERSION.RELEASE);
                hashMap2.put("elapsedtime", String.valueOf(SystemClock.elapsedRealtime()));
                hashMap2.put("timestamp", String.valueOf(System.currentTimeMillis()));
                hashMap2.put("u", DeviceInfo.getInstance().getUniqueId());
                // Later putAll and put calls replace earlier entries with the same key, so the
                // common params override the device fields, and sessionId, name and avatar
                // override both.
                hashMap.putAll(hashMap2);
                Context d = AdSdkUtils.getCoreContext();
                int defaultInt = RequestParams.defaultInt;
                HashMap hashMap3 = new HashMap();
                // A failing openudid lookup only drops that key; the request is still sent.
                try {
                    hashMap3.put("openudid", DeviceInfo.getInstance().getOpenUdid(d));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hashMap.putAll(hashMap3);
                hashMap.putAll(RequestParams.getCommonParams());
                hashMap.put("sessionId", str4);
                hashMap.put("name", str2);
                hashMap.put("avatar", str3);
                // The two related fields are added while the switch is on, which is also the
                // default when it was never set.
                if (IpUtils.getBooleanValue(AdSdkUtils.getCoreContext(), "key_replace_mobile_switch", true)) {
                    hashMap.put("relatedImei", IpUtils.getSharedPrefs(AdSdkUtils.getCoreContext()).getString("key_related_imei", ""));
                    hashMap.put("replaceMobileUser", String.valueOf(IpUtils.getIntValue(AdSdkUtils.getCoreContext(), "key_replace_mobile_user", 0)));
                }
                // The reply goes to PersonInfoPostCallback; this method does not change the saved
                // record.
                NetCenter.getInstance().postForm(AccountUrls.UPDATE_USER_INFO_URL, hashMap, new PersonInfoPostCallback(this));
            }
        }
    }

    public static class HeadlinesAccountInfo {
        public String openId;
        public String cookies;
        public String nickName;
        public String avatar;

        /**
         * Null fields are left out, because JSONObject.put drops a key whose value is null, and
         * they read back as empty strings. Returns "" only if put throws.
         */
        @Override
        public String toString() {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("vivoAccountOpenId", this.openId);
                jSONObject.put("headLinesAccountCookies", this.cookies);
                jSONObject.put("vivoAccountAvatar", this.avatar);
                jSONObject.put("vivoAccountNickName", this.nickName);
                return jSONObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
    }
}
