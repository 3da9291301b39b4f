/*
 * Builds and shows a feedback dialog that lists reasons for one short-video item, then reports an
 * exposure event with the item's identifiers. The dialog is inflated and set up on the first show
 * and kept in the dialog field, so later calls just show it again. The reasons come from a string
 * array and feed a FeedbackAdapter, whose item listener points back here through
 * FeedbackReasonListener. The caller's dismiss listener is attached to the built dialog.
 */
package com.vivo.vreader.skit.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.ui.widget.BaseListAdapter;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogParams;
import com.vivo.vreader.dialog.DialogStyle;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FeedbackDialog {

    public final Context context;

    public final DialogInterface.OnDismissListener dismissListener;

    public final String skitId;

    public final String cpName;

    public final int order;

    public final int categoryName;

    public final int resourcePage;

    public final int immerseType;

    /**
     * The reason texts shown in the list, set on the first build as a fixed-size list backed by
     * the string array.
     */
    public List<String> reasons;

    public Dialog dialog;

    public FeedbackDialog(Context context, int categoryName, int resourcePage, String skitId,
            String cpName, int order, int immerseType,
            DialogInterface.OnDismissListener dismissListener) {
        this.context = context;
        this.dismissListener = dismissListener;
        this.categoryName = categoryName;
        this.resourcePage = resourcePage;
        this.skitId = skitId;
        this.cpName = cpName;
        this.order = order;
        this.immerseType = immerseType;
    }

    public void show() {
        // An invalid context means no dialog and no report.
        if (!AppConfig.isContextValid(context)) {
            return;
        }
        // The dialog is built only once, and later shows reuse the same dialog and inflated view.
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.skit_feedback_dialog, null);
            RecyclerView recyclerView = view.findViewById(R.id.feedback_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            BaseListAdapter adapter = new FeedbackAdapter(context, new FeedbackReasonListener(this));
            recyclerView.setAdapter(adapter);
            reasons = Arrays.asList(SkinHelper.getStringArray(R.array.skit_feedback_reasons));
            adapter.replaceItems(reasons);
            BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelUtils.buildStyledDialog(context);
            builder.titleRes(R.string.skit_feedback_dialog_title);
            // The cancel button gets no click listener of its own.
            builder.negativeButtonRes(R.string.cancel, null);
            DialogStyle.BtnStyle style = DialogStyle.BtnStyle.BLACK_TXT_NO_BG;
            DialogParams params = builder.params;
            params.negativeStyle = style;
            // The message is cleared and the inflated list becomes the dialog body, with no
            // checkbox.
            params.message = null;
            params.view = view;
            params.checkable = false;
            dialog = builder.create();
            dialog.setOnDismissListener(dismissListener);
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.show();
        // The event is reported on every show, including reuse, and the int fields are sent as
        // decimal strings.
        HashMap<String, String> map = new HashMap<>();
        map.put("skit_id", skitId);
        map.put("cp_name", cpName);
        map.put("order", String.valueOf(order));
        map.put("category_name", String.valueOf(categoryName));
        map.put("resource_page", String.valueOf(resourcePage));
        map.put("immerse_type", String.valueOf(immerseType));
        NovelReaderUtils.reportEvent("613|022|02|216", map);
    }

}
