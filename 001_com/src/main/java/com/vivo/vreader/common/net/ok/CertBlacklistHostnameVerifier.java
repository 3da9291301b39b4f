/*
 * Decides whether a TLS peer may be accepted for a host. While the stored switch equals 1, the
 * subject name of each certificate in the peer chain is checked against each blacklist entry as a
 * substring, and any hit rejects the connection. Otherwise, or when the chain cannot be read,
 * OkHttp's standard hostname verifier makes the decision.
 */
package com.vivo.vreader.common.net.ok;

import com.vivo.android.base.log.VivoLog;
import okhttp3.internal.tls.OkHostnameVerifier;

import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.security.cert.X509Certificate;

/**
 * 主机名校验：黑名单开关开启时，若证书主体包含黑名单中的抓包工具名称则校验失败，
 * 否则交给 OkHostnameVerifier 处理。
 *
 * 黑名单中默认包含的抓包工具：PortSwigger、Charles
 */
public class CertBlacklistHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Any switch value other than 1, including the default 0, skips the blacklist and goes
        // straight to standard verification.
        if (MultiActPrefs.prefs.getInt("key_https_cert_blacklist_switch", 0) == 1) {
            try {
                X509Certificate[] x509Certificates = session.getPeerCertificateChain();

                String subjectDN = null;
                for (X509Certificate cert : x509Certificates) {
                    subjectDN = cert.getSubjectDN().toString();
                    List<String> blackName = NetCenter.getInstance().getBlacklist();
                    if (blackName != null) {
                        for (String s : blackName) {
                            // A plain, case-sensitive substring test, so an entry matches anywhere
                            // in the subject text.
                            if (subjectDN.contains(s)) {
                                return false;
                            }
                        }
                    }
                }

            } catch (SSLPeerUnverifiedException e) {
                // The exception is only logged, and control falls through to the standard check
                // below.
                VivoLog.d("HttpsUtils", "" + e.getMessage());
            }
        }
        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }
}
