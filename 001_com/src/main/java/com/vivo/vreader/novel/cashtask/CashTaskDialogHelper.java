package com.vivo.vreader.novel.cashtask;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

/**
 * Holds the dialog, its view and its listener for one page. The listener being set is what makes
 * dismissal go back.
 */
public class CashTaskDialogHelper {

    public Context context;

    // 弹窗对话框
    public AlertDialog alertDialog;

    // 弹窗视图
    public View dialogView;

    public Switch toggleSwitch;

    public TextView statusText;

    // 弹窗监听器
    public DialogListener2 listener;

    public CashTaskDialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Reports a button click with the given button type under one fixed trace event id. The helper
     * argument is not read.
     */
    public static void reportButtonClick(CashTaskDialogHelper cashTaskDialogHelper, String applyArrow) {
        HashMap<String, String> map = new HashMap<>();
        map.put("button_type", applyArrow);
        NovelReaderUtils.reportEvent("445|002|01|216", map);
    }

    public interface DialogListener2 {

    }

}
