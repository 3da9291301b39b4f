/*
 * Injector for WXDataModule: inject looks up SerializationService and SearchService through
 * ARouter navigation and stores SearchService in the target's mSearchService field.
 */
package com.vivo.browser.common.weex.module;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.browser.search.api.SearchService;

public class WXDataModule$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Any target that is not a WXDataModule throws ClassCastException here.
    WXDataModule substitute = (WXDataModule)target;
    substitute.mSearchService = ARouter.getInstance().navigation(SearchService.class);
  }
}
