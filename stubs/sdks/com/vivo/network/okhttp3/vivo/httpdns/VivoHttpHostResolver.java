package com.vivo.network.okhttp3.vivo.httpdns;

/** Stand-in for an addition of the network SDK's OkHttp fork (the fork is not served; requests run on the served OkHttp 3): the HTTP-DNS resolver's settings; the account id of the DNS provider is kept here. */
public final class VivoHttpHostResolver {
    private static volatile String aliAccountId;

    private VivoHttpHostResolver() {
    }

    public static void setAliAccountID(String accountId) {
        aliAccountId = accountId;
    }

    public static String getAliAccountID() {
        return aliAccountId;
    }
}
