/*
 * Collects named Weex module classes through a chaining builder, whose entries the engine init
 * task registers with the SDK in insertion order.
 */
package com.vivo.vreader.common.weex.manager;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.weex.common.WXModule;

public class WeexModuleRegistry {

    public static volatile boolean initialized = false;

    /**
     * 用于注册类的包装类
     */
    public static class ModuleEntry {
        public String name;
        public Class<? extends WXModule> moduleClass;

        public ModuleEntry(String name, Class<? extends WXModule> moduleClass) {
            this.name = name;
            this.moduleClass = moduleClass;
        }
    }

    /**
     * module 注册类
     */
    public static class ModuleRegistryBuilder {

        public List<ModuleEntry> entries = new ArrayList<>();

        /**
         * An empty or null name is dropped silently; duplicates and a null class are kept and
         * passed on to registration as given.
         */
        public ModuleRegistryBuilder addModule(String moduleName, Class<? extends WXModule> moduleClass) {
            if (TextUtils.isEmpty(moduleName)) {
                return this;
            }
            entries.add(new ModuleEntry(moduleName, moduleClass));
            return this;
        }

    }
}
