package com.vivo.content.common.account.model;

/** The signed-in user's account record. */
public class AccountEvent {
    public String userId;
}
