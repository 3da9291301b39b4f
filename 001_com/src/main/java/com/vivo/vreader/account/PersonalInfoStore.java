/*
 * Reads and clears the user profile, which is kept as one JSON string under "personal_info" in the
 * account store that getAccountSp opens. A missing context, an empty string or bad JSON each give
 * a fresh UserProfile with gender and age at -1.
 */
package com.vivo.vreader.account;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.vreader.account.model.UserProfile;
import com.vivo.vreader.common.sp.MmkvSpStore;
import com.vivo.vreader.common.sp.SpFactory;
import com.vivo.vreader.common.sp.SpStore;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoStore {
    public static UserProfile getPersonalInfo(Context context) {
        if (context == null) {
            return new UserProfile();
        }
        // The result is cast to MmkvSpStore, so getAccountSp must return that type here.
        String s = ((MmkvSpStore) getAccountSp(context)).mmkv.getString("personal_info", "");
        if (TextUtils.isEmpty(s)) {
            return new UserProfile();
        }
        UserProfile personalInfo = new UserProfile();
        // A parse error is thrown before any field is set, so the profile then stays empty.
        try {
            JSONObject jSONObject = new JSONObject(s);
            personalInfo.userId = jSONObject.optString("userId");
            personalInfo.smallAvatar = jSONObject.optString("smallAvatar");
            personalInfo.biggerAvatar = jSONObject.optString("biggerAvatar");
            personalInfo.nickname = jSONObject.optString("nickname");
            personalInfo.gender = jSONObject.optInt("gender", -1);
            personalInfo.age = jSONObject.optInt("age", -1);
            personalInfo.birthday = jSONObject.optString("birthday");
            personalInfo.location = jSONObject.optString("location");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return personalInfo;
    }

    /**
     * The profile and HeadlinesAccountSync's record are both kept in this one store.
     */
    public static SpStore getAccountSp(Context context) {
        return SpFactory.openSpInMode(context, "account_info", 1, true);
    }

    /**
     * Writing an empty string makes getPersonalInfo return an empty profile afterwards; returns
     * false only for a null context.
     */
    public static boolean clearPersonalInfo(Context context) {
        if (context == null) {
            return false;
        }
        ((MmkvSpStore) getAccountSp(context)).putString2("personal_info", "");
        return true;
    }
}
