/*
 * Handles a tap on the delete or report item of a comment menu. It closes the pop-up, shows a
 * confirmation dialog whose title, message and confirm button depend on isDelete and mode, and
 * logs an exposure event. The confirm button is wired to a CommentActionListener built from the
 * same comment, ids and source. The dialog is held only weakly and is dismissed when the anchor
 * view is detached from its window, so it is closed when the screen that opened it goes away.
 */
package com.vivo.vreader.novel.comment.util;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.novel.comment.model.bean.Comment;
import com.vivo.vreader.novel.common.BrowserPopUpWindow;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 响应菜单的点击事件
 */
public class CommentMenuClickListener implements View.OnClickListener {

    public final BrowserPopUpWindow popUpWindow;
    public final int mode;  // 区分是书评还是章评
    public final View view;
    /**
     * true builds the delete dialog with delete tracking; false builds the report dialog with
     * report tracking.
     */
    public final boolean isDelete;
    public final CommentTarget listener;

    public final Comment comment;
    public final String chapterId;
    public final String novelId;
    public final String source;

    public CommentMenuClickListener(BrowserPopUpWindow popUpWindow, int showMode, View view, boolean isDelete, CommentTarget listener, Comment comment, String source, String novelId, String chapterId) {
        this.popUpWindow = popUpWindow;
        this.mode = showMode;
        this.view = view;
        this.isDelete = isDelete;
        this.listener = listener;
        this.comment = comment;
        this.source = source;
        this.novelId = novelId;
        this.chapterId = chapterId;
    }

    @Override
    public void onClick(View v) {
        popUpWindow.dismiss();
        // Only mode 2 picks the chapter-comment delete text; every other mode uses the
        // book-comment text. This message is used only when isDelete is true.
        String msg = mode == 2 ? AdSdkUtils.getCoreContext().getString(R.string.delete_chapter_comment_desc) : AdSdkUtils.getCoreContext().getString(R.string.delete_comment_desc);
        BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelReaderUtils.createDialogBuilder(view.getContext());
        builder.params.title = isDelete ? AdSdkUtils.getCoreContext().getString(R.string.delete_comment_title) : AdSdkUtils.getCoreContext().getString(R.string.complain_comment_title);
        builder.params.message = isDelete ? msg : AdSdkUtils.getCoreContext().getString(R.string.complain_comment_desc);
        builder.negativeButtonRes(R.string.cancel, DismissDialogListener.DISMISS_LISTENER);
        builder.positiveButtonRes(isDelete ? R.string.delete : R.string.novel_book_comment_menu_report, new CommentActionListener(listener, isDelete, comment, source, novelId, chapterId));
        BrowserAlertDialog dialog = (BrowserAlertDialog) builder.create();
        // Weak, so that the detach listener registered on the view does not keep the dialog
        // reachable after it has been closed.
        WeakReference<Dialog> dialogRef = new WeakReference<>(dialog);
        // 当绑定此Dialog的View从窗口移除时，自动关闭该Dialog
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // do nothing
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Unregisters first, so the listener acts only once and is not left attached to
                // the view.
                view.removeOnAttachStateChangeListener(this);
                Dialog d = dialogRef.get();
                if (d != null && d.isShowing()) {
                    d.dismiss();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // 曝光埋点
        if (isDelete) {
            // The delete exposure carries only the comment id.
            HashMap<String, String> map = new HashMap<>();
            map.put("comment_id", String.valueOf(comment.id));
            DataReportUtil.reportTraceDelayed("336|002|02|216", 1, map);
        } else {
            HashMap<String, String> map = new HashMap<>();
            // The report exposure also carries the source and the novel id. chapter_id is added
            // only when chapterId is neither null nor empty.
            map.put("src", source);
            map.put("novel_id", novelId);
            if (!TextUtils.isEmpty(chapterId)) {
                map.put("chapter_id", chapterId);
            }
            map.put("comment_id", String.valueOf(comment.id));
            DataReportUtil.reportTraceDelayed("335|001|02|216", 1, map);
        }
    }
}
