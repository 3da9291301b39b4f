/*
 * ARouter injector: inject looks up a SerializationService into its own field, then casts the
 * target to JsSearchKeyWorldInterface and sets its searchService from ARouter. A target of any
 * other type throws ClassCastException.
 */
package com.vivo.browser.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.browser.search.api.SearchService;

public class JsSearchKeyWorldInterface$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    JsSearchKeyWorldInterface substitute = (JsSearchKeyWorldInterface)target;
    substitute.searchService = ARouter.getInstance().navigation(SearchService.class);
  }
}
