/*
 * Builds and shows a welfare action dialog whose content is a server-configured image.
 * showActionDialog refreshes the config and builds the dialog and its views on the first call. It
 * then starts an image load. The dialog appears later, from ActionDialogImageListener, once the
 * image is ready, so it never appears if the load fails. A click on the close button or the image
 * dismisses the dialog, and an image click may also open the configured jump link. The tab name
 * from TabNameProvider is passed along when loading starts and on clicks.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.tools.r8.a_2;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.glide.ImageReport.RoundedCornerTransformation;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogRomAttribute;
import com.vivo.vreader.novel.bookshelf.activity.JumpUtils;
import com.vivo.vreader.novel.cashtask.bean.CashTaskActionDialogConfig;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;

/**
 * Description : 福利活动弹窗
 */
public class CashTaskActionDialog
        implements View.OnClickListener, SkinManager.SkinChangedListener {
    // 活动弹窗显示配置内容
    public CashTaskActionDialogConfig actionConfig;
    /**
     * Created lazily by the first showActionDialog call and reused after that; null until then.
     */
    public AlertDialog dialog;
    public Context context;

    public TabNameProvider tabNameProvider;

    public ImageView actionImage;
    public ImageView closeImage;
    public View contentView;

    // 提供当前 tab 名称，用于上报
    public interface TabNameProvider {
        String getTabName();
    }

    public CashTaskActionDialog(Context context, View contentView, TabNameProvider tabNameProvider) {
        this.context = context;
        this.tabNameProvider = tabNameProvider;
    }

    /**
     * 活动弹窗是否展示中
     */
    public boolean isDialogShowing() {
        // Returns false before the first showActionDialog call, because dialog is still null then.
        return dialog != null && dialog.isShowing();
    }

    /**
     * 检查后台配置的活动弹窗数据，有图片时加载并弹窗
     */
    public void showActionDialog() {
        // The config is re-read on every call, so a later call can use a different image or jump
        // link than the views were first built with.
        CashTaskUtils.initActionDialogConfig();
        actionConfig = CashTaskUtils.actionDialogConfig;

        if (AdSdkUtils.isActivityActive(context)) {
            // Without an image there is nothing to load, so the dialog is never built or shown.
            if (actionConfig == null || TextUtils.isEmpty(actionConfig.getImage())) {
                return;
            }

            if (dialog == null) {
                contentView = LayoutInflater.from(context)
                        .inflate(R.layout.dialog_action_welfare, null);

                BrowserAlertDialog.BrowserAlertDialogBuilder builder =
                        new BrowserAlertDialog.BrowserAlertDialogBuilder(context);

                DialogRomAttribute attribute = new DialogRomAttribute();
                attribute.gravity = DialogRomAttribute.CustomGravity.CENTER;
                builder.romAttribute(attribute);

                builder.params.notFitWidth = builder.params.notFitHeight = true;
                builder.customView(contentView);

                CashTaskActionDialogDismissListener dismissListener = new CashTaskActionDialogDismissListener(this);
                builder.params.dismissListener = dismissListener;

                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                this.dialog = dialog;

                closeImage = contentView.findViewById(R.id.dialog_close);
                actionImage = contentView.findViewById(R.id.welfare_action_img);

                // Both views share this listener; onClick tells them apart by view id.
                closeImage.setOnClickListener(this);
                actionImage.setOnClickListener(this);
            }

            // 图片加载完成后由监听展示弹窗
            ImageLoadRequest request = new ImageLoadRequest();
            request.context = AdSdkUtils.getAppContext();
            request.listener = new ActionDialogImageListener(this);
            request.url = actionConfig.getImage();
            request.imageView = actionImage;
            // The suffix test is case-sensitive: "a.gif" takes the GIF path, while "a.GIF" goes
            // through loadImage.
            if (actionConfig.getImage().endsWith(".gif")) {
                ImageLoadHelper.loadGifByUrl(request);
            } else {
                ImageLoadHelper.loadImage(request);
            }

            // This is sent as soon as loading starts, before the image is ready.
            if (tabNameProvider != null) {
                String name = tabNameProvider.getTabName();
                a_2.R0("tab_name", name, "459|001|02|216");
            }
        }
    }

    @Override
    public void onSkinChanged() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_close) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (id == R.id.welfare_action_img) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // With an empty jump link this returns early, so the tab-name call at the end is
            // skipped for this click. The close button always reaches that call.
            if (TextUtils.isEmpty(actionConfig.getJumpLink())) {
                return;
            }
            JumpUtils.openLink(context, actionConfig.getJumpLink());
        }

        if (tabNameProvider != null) {
            String name = tabNameProvider.getTabName();
            a_2.R0("tab_name", name, "459|001|01|216");
        }
    }
}
