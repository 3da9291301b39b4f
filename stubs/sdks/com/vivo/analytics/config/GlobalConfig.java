package com.vivo.analytics.config;

/**
 * Analytics SDK stand-in: process-wide upload settings. A builder only carries the settings it
 * was given; merge() lays them over the current ones.
 */
public final class GlobalConfig {
    public Boolean reportEnable;
    public Boolean reportEnableWhenScreenOff;
    public Boolean reportEnableWhenLowPower;
    public Boolean reportEnableWhenSavePower;
    public Boolean reportEnableWhenBatteryCharging;
    public Boolean reportEnableWhenNetworkUnavailable;
    public Boolean defaultIdentifiersEnable;
    public Boolean useSessionTickets;
    public Integer lowPowerThreshold;
    public Integer h5IdentifiersStandardByMainAppId;

    /** Settings of other that are set replace those of this. */
    public GlobalConfig merge(GlobalConfig other) {
        if (other == null) {
            return this;
        }
        if (other.reportEnable != null) reportEnable = other.reportEnable;
        if (other.reportEnableWhenScreenOff != null) reportEnableWhenScreenOff = other.reportEnableWhenScreenOff;
        if (other.reportEnableWhenLowPower != null) reportEnableWhenLowPower = other.reportEnableWhenLowPower;
        if (other.reportEnableWhenSavePower != null) reportEnableWhenSavePower = other.reportEnableWhenSavePower;
        if (other.reportEnableWhenBatteryCharging != null) reportEnableWhenBatteryCharging = other.reportEnableWhenBatteryCharging;
        if (other.reportEnableWhenNetworkUnavailable != null) reportEnableWhenNetworkUnavailable = other.reportEnableWhenNetworkUnavailable;
        if (other.defaultIdentifiersEnable != null) defaultIdentifiersEnable = other.defaultIdentifiersEnable;
        if (other.useSessionTickets != null) useSessionTickets = other.useSessionTickets;
        if (other.lowPowerThreshold != null) lowPowerThreshold = other.lowPowerThreshold;
        if (other.h5IdentifiersStandardByMainAppId != null) h5IdentifiersStandardByMainAppId = other.h5IdentifiersStandardByMainAppId;
        return this;
    }

    public boolean isReportEnable() {
        return reportEnable == null || reportEnable;
    }

    public static final class Builder {
        private final GlobalConfig c = new GlobalConfig();

        public Builder setReportEnable(boolean v) { c.reportEnable = v; return this; }
        public Builder setReportEnableWhenScreenOff(boolean v) { c.reportEnableWhenScreenOff = v; return this; }
        public Builder setReportEnableWhenLowPower(boolean v) { c.reportEnableWhenLowPower = v; return this; }
        public Builder setReportEnableWhenSavePower(boolean v) { c.reportEnableWhenSavePower = v; return this; }
        public Builder setReportEnableWhenBatteryCharging(boolean v) { c.reportEnableWhenBatteryCharging = v; return this; }
        public Builder setReportEnableWhenNetworkUnavailable(boolean v) { c.reportEnableWhenNetworkUnavailable = v; return this; }
        public Builder setDefaultIdentifiersEnable(boolean v) { c.defaultIdentifiersEnable = v; return this; }
        public Builder setUseSessionTickets(boolean v) { c.useSessionTickets = v; return this; }
        public Builder setLowPowerThreshold(int v) { c.lowPowerThreshold = v; return this; }
        public Builder setH5IdentifiersStandardByMainAppId(int v) { c.h5IdentifiersStandardByMainAppId = v; return this; }

        public GlobalConfig build() {
            return c;
        }
    }
}
