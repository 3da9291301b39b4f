package com.vivo.content.common.account.model;

/** The signed-in user's account details as the account app reports them. */
public class AccountInfo {
    public String openId;
    public String token;
    public String userName;
    public String uuid;
    /** Profile fields (null, or gender 0, when not set or not changed; age -1 when unknown). */
    public String nickname;
    public String location;
    public String birthday;
    public int gender;
    public int age = -1;
    public String avatarUrl;
    public String profession;
}
