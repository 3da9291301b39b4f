package com.vivo.vreader.data.provider;

import android.net.Uri;

/**
 * The contract of the browser's data provider (authority and tables) as its callers use it. The
 * provider itself is not part of this app: a query of its URIs finds no provider.
 */
public class BrowserContract {
    public static final String AUTHORITY = "com.vivo.vreader.browser";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /** The sites the user trusts: _id, domains_name, domains_title. */
    public static final class TrustedDomains {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "trusted_domains");
    }
}
