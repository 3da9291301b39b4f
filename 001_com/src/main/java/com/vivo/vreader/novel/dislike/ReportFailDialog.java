/*
 * Shows a bottom-aligned failure dialog for one specific result code from the complaint request;
 * any other code shows nothing. The report type fixed when the complaint was sent picks the
 * message. The single button closes the dialog through the shared DismissClickListener.
 */
package com.vivo.vreader.novel.dislike;

import android.content.Context;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogRomAttribute;
import com.vivo.vreader.dialog.DialogStyle;

/**
 * 举报失败对话框
 * <p>
 * 错误码为 30023 时显示提示对话框，根据举报类型显示不同的提示文案
 * </p>
 */
public class ReportFailDialog implements DislikeUtils.ReportCallback {

    public final Context context;
    public final int reportType;

    /**
     * 构造函数
     * @param context 上下文
     * @param reportType 举报类型
     */
    public ReportFailDialog(Context context, int reportType) {
        this.context = context;
        this.reportType = reportType;
    }

    public void showFailDialog(int code, String message) {
        // Other codes show nothing here, including -1 from a response without a code and network
        // error codes.
        if (code == 30023) {
            BrowserAlertDialog.BrowserAlertDialogBuilder builder =
                    new BrowserAlertDialog.BrowserAlertDialogBuilder(context);
            DialogRomAttribute attribute = new DialogRomAttribute();
            attribute.gravity = DialogRomAttribute.CustomGravity.BOTTOM;
            builder.romAttribute(attribute);
            builder.titleRes(R.string.novel_reader_report_book_failed_title);
            // Type 1 gets the skit message; every other type gets the book message.
            int messageResId = (reportType == 1) ?
                    R.string.novel_report_skit_failed_desc : R.string.novel_reader_report_book_failed_desc;
            builder.messageRes(messageResId);
            builder.params.positiveStyle = DialogStyle.BtnStyle.RED_TXT_WHITE_BG;
            builder.positiveButtonText(SkinHelper.getString(R.string.novel_reader_feed_dialog_cancel), DismissClickListener.INSTANCE);
            builder.create().show();
        }
    }
}
