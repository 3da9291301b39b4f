/*
 * Builds the config and upload URLs for the analytics SDK from a host source chosen at
 * construction. The constructor picks a key set and a host source from the PtValueCodec protocol
 * flag and region checks. It then compares the host source with what the device expects and
 * initialises HostStore. Each host getter pairs a default host from the source with its key and
 * asks HostStore for the host to use. Each URL getter returns the caller's URL when it is
 * non-empty, and otherwise formats an https address from that host.
 */
package com.vivo.analytics.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.analytics.core.config.host.DomesticHostSource;
import com.vivo.analytics.core.config.host.IndiaHostSource;
import com.vivo.analytics.core.config.host.LegacyHostSource;
import com.vivo.analytics.core.config.host.OverseasHostSource;
import com.vivo.analytics.core.db.PtValueCodec;
import com.vivo.analytics.core.exception.UnsupportedSDKException;
import com.vivo.analytics.core.log.Logger;
import com.vivo.analytics.core.util.DeviceUtils2;
import com.vivo.analytics.core.util.SystemUtils2;

/**
 * 计算得到最终的url的地址
 */
public final class UrlProvider {
    private static final String HTTPS_PREFIX = "https://";
    private static final String CONF_QUERY_FORMAT = HTTPS_PREFIX + "%s/conf/query";
    private static final String SINGLE_IMD_FORMAT = HTTPS_PREFIX + "%s/client/upload/reportSingleImd";
    private static final String SINGLE_DELAY_FORMAT = HTTPS_PREFIX + "%s/client/upload/reportSingleDelay";
    private static final String TRACE_IMD_FORMAT = HTTPS_PREFIX + "%s/client/upload/reportTraceImd";
    private static final String TRACE_DELAY_FORMAT = HTTPS_PREFIX + "%s/client/upload/reportTraceDelay";
    private static final String MONITOR_FORMAT = HTTPS_PREFIX + "%s/client/upload/reportMonitor";

    /**
     * Both fields are chosen from the same PtValueCodec.isNewProtocol() check, so the key set and
     * the host source always belong to the same protocol.
     */
    private final HostSource hostSource;
    private final HostKeys keys;

    public UrlProvider(Context context) {
        // verifyHostSource needs hostSource already assigned, and HostStore is initialised before
        // any getter can run, since every getter reads from it.
        this.keys = createKeys();
        this.hostSource = createHostSource(context);
        verifyHostSource(context, hostSource);
        HostStore.getInstance().init(context);
    }

    private HostKeys createKeys() {
        if (!PtValueCodec.isNewProtocol()) {
            return new AnalyticsKeys();
        } else {
            return new Analytics2Keys();
        }
    }

    public String getConfigHost() {
        String host = hostSource.getConfigHost();
        String key = keys.getConfigKey();
        // HostStore receives the protocol-specific key and the source's default host, and its
        // answer is returned unchanged; the other five host getters follow the same pattern.
        return HostStore.getInstance().getHost(key, host);
    }

    public String getSingleImdHost() {
        String host = hostSource.getSingleImdHost();
        String key = keys.getSingleImdKey();
        return HostStore.getInstance().getHost(key, host);
    }

    public String getSingleDelayHost() {
        String host = hostSource.getSingleDelayHost();
        String key = keys.getSingleDelayKey();
        return HostStore.getInstance().getHost(key, host);
    }

    public String getTraceImdHost() {
        String host = hostSource.getTraceImdHost();
        String key = keys.getTraceImdKey();
        return HostStore.getInstance().getHost(key, host);
    }

    public String getTraceDelayHost() {
        String host = hostSource.getTraceDelayHost();
        String key = keys.getTraceDelayKey();
        return HostStore.getInstance().getHost(key, host);
    }

    public String getMonitorHost() {
        String host = hostSource.getMonitorHost();
        String key = keys.getMonitorKey();
        return HostStore.getInstance().getHost(key, host);
    }

    public String getConfigUrl(String url) {
        String host = getConfigHost();
        return TextUtils.isEmpty(url) ? String.format(CONF_QUERY_FORMAT, host) : url;
    }

    public String getSingleImdUrl(String url) {
        String host = getSingleImdHost();
        return TextUtils.isEmpty(url) ? String.format(SINGLE_IMD_FORMAT, host) : url;
    }

    public String getSingleDelayUrl(String url) {
        String host = getSingleDelayHost();
        return TextUtils.isEmpty(url) ? String.format(SINGLE_DELAY_FORMAT, host) : url;
    }

    public String getTraceImdUrl(String url) {
        String host = getTraceImdHost();
        return TextUtils.isEmpty(url) ? String.format(TRACE_IMD_FORMAT, host) : url;
    }

    public String getTraceDelayUrl(String url) {
        String host = getTraceDelayHost();
        return TextUtils.isEmpty(url) ? String.format(TRACE_DELAY_FORMAT, host) : url;
    }

    public String getMonitorUrl(String url) {
        String host = getMonitorHost();
        return TextUtils.isEmpty(url) ? String.format(MONITOR_FORMAT, host) : url;
    }


    private void verifyHostSource(Context context, HostSource hostSource) {
        if (Logger.enabled) {
            Logger.info("Url", "vivo phone manufacturer:" + DeviceUtils2.getManufacturer());
        }

        // 非vivo设备不进行判断
        if (!DeviceUtils2.isVivo) {
            return;
        }

        Class shouldUsedHost;
        // No oversea property means the legacy source is expected. Otherwise India, then overseas,
        // then domestic are tested in that order, so a device matching both India and overseas
        // expects the India source.
        if (!DeviceUtils2.propOversea) {
            shouldUsedHost = LegacyHostSource.class;
        } else if (DeviceUtils2.isIndia(context)) {
            shouldUsedHost = IndiaHostSource.class;
        } else if (DeviceUtils2.isOverseas(context)) {
            shouldUsedHost = OverseasHostSource.class;
        } else {
            shouldUsedHost = DomesticHostSource.class;
        }

        boolean match = shouldUsedHost.isInstance(hostSource);

        if (Logger.enabled) {
            Logger.info("Url", "checkHostName shouldUsedHost: " + shouldUsedHost.getName() + ", currentHost: " + hostSource.getClass().getName());
        }

        // The message says the integrated SDK build does not match and lists the three types:
        // domestic, regular overseas and India.
        String message = "当前接入的SDK版本不正确，请根据版本说明检查SDK类型是否匹配（共分为内销、普通外销、印度三种类型）";

        if (!match) {
            // The exception is thrown only when logging and strict mode are both on; otherwise the
            // mismatch goes to Logger.error, a call not guarded by Logger.enabled.
            if (Logger.enabled && Logger.strict) {
                throw new UnsupportedSDKException(message);
            }
            Logger.error("VivoData.Url", message);
        }
    }

    private HostSource createHostSource(Context context) {
        if (Logger.enabled) {
            Logger.info("Url", "prop oversea: " + DeviceUtils2.propOversea + ", country code: " + DeviceUtils2.getCountryCode(context) + ", isIndiaProduct: " + PtValueCodec.isIndiaProduct() + ", protocolType: " + 1);
        }

        HostSource hostSource;

        // The new protocol picks India by the PtValueCodec product flag, then overseas by device
        // region, else domestic, while the old protocol always uses the legacy source.
        // verifyHostSource tests India with DeviceUtils2.isIndia instead, so the two checks can
        // disagree and produce the mismatch message.
        if (PtValueCodec.isNewProtocol()) {
            if (PtValueCodec.isIndiaProduct()) {
                hostSource = new IndiaHostSource();
            } else if (DeviceUtils2.isOverseas(context)) {
                hostSource =  new OverseasHostSource();
            } else {
                hostSource =  new DomesticHostSource();
            }
        } else {
            hostSource =  new LegacyHostSource(SystemUtils2.getLegacyHostOption());
        }

        if (Logger.enabled) {
            Logger.info("Url", "hostName:" + hostSource.getClass().getSimpleName());
        }

        return hostSource;
    }

    /**
     * One storage key per endpoint, handed to HostStore together with that endpoint's default
     * host.
     */
    public static interface HostKeys {
        public String getConfigKey();
        public String getSingleImdKey();
        public String getSingleDelayKey();
        public String getTraceImdKey();
        public String getTraceDelayKey();
        public String getMonitorKey();
    }

    /**
     * Key set for the new protocol. Its private constructor limits creation to UrlProvider, and
     * the "_2" segment keeps its keys distinct from those in AnalyticsKeys.
     */
    public static class Analytics2Keys implements HostKeys {
        private Analytics2Keys() {

        }

        @Override
        public String getConfigKey() {
            return "com.vivo.analytics_2_cfg_key";
        }

        @Override
        public String getSingleImdKey() {
            return "com.vivo.analytics_2_ort_key";
        }

        @Override
        public String getSingleDelayKey() {
            return "com.vivo.analytics_2_onrt_key";
        }

        @Override
        public String getTraceImdKey() {
            return "com.vivo.analytics_2_prt_key";
        }

        @Override
        public String getTraceDelayKey() {
            return "com.vivo.analytics_2_pnrt_key";
        }

        @Override
        public String getMonitorKey() {
            return "com.vivo.analytics_2_monitor_key";
        }
    }

    /**
     * Key set for the old protocol, created by createKeys only when isNewProtocol() is false.
     */
    public static class AnalyticsKeys implements HostKeys {
        private AnalyticsKeys() {

        }

        @Override
        public String getConfigKey() {
            return "com.vivo.analytics_cfg_key";
        }

        @Override
        public String getSingleImdKey() {
            return "com.vivo.analytics_ort_key";
        }

        @Override
        public String getSingleDelayKey() {
            return "com.vivo.analytics_onrt_key";
        }

        @Override
        public String getTraceImdKey() {
            return "com.vivo.analytics_prt_key";
        }

        @Override
        public String getTraceDelayKey() {
            return "com.vivo.analytics_pnrt_key";
        }

        @Override
        public String getMonitorKey() {
            return "com.vivo.analytics_monitor_key";
        }
    }
}
