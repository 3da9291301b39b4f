/*
 * Holds one shared registry, created when its holder class is first used, that maps string keys to
 * FragmentParam entries in an ArrayMap.
 */
package com.quadedor.vv.baselibrary.common;

import android.util.ArrayMap;

import com.quadedor.vv.baselibrary.config.FragmentParam;

/**
 * Fragment 通用参数配置
 */
public class FragmentParamRegistry {
    public ArrayMap<String, FragmentParam> fragmentParams = new ArrayMap<>();

    private FragmentParamRegistry() {
    }

    public static class InstanceHolder {
        public static final FragmentParamRegistry instance = new FragmentParamRegistry();
    }
}
