/*
 * Runnable that shows an in-app toast after an app is installed, but only on ReaderActivity or
 * ReaderLocalActivity and only when the holder's toast is not already showing. It inflates an
 * ActivityToast, stores it in the shared holder, then fills the text, colors and icon. It wires a
 * click to InstallOpenClickListener and a swipe to ToastDismissListener. Finally it queues the
 * toast for ActivityToast's handler and reports a trace event. The listeners read the toast and
 * context back from the holder.
 */
package com.vivo.vreader.ad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.utils.SwipeDismissLayout;
import com.vivo.vreader.novel.BrowserAppLifecycleManager;
import com.vivo.vreader.novel.ad.activation.bean.AdDownloadBean;
import com.vivo.vreader.novel.ui.widget.ActivityToast;
import com.vivo.vreader.novel.widget.RoundImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 应用已安装提示Toast显示任务
 *
 */
public final class InstalledAppToastTask implements Runnable {

    /** 持有Toast视图对象的Holder引用 */
    public final InstalledToastHolder adHolder;
    /** 下载信息的封装对象 */
    public final AdDownloadBean downloadBean;

    /**
     * 构造函数，初始化任务
     * @param adHolder Toast视图持有者
     * @param adBean 下载信息模型
     */
    public InstalledAppToastTask(InstalledToastHolder adHolder, AdDownloadBean adBean) {
        this.adHolder = adHolder;
        this.downloadBean = adBean;
    }

    @Override
    public void run() {
        // 引用转换
        InstalledToastHolder tvHolder = adHolder;
        AdDownloadBean dwInfoTemp = downloadBean;

        InstalledToastHolder installedTextViewHolder = tvHolder;
        AdDownloadBean downloadBean = dwInfoTemp;

        // 检查Toast是否已经存在并显示
        if (installedTextViewHolder.toastView != null
                && installedTextViewHolder.toastView.isShowing()) {
            return;
        }
        // 获取当前的Activity
        ActivityToast parentView = null;
        // With no current activity there is nowhere to attach the toast, so nothing is shown or
        // reported.
        Activity curActivity = BrowserAppLifecycleManager.getInstance().getCurrentActivity();
        if (curActivity == null) {
            return;
        }
        // 仅在阅读页显示
        String currentActivityClassName = curActivity.getClass().getSimpleName();
        // The match is on the simple class name, so an activity with any other name, a subclass
        // included, gets no toast.
        if (currentActivityClassName.equals("ReaderActivity")
                || currentActivityClassName.equals("ReaderLocalActivity")) {
            parentView = new ActivityToast(BrowserAppLifecycleManager.getInstance()
                    .getCurrentActivity(), R.layout.toast_app_installed_active, false);
            // The toast goes into the holder at once, because the click and dismiss listeners
            // created below read it from there.
            installedTextViewHolder.toastView = parentView;
            parentView.duration = 3000;
        } else {
            return;
        }
        // 获取Toast背景视图并设置点击事件监听器
        View adParentView = parentView.view.findViewById(R.id.toast_bg);
        adParentView.setOnClickListener(new InstallOpenClickListener(installedTextViewHolder, downloadBean));
        // The WeakReference is created and read in one step, so a null current activity falls back
        // to the holder's appContext.
        Context activityContext = new WeakReference<>(BrowserAppLifecycleManager.getInstance()
                .getCurrentActivity()).get();
        if (activityContext == null) {
            activityContext = installedTextViewHolder.appContext;
        }

        Resources resources = activityContext.getResources();
        // 设置Toast的背景为自定义的背景图
        Drawable background = resources.getDrawable(R.drawable.installed_toast_bg);
        View toastShadowbg = installedTextViewHolder.toastView.view.
                findViewById(R.id.installed_toast_shadow_bg);
        toastShadowbg.setBackground(background);

        // 设置Toast中的文本显示
        TextView installedNotify = (TextView) installedTextViewHolder.toastView.view.
                findViewById(R.id.tv_installed);
        String setNotifyText = resources.getString(R.string.installed_toast_content);
        String appName = downloadBean.appName;
        if (TextUtils.isEmpty(appName)) {
            appName = "";
        } else {
            // Names longer than 7 characters are cut to 7 and given "...". For example,
            // "ExampleApp" becomes "Example...", while a null or empty name becomes an empty
            // string.
            if (appName.length() > 7) {
                StringBuilder text = new StringBuilder();
                appName = text.append(appName.substring(0, 7)).append("...").toString();
            }
        }
        // The resource string is used as a format pattern with the shortened name as its only
        // argument.
        installedNotify.setText(String.format(setNotifyText, appName));
        // 设置文本颜色
        installedNotify.setTextColor(resources.getColor(R.color.installed_toast_content_color));
        TextView openNotify = (TextView) installedTextViewHolder.toastView.
                view.findViewById(R.id.tv_open);
        openNotify.setTextColor(resources.getColor(R.color.installed_toast_open_color));

        // 设置应用图标并显示
        RoundImageView roundImageView = (RoundImageView) installedTextViewHolder.toastView.
                view.findViewById(R.id.iv_app_icon);
        // The icon loads through the holder's appContext and shows file_apk until the bitmap
        // arrives; AppIconTarget then sets it on the view.
        Glide.with(installedTextViewHolder.appContext).
                load(downloadBean.iconUrl).asBitmap().placeholder(R.drawable.file_apk).into(
                new AppIconTarget(installedTextViewHolder, roundImageView)
        );
        // 设置Toast的滑动关闭监听器
        SwipeDismissLayout dismissLayout = (SwipeDismissLayout) installedTextViewHolder.
                toastView.view.findViewById(R.id.swipe_dismiss_layout);
        dismissLayout.setOnDismissedListener(new ToastDismissListener(installedTextViewHolder));

        InstalledToastHolder mHolder = installedTextViewHolder;
        // 显示Toast
        ActivityToast toastView = mHolder.toastView;
        ActivityToast.ToastHandler instance = ActivityToast.ToastHandler.getInstance();
        // The toast goes into the shared queue first, because showNext takes the next toast
        // from that queue.
        ActivityToast.queue.add(toastView);
        instance.showNext();

        HashMap<String, String> params = new HashMap<>();
        params.put("app_name", downloadBean.appName);
        params.put("package", downloadBean.pkg);
        // The event is reported once the toast is queued, whether or not it actually appears.
        DataReportUtil.reportTraceDelayed("000|046|02|216", 1, params);
    }


}
