package com.vivo.ad.adsdk.view;

import com.google.gson.reflect.TypeToken;
import com.vivo.vreader.common.ui.widget.ElementPermissionBean;

import java.util.List;

/**
 * 用于 Gson 解析 List<ElementPermissionBean> 的类型标记。
 */
public class ElementPermissionListToken extends TypeToken<List<ElementPermissionBean>> {
}
