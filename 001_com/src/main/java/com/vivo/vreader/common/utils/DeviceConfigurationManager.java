package com.vivo.vreader.common.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The device's configuration as read at start: total RAM in MB (TotalMemoryReader fills it; 0
 * while unknown).
 */
public class DeviceConfigurationManager {

    public static volatile DeviceConfigurationManager instance;

    public final AtomicInteger totalMemory = new AtomicInteger(0);

    public static DeviceConfigurationManager getInstance() {
        if (instance == null) {
            synchronized (DeviceConfigurationManager.class) {
                if (instance == null) {
                    instance = new DeviceConfigurationManager();
                }
            }
        }
        return instance;
    }
}
