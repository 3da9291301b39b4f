/*
 * A process-wide singleton that holds an optional ConfigInfo and turns it into crash-collection
 * limits and switches. Each getter falls back to a built-in default while no config is set, and
 * some clamp configured values to a floor. Setting the config, or setting it back to null, changes
 * every getter's result.
 */
package com.vivo.ic.crashcollector.b;

import com.vivo.ic.crashcollector.model.ConfigInfo;
import com.vivo.ic.crashcollector.utils.CrashUtils;

import java.util.ArrayList;
import java.util.List;

public class CrashConfig {
    private ConfigInfo config;

    /**
     * The instance is created when this holder class is first initialized, which the JVM does once
     * and thread-safely on first access.
     */
    public static class SingletonHolder {
        private static CrashConfig instance = new CrashConfig();

        public static CrashConfig getInstance() {
            return instance;
        }
    }

    public static CrashConfig getInstance() {
        return SingletonHolder.getInstance();
    }

    private CrashConfig() {
    }

    public ConfigInfo getConfig() {
        return config;
    }

    public void setConfig(ConfigInfo config) {
        this.config = config;
    }

    /**
     * 未设置配置时默认 30
     */
    public int getMaxRecordCount() {
        return config == null ? 30 : config.getHotStartInterval();
    }

    /**
     * 未设置配置时默认 50
     */
    public int getMaxLogLines() {
        return config == null ? 50 : config.getMaxBackTimes();
    }

    public int getMaxStackLines() {
        return config == null ? 50 : config.getMaxForegroundTimes();
    }

    public List getExcludeList() {
        return config == null ? new ArrayList() : config.getSdkList();
    }

    public List getReplaceRules() {
        // Uses the configured rules only when the config, its rule list and at least one entry are
        // all present; otherwise it falls through to the built-in rules.
        if (config != null && config.getStackAggCalRules() != null && !config.getStackAggCalRules().isEmpty()) {
            // The built-in JSON rule list is parsed again on every call that reaches this branch.
            return config.getStackAggCalRules();
        } else {
            // 未配置时使用内置的默认规则
            return CrashUtils.parseRuleList("[{\"groupNumOfReplace\":0,\"minLineOfMerge\":-1,\"maxLineOfReplace\":-1,\"reg\":\"[ \\\\t\\\\f\\\\r]|\\\\d+|\\\\b\\\\d+\\\\b|[\\/;\uff1b\\\\':\\\\\\\"]\",\"replace\":\"\",\"id\":\"2\",\"priority\":1000},{\"groupNumOfReplace\":0,\"minLineOfMerge\":-1,\"maxLineOfReplace\":-1,\"reg\":\"at(\\\\s+)|\\\\(.*:[0-9]+\\\\)|(0x\\\\w+)|-[\\\\w-]*==|~~([\\\\w-]*)==|\\\\b\\\\d+(G?)(M?)(K?)B|\\\\+\\\\d+|\\\\s?\\\\{.*\\\\}\\\\s?|\\\\s?<.*>\\\\s?|\\\\s?\\\\[.*\\\\]\\\\s?|[@#].*\\\\s?|#[0-9]+\\\\s?pc\\\\s?[0-9a-f]+|-.*==|~~(.*)==|\\\\s?[(]offset.*[)]\\\\s?|\\\\s?[(]BuildId.*[)]\\\\s?\",\"replace\":\"\",\"id\":\"1\",\"priority\":0}]");
        }
    }

    public int getLogExpireDays() {
        // Floored at 30: a configured 7 becomes 30, while the default 180 passes through
        // unchanged.
        int days = config == null ? 180 : config.getStoreForeUseInterval();
        return days < 30 ? 30 : days;
    }

    public int getUploadBatchSize() {
        // Floored at 3: a configured 1 becomes 3, and the default 5 is kept.
        int count = config == null ? 5 : config.getStoreForeUsePages();
        return count < 3 ? 3 : count;
    }

    public boolean isCrashEnabled() {
        // Any nonzero value turns crash capture on; with no config it is off.
        int enable = config == null ? 0 : config.getAnrCatchEnable();
        return enable != 0;
    }

    public boolean isReportEnabled() {
        // Only exactly 1 enables reporting, so a configured 2 gives false, unlike the nonzero
        // tests nearby; with no config it is on.
        int enable = config == null ? 1 : config.getHotStartEnable();
        return enable == 1;
    }

    public boolean isLogEnabled() {
        // Any nonzero value enables logging; with no config it is off.
        int enable = config == null ? 0 : config.getForegroundLimit();
        return enable != 0;
    }
}
