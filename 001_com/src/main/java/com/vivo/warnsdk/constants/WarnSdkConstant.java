/*
 * Holds the SDK's shared constants. These cover monitor ids and task names, bit flags, keys for
 * stored and fetched configuration, report and record types, and per-monitor default, minimum and
 * maximum values for intervals, thresholds and record counts. Nested interfaces group them, and
 * interface fields are implicitly public, static and final, so each is a compile-time constant
 * inlined where it is used.
 */
package com.vivo.warnsdk.constants;

public class WarnSdkConstant {

    public static final String REPORT_APP_ID = "118";
    /**
     * These are the only two values setInitPosition in WarnSdkConfig.ConfigBuilder accepts; any
     * other value is logged and ignored there.
     */
    public static final int INIT_POSITION_IN_APPLICATION = 0;
    public static final int INIT_POSITION_NOT_APPLICATION = 1;

    public static final String JAVA_INSTANCE_SPLITTER = "@";

    public interface Debug {
        /**
         * This is a constant false, so a block under if (IS_DEBUG) is left out by the compiler.
         */
        boolean IS_DEBUG = false;
    }

    /**
     * Ids are compared as whole strings, so "2" does not match "00000002".
     * WarnSdkConfig.disableMonitor collects them in a set, and once both the app-start and
     * activity-start ids are in it the hook flag is turned off.
     */
    public interface Monitor {
        //监控服务ID
        String MONITOR_ID_NET = "00000000";
        String MONITOR_ID_APP_START = "00000002";
        String MONITOR_ID_ACTIVITY_START = "00000003";
        String MONITOR_ID_CPU = "00000004";
        String MONITOR_ID_BLOCK = "00000005";
        String MONITOR_ID_FPS = "00000006";
        String MONITOR_ID_MEMORY = "00000007";

        //监控类型
        int MONITOR_TYPE_BASE = 1;
        int MONITOR_TYPE_BUSINESS = 2;
    }

    public interface Task {
        //任务名称
        String TASK_NET = "net";
        String TASK_APP_START = "appstart";
        String TASK_ACTIVITY_START = "activitystart";
        String TASK_CPU = "cpu";
        String TASK_BLOCK = "block";
        String TASK_FPS = "fps";
        String TASK_MEMORY = "memory";
        String TASK_BUSINESS = "business";

        //任务标志flag位
        int FLAG_DEBUG = 1;
        /**
         * These are bit flags to combine with |. FLAG_DEBUG | FLAG_COLLECT_NET is 1 + 4 = 5, and
         * (flags & FLAG_COLLECT_BUSINESS) != 0 tests the bit worth 2.
         */
        int FLAG_COLLECT_BUSINESS = 1 << 1;
        int FLAG_COLLECT_NET = 1 << 2;
    }

    public interface SpKey {
        //配置项
        String KEY_CONFIG_CONTENT = "configContent";
        /**
         * SpKey.KEY_CONFIG_INTERVAL and ConfigParam.KEY_CONFIG_INTERVAL hold the same string,
         * "configInterval".
         */
        String KEY_CONFIG_INTERVAL = "configInterval";
        String KEY_CONFIG_UPDATE_TIME = "configUpdateTime";
    }

    public interface ConfigParam {
        //配置项
        String KEY_CONFIG_DATA = "data";
        String KEY_CONFIG_INTERVAL = "configInterval";
        String KEY_MONITOR_LIST = "monitorList";

        //监控项数据
        String KEY_MONITOR_ID = "monitorId";
        String KEY_MONITOR_TYPE = "monitorType";
        String KEY_MONITOR_START_TIME = "startTime";
        String KEY_MONITOR_END_TIME = "endTime";
        String KEY_MONITOR_THRESHOLD = "threshold";
        String KEY_MONITOR_INTERVAL = "interval";
        String KEY_MONITOR_RECORD_COUNT = "recordCount";

    }

    /**
     * These are the standard HTTP redirect status codes, not listed in numeric order.
     */
    public interface NetworkConstants {
        //http重定向状态码
        int HTTP_SEE_OTHER = 303;
        int HTTP_TEMP_REDIRECT = 307;
        int HTTP_MOVED_PERM = 301;
        int HTTP_MOVED_TEMP = 302;
    }

    public interface RecordType {
        //统计类型
        int STATISTIC = 0;
        //异常类型
        int ABNORMAL = 1;
    }

    /**
     * 上报类型
     */
    public interface ReportType {
        //默认
        int DEFAULT = 0;
        //延时上报
        int DELAYED = 0;
        //实时上报
        int INSTANT = 1;
        /**
         * DEFAULT, DELAYED and NONE all equal 0, so comparing with any one of them also matches
         * the other two. Only INSTANT (1) and NOT (-1) are distinct values.
         */
        int NONE = DELAYED;
        //不上报
        int NOT = -1;
    }

    /**
     * Intervals are in seconds and become milliseconds when multiplied by INTERVAL_UNIT: the
     * default 10 gives 10 * 1000 = 10000 ms, within the 1 to 100 second range. Thresholds are
     * whole percents from 1 to 100.
     */
    public interface CPU {
        //默认统计周期
        int DEFAULT_STATISTIC_PERIOD = 5;
        //CPU使用率阈值默认50%
        int DEFAULT_THRESHOLD = 50;
        //CPU采集默认间隔10秒
        int DEFAULT_INTERVAL = 10;
        //CPU采集间隔单位1秒
        int INTERVAL_UNIT = 1000;
        //CPU采集默认记录100条数据
        int DEFAULT_RECORD_SIZE = 100;

        //CPU采集最小间隔1秒
        int MIN_INTERVAL = 1;
        //CPU采集最大间隔100秒
        int MAX_INTERVAL = 100;
        //CPU采集日志时的记录最小CPU使用率为1%
        int MIN_THRESHOLD = 1;
        //CPU采集日志时的记录最大CPU使用率为100%
        int MAX_THRESHOLD = 100;
        //CPU采集最小持续次数
        int MIN_RECORD_SIZE = 1;
        //CPU采集最大持续次数
        int MAX_RECORD_SIZE = 1000;
        //统计时长不能小于1分钟
        int MIN_STATISTIC_DURATIONS = 60;
    }

    /**
     * Uses the same seconds-times-INTERVAL_UNIT scheme as CPU with a wider window: the default 120
     * s is 120000 ms, the range is 10 to 1000 s, and the record count runs from 1 to 100.
     */
    public interface MEMORY {
        //内存采集默认间隔2分钟
        int DEFAULT_INTERVAL = 120;
        //内存采集间隔单位1秒
        int INTERVAL_UNIT = 1000;
        //内存采集默认记录10条数据
        int DEFAULT_RECORD_SIZE = 10;

        //内存采集最小间隔10秒
        int MIN_INTERVAL = 10;
        //内存采集最大间隔1000秒
        int MAX_INTERVAL = 1000;
        //内存采集最小持续次数
        int MIN_RECORD_SIZE = 1;
        //内存采集最大持续次数
        int MAX_RECORD_SIZE = 100;
    }

    /**
     * The frame thresholds rise NORMAL 3 < MIDDLE 9 < HIGH 24 < FROZEN 42, alongside
     * DROP_LEVEL_NORMAL through DROP_LEVEL_FROZEN (1 to 4), with 0 as the best level. Report
     * levels are limited to 2 through 4 and default to 2.
     */
    public interface FRAME {
        int MIN_RECORD_SIZE = 1;
        int MAX_RECORD_SIZE = 1000;
        //帧率采集默认间隔10秒
        int DEFAULT_CHECK_INTERVAL = 10;
        //帧率采集间隔单位1秒
        int INTERVAL_UNIT = 1000;
        //帧率采集默认记录100条数据
        int DEFAULT_RECORD_SIZE = 100;


        //帧率采集最小间隔1秒
        int MIN_CHECK_INTERVAL = 1;
        //帧率采集最大间隔100秒
        int MAX_CHECK_INTERVAL = 100;
        //上报的最小掉帧等级
        int MIN_REPORT_LEVEL_THRESHOLD = 2;
        //上报的最大掉帧等级
        int MAX_REPORT_LEVEL_THRESHOLD = 4;
        //默认上报的掉帧等级
        int DEFAULT_REPORT_LEVEL_THRESHOLD = 2;
        //统计时长不能小于1分钟
        int MIN_STATISTIC_DURATIONS = 60;

        // 中等掉帧阈值
        long FRAME_MIDDLE_THRESHOLD = 9;
        // 一般掉帧阈值
        long FRAME_NORMAL_THRESHOLD = 3;
        // 严重掉帧阈值
        long FRAME_HIGH_THRESHOLD = 24;
        // 冻帧阈值
        long FRAME_FROZEN_THRESHOLD = 42;


        //帧间隔（纳秒），约16.67毫秒
        long FRAME_INTERVAL_NANOS = 16666666;

        int DROP_LEVEL_FROZEN = 4;
        int DROP_LEVEL_HIGH = 3;
        int DROP_LEVEL_MIDDLE = 2;
        int DROP_LEVEL_NORMAL = 1;
        int DROP_LEVEL_BEST = 0;
    }

    public interface NET {
        //Net采集最小持续次数
        int MIN_RECORD_SIZE = 1;
        //Net采集默认持续次数
        int DEFAULT_RECORD_SIZE = 1000;
        //Net采集最大持续次数
        int MAX_RECORD_SIZE = 10000;
    }

    public interface BLOCK {
        //Block采集最小持续次数
        int MIN_RECORD_SIZE = 1;
        //Block采集默认持续次数
        int DEFAULT_RECORD_SIZE = 10;
        //Block采集最大持续次数
        int MAX_RECORD_SIZE = 100;
        //卡顿检测默认阈值，单位为ms
        int DEFAULT_BLOCK_THRESHOLD = 4500;
        //卡顿检测最小阈值
        int MIN_BLOCK_THRESHOLD = 500;
        //卡顿线程栈最大长度
        int DEFAULT_MAX_STACK_TRACE_LENGTH = 2000;
    }

    public interface Init {
        //最开始的map的初始容量
        int MAP_INIT_CAPACITY = 5;
    }

    public interface ACTIVITY {
        //Activity采集最小持续次数
        int MIN_RECORD_SIZE = 1;
        //默认上报30个数据
        int DEFAULT_RECORD_SIZE = 30;
        //最多保存100个数据
        int MAX_RECORD_SIZE = 100;
    }

    public interface APP {
        //默认上报30个数据
        int DEFAULT_RECORD_SIZE = 30;
        //最少保留1个
        int MIN_RECORD_SIZE = 1;
        //最多保存100个数据
        int MAX_RECORD_SIZE = 100;
    }

    /**
     * Business records have only a default count of 10000, with no MIN or MAX pair like the other
     * groups.
     */
    public interface BUSINESS {
        //默认记录数量
        int DEFAULT_RECORD_SIZE = 10000;
    }

    /**
     * Each event id joins a prefix to the same "118" held in REPORT_APP_ID. There are instant and
     * delayed ids for both base and business reports, four in all.
     */
    public static final String EVENT_ID_INSTANT_BASE = "00001|118";
    public static final String EVENT_ID_DELAY_BASE = "00003|118";

    public static final String EVENT_ID_INSTANT_BUSINESS = "00002|118";
    public static final String EVENT_ID_DELAY_BUSINESS = "00004|118";

    /**
     * HOUR_MS is a long while SECOND_MS and MINUTE_MS are ints, so any product with HOUR_MS is
     * computed in long arithmetic.
     */
    public static final long HOUR_MS = 3600 * 1000;
    public static final int SECOND_MS = 1000;
    public static final int MINUTE_MS = 60 * 1000;

    /**
     * The config update interval is counted in hours, bounded from 1 to 48, with 12 as the
     * default.
     */
    public static final int DEFAULT_UPDATE_INTERVAL = 12;
    public static final int MIN_UPDATE_INTERVAL = 1;
    public static final int MAX_UPDATE_INTERVAL = 48;
    /**
     * This is an int times a long, so it is computed in long: 12 * 3,600,000 = 43,200,000 ms.
     */
    public static final long DEFAULT_UPDATE_INTERVAL_MS = DEFAULT_UPDATE_INTERVAL * HOUR_MS;

    public static final String CONFIG_URL = "https://config.example/v1/get.do";

}
