/*
 * Router-provided marker contract for web view creation; it declares no methods.
 */
package com.vivo.content.common.services;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IWebviewCreateService extends IProvider {

}
