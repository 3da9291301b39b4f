package com.vivo.analytics.config;

/** Analytics SDK stand-in: per-app report settings. */
public final class Config {
    public final boolean reportEnableWhenNetWorkChange;
    public final boolean idTransformEnable;
    public final int identifiers;

    private Config(Builder b) {
        reportEnableWhenNetWorkChange = b.reportEnableWhenNetWorkChange;
        idTransformEnable = b.idTransformEnable;
        identifiers = b.identifiers;
    }

    public static final class Builder {
        private boolean reportEnableWhenNetWorkChange = true;
        private boolean idTransformEnable;
        private int identifiers;

        public Builder setReportEnableWhenNetWorkChange(boolean enable) {
            reportEnableWhenNetWorkChange = enable;
            return this;
        }

        public Builder setIdTransformEnable(boolean enable) {
            idTransformEnable = enable;
            return this;
        }

        public Builder setIdentifiers(int identifiers) {
            this.identifiers = identifiers;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
