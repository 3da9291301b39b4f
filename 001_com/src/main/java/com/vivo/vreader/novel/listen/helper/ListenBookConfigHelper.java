/*
 * Lazily creates one shared holder of the preference store named listen_book_config, which the
 * constructor opens with the core context. getInstance uses double-checked locking on the class,
 * and the volatile field makes the built instance visible to other threads once assigned.
 */
package com.vivo.vreader.novel.listen.helper;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.sp.SpFactory;
import com.vivo.vreader.common.sp.SpStore;

/**
 * @Description: 听书相关本地配置
 **/
public class ListenBookConfigHelper {

    public volatile static ListenBookConfigHelper instance;

    public SpStore configSp;

    public ListenBookConfigHelper() {
        configSp = SpFactory.openSp(AdSdkUtils.getCoreContext(), "listen_book_config", 1);
    }

    public static final ListenBookConfigHelper getInstance() {
        if (instance == null) {
            synchronized (ListenBookConfigHelper.class) {
                if (instance == null) {
                    instance = new ListenBookConfigHelper();
                }
            }
        }
        return instance;
    }



}
