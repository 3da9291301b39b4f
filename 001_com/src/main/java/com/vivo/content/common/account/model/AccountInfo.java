package com.vivo.content.common.account.model;

/** The signed-in user's account details as the account app reports them. */
public class AccountInfo {
    public String openId;
    public String token;
    public String userName;
    public String uuid;
}
