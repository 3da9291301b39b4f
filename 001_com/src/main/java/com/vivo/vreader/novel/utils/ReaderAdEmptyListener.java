package com.vivo.vreader.novel.utils;

import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;

/**
 * 阅读器广告空实现监听者
 */
public class ReaderAdEmptyListener implements AdConfigModel.AdConfigListener {

}
