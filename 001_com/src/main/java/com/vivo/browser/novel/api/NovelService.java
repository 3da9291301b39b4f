/*
 * ARouter IProvider marker interface that declares no methods of its own.
 */
package com.vivo.browser.novel.api;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface NovelService extends IProvider {
}
