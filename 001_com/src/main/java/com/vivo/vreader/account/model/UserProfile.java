/*
 * Plain holder for a user profile, with JSON conversion in both directions. fromJson and toString
 * use the same eight keys, so a profile written by toString reads back, except that null strings
 * come back as empty ones.
 */
package com.vivo.vreader.account.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile implements Cloneable {
    public String biggerAvatar;
    public String birthday;
    public String location;
    public String nickname;
    public String userId;
    /**
     * -1 marks gender and age as unset; fromJson also gives -1 when either key is missing.
     */
    public int gender = -1;
    public int age = -1;
    public String smallAvatar = null;

    /**
     * Missing string keys become empty strings through optString, not null.
     */
    public static UserProfile fromJson(JSONObject jSONObject) {
        UserProfile personalInfo = new UserProfile();
        personalInfo.userId = jSONObject.optString("userId");
        personalInfo.smallAvatar = jSONObject.optString("smallAvatar");
        personalInfo.biggerAvatar = jSONObject.optString("biggerAvatar");
        personalInfo.nickname = jSONObject.optString("nickname");
        personalInfo.gender = jSONObject.optInt("gender", -1);
        personalInfo.age = jSONObject.optInt("age", -1);
        personalInfo.birthday = jSONObject.optString("birthday");
        personalInfo.location = jSONObject.optString("location");
        return personalInfo;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        UserProfile personalInfo = new UserProfile();
        personalInfo.age = this.age;
        personalInfo.smallAvatar = this.smallAvatar;
        personalInfo.biggerAvatar = this.biggerAvatar;
        personalInfo.birthday = this.birthday;
        personalInfo.gender = this.gender;
        personalInfo.location = this.location;
        personalInfo.userId = this.userId;
        personalInfo.nickname = this.nickname;
        return personalInfo;
    }

    @Override
    public String toString() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("userId", this.userId);
            jSONObject.put("smallAvatar", this.smallAvatar);
            jSONObject.put("biggerAvatar", this.biggerAvatar);
            jSONObject.put("nickname", this.nickname);
            // gender and age are always written, even when they are -1.
            jSONObject.put("gender", this.gender);
            jSONObject.put("age", this.age);
            jSONObject.put("birthday", this.birthday);
            jSONObject.put("location", this.location);
            return jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
