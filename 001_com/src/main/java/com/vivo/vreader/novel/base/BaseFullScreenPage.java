package com.vivo.vreader.novel.base;

/**
 * The full-screen activity base under the name the activities import; it is
 * com.vivo.vreader.novel.ui.base.BaseFullScreenPage.
 */
public class BaseFullScreenPage extends com.vivo.vreader.novel.ui.base.BaseFullScreenPage {
}
