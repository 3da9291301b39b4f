/*
 * Builds and shows a dialog that sends the user to this app's market details page, with close,
 * rate and complaint actions. show inflates and builds the dialog lazily on its first call and
 * reuses it afterwards. Each call records the show time and raises a show counter in BookshelfSp.
 * onClick dismisses the dialog, then opens the market URI for the rate button or the FAQ for the
 * complaint link. Each click passes the constructor's source and a button type of 0, 1 or 2 to
 * reportButtonClick.
 */
package com.vivo.vreader.novel.comment.storecomment.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogRomAttribute;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.HashMap;

/**
 * 应用商店评论引导弹框
 */
public class StoreCommentGuideDialog implements View.OnClickListener {
    public Context context;
    /**
     * Stays null until the first show builds it; isShowing treats null as not showing.
     */
    public AlertDialog dialog;
    public View contentView;
    public TextView titleView;
    public TextView textView;
    public ImageView closeView;
    public Button encourageButton;
    public TextView complaintsView;
    public String source;

    public StoreCommentGuideDialog(Context context, String source) {
        this.context = context;
        this.source = source;
    }

    public boolean isShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    public void show() {
        // Built only once, so later calls reuse the same views, and the guide text is read only on
        // the first show.
        if (dialog == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_store_comment_guide, null);
            titleView = contentView.findViewById(R.id.title);
            closeView = contentView.findViewById(R.id.close);
            textView = contentView.findViewById(R.id.text);
            encourageButton = contentView.findViewById(R.id.encourage);
            complaintsView = contentView.findViewById(R.id.make_complaints);
            closeView.setOnClickListener(this);
            encourageButton.setOnClickListener(this);
            complaintsView.setOnClickListener(this);
            // Fill-and-stroke with a 1.2 px stroke makes the title glyphs look bolder.
            titleView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            titleView.getPaint().setStrokeWidth(1.2f);

            // Falls back to the default string resource when the configured guide text is null or
            // empty.
            if (!TextUtils.isEmpty(CashTaskUtils.getCommentGuideText())) {
                textView.setText(CashTaskUtils.getCommentGuideText());
            } else {
                textView.setText(SkinHelper.getString(R.string.comment_guide_title_default));
            }
            BrowserAlertDialog.BrowserAlertDialogBuilder builder = new BrowserAlertDialog.BrowserAlertDialogBuilder(context);
            DialogRomAttribute attribute = new DialogRomAttribute();
            attribute.cancelable = true;
            attribute.secondaryGravity = DialogRomAttribute.CustomGravity.CENTER;
            builder.romAttribute(attribute);
            builder.params.hasTitleBar = true;
            builder.customView(contentView);
            dialog = builder.create();
            // A tap outside the dialog also closes it, and that path bypasses onClick.
            dialog.setCanceledOnTouchOutside(true);
        }
        // Time and count are written on every show, including reuse of the cached dialog.
        dialog.show();
        // 记录上次展示时间
        long currentTime = TimeSource.INSTANCE.now();
        BookshelfSp.SP.putLong("key_store_comment_guide_show_time", currentTime);
        // 记录已经展示次数
        int times = BookshelfSp.SP.getInt("key_store_comment_guide_show_frequency", 0);
        BookshelfSp.SP.putInt("key_store_comment_guide_show_frequency", ++times);
        com.android.tools.r8.a_2.R0(
                "src", source,
                "486|002|02|216");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            dialog.dismiss();
            reportButtonClick(source, "0");
        } else if (id == R.id.encourage) {
            dialog.dismiss();
            Uri uri = new Uri.Builder()
                    .scheme("market")
                    .authority("details")
                    .appendQueryParameter("id", context.getPackageName())
                    .build();
            Intent intent = new Intent();
            intent.setPackage("com.evmerel.appstore");
            intent.setData(uri);

            // Extra map handed to the market app under the key param.
            HashMap params = new HashMap();
            params.put("th_name", "need_comment");
            intent.putExtra("param", params);
            context.startActivity(intent);
            reportButtonClick(source, "1");
        } else if (id == R.id.make_complaints) {
            dialog.dismiss();
            NovelUtils.jumpToFaq(context);
            reportButtonClick(source, "2");
        }
    }

    /**
     * Shared by all three buttons: 0 for close, 1 for rate, 2 for complaint.
     */
    public final void reportButtonClick(String source, String buttonType) {
        com.android.tools.r8.a_2.W0(
                "src", source,
                "button_type", buttonType,
                "486|002|01|216");
    }
}
