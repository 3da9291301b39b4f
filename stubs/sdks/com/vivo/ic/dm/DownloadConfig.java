package com.vivo.ic.dm;

import com.vivo.ic.dm.datareport.DataReportListener;

/** Download library stand-in: where files go and how downloads run. */
public final class DownloadConfig {
    public final String downloadDir;
    public final int concurrentNum;
    public final int coreSize;
    public final int connectTimeoutMs;
    public final int readTimeoutMs;
    public final boolean shutDownInMobileNotification;
    public final boolean autoStartDownload;
    public final DataReportListener dataReportListener;

    private DownloadConfig(Builder b) {
        downloadDir = b.downloadDir;
        concurrentNum = b.concurrentNum;
        coreSize = b.coreSize;
        connectTimeoutMs = b.connectTimeoutMs;
        readTimeoutMs = b.readTimeoutMs;
        shutDownInMobileNotification = b.shutDownInMobileNotification;
        autoStartDownload = b.autoStartDownload;
        dataReportListener = b.dataReportListener;
    }

    public static final class Builder {
        private final String downloadDir;
        private int concurrentNum = 3;
        private int coreSize = 3;
        private int connectTimeoutMs = 20000;
        private int readTimeoutMs = 20000;
        private boolean shutDownInMobileNotification;
        private boolean autoStartDownload = true;
        private DataReportListener dataReportListener;

        public Builder(String downloadDir) {
            this.downloadDir = downloadDir;
        }

        public Builder setConcurrentNum(int n) { concurrentNum = Math.max(1, n); return this; }
        public Builder setCoreSize(int n) { coreSize = Math.max(1, n); return this; }
        public Builder setConnectTimeoutMs(int ms) { connectTimeoutMs = ms; return this; }
        public Builder setReadTimeoutMs(int ms) { readTimeoutMs = ms; return this; }
        public Builder setShutDownInMobileNotification(boolean b) { shutDownInMobileNotification = b; return this; }
        public Builder setAutoStartDownload(boolean b) { autoStartDownload = b; return this; }
        public Builder setDataReportListener(DataReportListener l) { dataReportListener = l; return this; }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
