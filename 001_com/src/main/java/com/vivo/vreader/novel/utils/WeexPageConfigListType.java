package com.vivo.vreader.novel.utils;

import com.google.gson.reflect.TypeToken;
import com.vivo.vreader.common.weex.bean.WeexPageConfig;

import java.util.List;

/**
 * 动态获取List<WeexPageConfig>类型
 */
public class WeexPageConfigListType extends TypeToken<List<WeexPageConfig>> {
}
