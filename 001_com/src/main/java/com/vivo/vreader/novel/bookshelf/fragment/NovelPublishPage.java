/*
 * Supplies constant identifiers, a render script URL and tab codes for a Weex-based bookstore
 * publish tab. Only the title can change at run time.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NetworkMonitor;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;

public class NovelPublishPage extends BaseWeexFragment implements NetworkMonitor.NetworkChangeListener {
    @Override
    public String getTitle() {
        // Reads the title from stored bookshelf preferences under key_bookstore_pub_tab_title.
        // When no value is stored, it falls back to the skin's publish string.
        return BookshelfSp.SP.getString(
                "key_bookstore_pub_tab_title",
                SkinHelper.getString(R.string.novel_bookstore_publish));
    }

    @Override
    public int getDefaultTab() {
        return 5;
    }

    @Override
    public String getPageId() {
        return "index.publish.js";
    }

    @Override
    public String getWeexPath() {
        return "8";
    }

    @Override
    public String getPageUrl() {
        return "NovelPublishPage";
    }

    @Override
    public String getRenderUrl() {
        return "https://h5.example/story/appweexpublish/index.publish.10010.js";
    }

    @Override
    public String getTabCode() {
        return "3";
    }
}
