/*
 * Keeps the pendant configs, persisted as one JSON string under key_pendant_configs in
 * BookshelfSp, plus the config currently in use. The single instance, made by the holder class on
 * first access, loads that string at once; getActiveConfig and selectValidConfig pick the current
 * config in list order, and loadConfigs and updateStoredConfig write the list back.
 */
package com.vivo.vreader.novel.floatview;

import android.text.TextUtils;

import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.bean.CashTaskPendentConfig;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 挂件配置管理，全局仅有一个实例
 */
public class PendantConfigManager {
    public CashTaskPendentConfig currentConfig;
    /**
     * Being a CopyOnWriteArrayList, the for-each loops here read a snapshot and do not throw
     * ConcurrentModificationException if loadConfigs replaces the contents meanwhile.
     */
    public final List<CashTaskPendentConfig> configs = new CopyOnWriteArrayList<>();

    public static class InstanceHolder {
        public static final PendantConfigManager INSTANCE = new PendantConfigManager();
    }

    private PendantConfigManager() {
        // 加载所有配置
        String allConfigsStr = BookshelfSp.SP.getString("key_pendant_configs", "");
        loadConfigs(allConfigsStr);
    }

    /**
     * 获取当前满足条件的配置
     */
    public CashTaskPendentConfig getActiveConfig() {
        if (currentConfig == null
                || !currentConfig.isTimeValid()
                || !currentConfig.isMaterialValid()
                || !currentConfig.isCloseValid()) {
            selectValidConfig();
        }
        return currentConfig;
    }

    /**
     * 加载所有配置
     */
    public void loadConfigs(String allConfigsStr) {
        // Click and close times survive a reload by config id: for example, if the old list holds
        // id A closed at time T and the new JSON holds A again, the new A gets close time T; new
        // ids keep what the JSON gives.
        List<CashTaskPendentConfig> newConfigs = JsonUtils.parseArray(allConfigsStr, CashTaskPendentConfig.class);
        // 检查已有配置是否仍存在，存在则保留点击、关闭时间
        ArrayList<CashTaskPendentConfig> existings = new ArrayList<>(configs);
        // currentConfig is not touched here and can still point at an old object until
        // selectValidConfig runs.
        configs.clear();
        if (!GeneralUtils.isListEmpty(newConfigs)) {
            if (!GeneralUtils.isListEmpty(existings)) {
                for (CashTaskPendentConfig newConfig : newConfigs) {
                    for (CashTaskPendentConfig existing : existings) {
                        if (TextUtils.equals(newConfig.getConfigId(), existing.getConfigId())) {
                            newConfig.setLastClickTime(existing.getLastClickTime());
                            newConfig.setLastCloseTime(existing.getLastCloseTime());
                            break;
                        }
                    }
                }
            }
            configs.addAll(newConfigs);
        }
        // 更新存储
        String allConfigsSp = JsonUtils.toJsonString(configs);
        BookshelfSp.SP.putString("key_pendant_configs", allConfigsSp);
    }

    /**
     * 选取一个可用的配置
     */
    public final void selectValidConfig() {
        // When no config passes isValid, currentConfig ends null and both pendants are hidden on
        // refresh.
        currentConfig = null;
        // 选中符合条件的第一个配置
        for (CashTaskPendentConfig config : configs) {
            if (config.isValid()) {
                currentConfig = config;
                break;
            }
        }
    }

    /**
     * 更新当前配置到SP
     */
    public void updateStoredConfig() {
        // Copies the current config's state onto the first list entry with the same id and
        // rewrites the stored JSON; nothing is written when the list is empty or no config is
        // current.
        if (GeneralUtils.isListEmpty(configs) || currentConfig == null) {
            return;
        }
        for (CashTaskPendentConfig config : configs) {
            if (TextUtils.equals(config.getConfigId(), currentConfig.getConfigId())) {
                config.update(currentConfig);
                break;
            }
        }
        String allConfigsSp = JsonUtils.toJsonString(configs);
        BookshelfSp.SP.putString("key_pendant_configs", allConfigsSp);
    }
}
