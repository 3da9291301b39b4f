package com.vivo.content.common.account.model;

/** The signed-in user's account record. */
public class AccountEvent {
    public String userId;
    /** The profile's profession, contact and extra information (null when not set). */
    public String profession;
    public String contact;
    public String extraInfo;
}
