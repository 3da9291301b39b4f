/*
 * Sends the host book's second category to a page callback named by getClassification. The value
 * goes out as a javascript: string given to the host view's setTitle, and only when the category
 * is non-empty and the view exists.
 */
package com.vivo.vreader.novel.jsinterface;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.novelcenter.view.NovelCenterItem;

import org.json.JSONObject;

public class SecondCategoryTask implements Runnable {
    public final NovelJsInterface.BookInfoCallback holder;

    public SecondCategoryTask(NovelJsInterface.BookInfoCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(holder.outer.getBookInfo().getSecondCategory())) {
            VivoLog.info("BaseOkCallback", "mBookInfo.getSecondCategory():   " + holder.outer.getBookInfo().getSecondCategory());
            NovelCenterItem nci = holder.outer.getHostView();
            if (nci != null) {
                // The category is padded with one space on each side before quoting, so the page
                // receives, for example, " Fantasy ".
                nci.setTitle("javascript:if(window." + holder.outer.getClassification() + "){" +
                        "window." + holder.outer.getClassification() + "(" + toJsString(" " + holder.outer.getBookInfo().getSecondCategory() + " ") + ")}");
            }
        }
    }

    private static String toJsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }
}
