/*
 * Builds a bottom-aligned dialog that shows an ad app's icon and name, with agree and cancel
 * buttons. The constructor creates the custom view, hands it to the dialog builder, and fills it
 * from the download bean when there is one. It then wires both buttons to listener objects that
 * keep a reference back to this dialog. Those listeners read the bean, dismiss the dialog and call
 * reportClick, with area 0 for agree and 1 for cancel.
 */
package com.vivo.vreader.novel.ad.activation;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogParams;
import com.vivo.vreader.dialog.DialogRomAttribute;
import com.vivo.vreader.novel.ad.activation.bean.AdDownloadBean;
import com.vivo.vreader.novel.ad.activation.view.NovelAdActivationDialogView;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

public class AdActivationDialog {

    public AdDownloadBean adDownloadBean;

    public NovelAdActivationDialogView dialogView;

    public AlertDialog dialog;

    /**
     * Supplied by the caller and invoked only from the cancel button, after the dialog has been
     * dismissed.
     */
    public View.OnClickListener clickListener;

    public Context context;

    public AdActivationDialog(Context context, AdDownloadBean adDownloadBean, View.OnClickListener clickListener) {
        this.context = context;
        this.adDownloadBean = adDownloadBean;
        this.clickListener = clickListener;
        this.dialogView = new NovelAdActivationDialogView(this.context, null);

        BrowserAlertDialog.BrowserAlertDialogBuilder builder = new BrowserAlertDialog.BrowserAlertDialogBuilder(this.context);
        DialogRomAttribute attribute = new DialogRomAttribute();
        attribute.cancelable = false;
        attribute.gravity = DialogRomAttribute.CustomGravity.BOTTOM;

        builder.romAttribute(attribute);
        DialogParams params = builder.params;
        params.isSetup = true;
        params.hasTitleBar = true;
        builder.customView(dialogView);

        this.dialog = builder.create();
        this.dialog.setCanceledOnTouchOutside(true);

        // With a null bean the view is left unfilled, and reportClick later returns without
        // reporting.
        if (this.adDownloadBean != null) {
            this.dialogView.setIconUrl(this.adDownloadBean.iconUrl);
            this.dialogView.setDescText(this.adDownloadBean.appName);
        }

        this.dialogView.setAgreeClickListener(new AgreeClickListener(this));

        this.dialogView.setCancelClickListener(new CancelClickListener(this));
    }

    public final void reportClick(int clickArea) {
        if (adDownloadBean == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("click_area", String.valueOf(clickArea));
        map.put("apppkg", adDownloadBean.pkg);
        NovelReaderUtils.reportEvent("147|065|01|216", map);
    }

}
