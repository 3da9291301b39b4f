/*
 * Holds the reporting settings for one event, built through the nested Builder. The builder
 * collects values through chained setters, and build() passes the builder to the private
 * constructor, which copies each value through the builder's static getters. No setter exists on
 * the built object, so an EventConfig never changes after construction. isReportable combines the
 * stored report type with the event's origin type to decide whether an event may be uploaded. The
 * other accessors expose the forbid, flow-limit whitelist, network-limit and retry settings.
 */
package com.vivo.analytics.core.config;

import com.vivo.analytics.core.event.Event;

/**
 * 埋点事件配置项
 */
public class EventConfig {
    private static final String TAG = "EventConfig";

    /**
     * 按事件来源决定是否上报
     */
    public static final int REPORT_TYPE_ANY = -1;
    /**
     * 不上报
     */
    public static final int REPORT_TYPE_NONE = 0;
    /**
     * 上报
     */
    public static final int REPORT_TYPE_SPECIFIC = 1;
    /**
     * id的key名字
     */
    public static final String ID_KEY = "id";
    /**
     * net的key名字
     */
    public static final String NET_KEY = "net";
    /**
     * up的key名字
     */
    public static final String UP_KEY = "up";
    /**
     * forbid的key名字
     */
    public static final String FORBID_KEY = "forbid";
    /**
     * fl的key名字
     */
    public static final String FL_KEY = "fl";
    /**
     * rty的key名字
     */
    public static final String RTY_KEY = "rty";

    /**
     * Each field is copied once from the Builder in the constructor; forbid, flowLimitWhite and
     * retrySwitch keep the builder defaults (false, false, 0) when no setter was called.
     */
    private String eventId;
    private boolean forbid = false;
    private boolean flowLimitWhite = false;
    private int netLimitType;
    private int reportType;
    private int retrySwitch = 0;

    public String getEventId() {
        return eventId;
    }

    public boolean isForbid() {
        return forbid;
    }

    public boolean isFlowLimitWhite() {return flowLimitWhite;}

    public int getNetLimitType() {
        return netLimitType;
    }

    /**
     * Only the exact value 1 counts as limited; the builder default -1, the value 0 and any other
     * value all return false.
     */
    public boolean isNetLimited() {
        return netLimitType == 1;
    }

    /**
     * Same rule as isNetLimited: only 1 switches retry on, so the default 0 leaves it off.
     */
    public boolean isRetrySwitchOn() {
        return retrySwitch == 1;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("EventConfig:")
                .append("[")
                .append("eventId:")
                .append(eventId)
                .append("]")
                .append("[")
                .append("reportType:")
                .append(reportType)
                .append("]")
                .append("[")
                .append("forbid:")
                .append(forbid)
                .append("]")
                .append("[")
                .append("flowLimitWhite:")
                .append(flowLimitWhite)
                .append("]")
                .append("[")
                .append("netLimitType:")
                .append(netLimitType)
                .append("]")
                .append("[")
                .append("retrySwitch:")
                .append(retrySwitch)
                .append("]");
        return sb.toString();
    }

    /**
     * Private so that instances come only from Builder.build().
     */
    private EventConfig(Builder builder) {
        this.eventId = Builder.getEventId(builder);
        this.forbid = Builder.getForbid(builder);
        this.flowLimitWhite = Builder.getFlowLimitWhite(builder);
        this.netLimitType = Builder.getNetLimitType(builder);
        this.reportType = Builder.getReportType(builder);
        this.retrySwitch = Builder.getRetrySwitch(builder);
    }

    /**
     * 事件是否可以上报
     */
    public boolean isReportable(Event event) {
        // With REPORT_TYPE_ANY (-1, which is also the builder default) the decision moves to the
        // event: only origin type 11 is reported, and event must be non-null on this path.
        if (reportType == REPORT_TYPE_ANY) {
            // 仅上报来源类型为11的事件
            return event.getOriginType() == 11;
        }

        // Otherwise only REPORT_TYPE_SPECIFIC (1) reports; REPORT_TYPE_NONE (0) and any
        // unrecognised value return false without reading the event.
        return reportType == REPORT_TYPE_SPECIFIC;
    }

    public final static class Builder {
        private String eventId;
        /**
         * netLimitType starts at -1, which isNetLimited treats as not limited; reportType starts
         * at the same value, so an event that was never configured falls back to the origin-type
         * check in isReportable.
         */
        private int netLimitType = EventConfig.REPORT_TYPE_ANY;
        private int reportType = EventConfig.REPORT_TYPE_ANY;
        private boolean forbid = false;
        private boolean flowLimitWhite = false;
        private int retrySwitch = 0;
        public Builder() {
            super();
        }
        public static String getEventId(Builder b) { return b.eventId; }
        public static boolean getForbid(Builder b) { return b.forbid; }
        public static boolean getFlowLimitWhite(Builder b) { return b.flowLimitWhite; }
        public static int getNetLimitType(Builder b) { return b.netLimitType; }
        public static int getReportType(Builder b) { return b.reportType; }
        public static int getRetrySwitch(Builder b) {
            return b.retrySwitch;
        }

        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setRetrySwitch(int retrySwitch) {
            this.retrySwitch = retrySwitch;
            return this;
        }
        public Builder setNetLimitType(int netLimitType) {
            this.netLimitType = netLimitType;
            return this;
        }

        public Builder setReportType(int reportType) {
            this.reportType = reportType;
            return this;
        }

        public Builder setFlowLimitWhite(boolean flowLimitWhite) {
            this.flowLimitWhite = flowLimitWhite;
            return this;
        }

        public Builder setForbid(boolean forbid) {
            this.forbid = forbid;
            return this;
        }

        /**
         * Each call creates a new EventConfig from the current builder values, so one builder can
         * produce several configs, and later setter calls do not change configs already built.
         */
        public EventConfig build() {
            return new EventConfig(this);
        }
    }
}
