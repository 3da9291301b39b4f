package com.vivo.analytics.config;

/**
 * Analytics SDK stand-in: settings of one app id. A builder only carries the settings it was
 * given; merge() lays them over the current ones.
 */
public final class AppIdConfig {
    public Boolean imdMergeReportEnable;
    public Boolean encryptEnable;
    public Boolean idTransformEnable;
    public Boolean onlyWifiReport;
    public Integer identifiers;
    public Integer overseaIdentifiers;

    public AppIdConfig merge(AppIdConfig other) {
        if (other == null) {
            return this;
        }
        if (other.imdMergeReportEnable != null) imdMergeReportEnable = other.imdMergeReportEnable;
        if (other.encryptEnable != null) encryptEnable = other.encryptEnable;
        if (other.idTransformEnable != null) idTransformEnable = other.idTransformEnable;
        if (other.onlyWifiReport != null) onlyWifiReport = other.onlyWifiReport;
        if (other.identifiers != null) identifiers = other.identifiers;
        if (other.overseaIdentifiers != null) overseaIdentifiers = other.overseaIdentifiers;
        return this;
    }

    public boolean isOnlyWifiReport() {
        return onlyWifiReport != null && onlyWifiReport;
    }

    public static final class Builder {
        private final AppIdConfig c = new AppIdConfig();

        public Builder setImdMergeReportEnable(boolean v) { c.imdMergeReportEnable = v; return this; }
        public Builder setEncryptEnable(boolean v) { c.encryptEnable = v; return this; }
        public Builder setIdTransformEnable(boolean v) { c.idTransformEnable = v; return this; }
        public Builder setOnlyWifiReport(boolean v) { c.onlyWifiReport = v; return this; }
        public Builder setIdentifiers(int v) { c.identifiers = v; return this; }
        public Builder setOverseaIdentifiers(int v) { c.overseaIdentifiers = v; return this; }

        public AppIdConfig build() {
            return c;
        }
    }
}
