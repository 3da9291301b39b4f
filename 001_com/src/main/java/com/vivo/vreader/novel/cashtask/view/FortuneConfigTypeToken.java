/*
 * Gives Gson the FortuneConfig type; the constructor argument is ignored.
 */
package com.vivo.vreader.novel.cashtask.view;

import com.google.gson.reflect.TypeToken;
import com.vivo.vreader.novel.cashtask.bean.FortuneConfig;

public class FortuneConfigTypeToken extends TypeToken<FortuneConfig> {

    // 构造方法
    public FortuneConfigTypeToken(FortuneConfigRequestCallback state) {
    }
}
