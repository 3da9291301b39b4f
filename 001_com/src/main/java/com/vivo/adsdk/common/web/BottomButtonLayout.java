/*
 * Shows one download or open button for an ad on a web page and keeps its label, progress and
 * click action in step with the app's download and install state. bindButton must come after
 * setADModel: it adds the ProgressButton, creates an ActionController that reports back through
 * the listener callbacks, and draws the first state. Each status callback stores downloadStatus
 * and redraws through updateButton. While the status is "1", a main-looper Handler polls download
 * progress, first at once and then every 200 ms. Dismiss actions go through the H5 callback when
 * one is set; otherwise the follow-up runs at once.
 */
package com.vivo.adsdk.common.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IDownloadProgressListener;
import com.vivo.adsdk.common.adview.ProgressButton;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.AdButtonInfo;
import com.vivo.adsdk.common.util.ActivationDataUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.web.action.ActionController;
import com.vivo.adsdk.common.web.jsbridge.AdJsBridge;

/**
 * 描述: 底部下载、进度条、按钮
 */
public class BottomButtonLayout extends RelativeLayout implements Handler.Callback, ActionController.DownloadStateListener {
    private ADModel adModel;
    /**
     * Main-looper handler with this class as its callback: message 1 polls download progress and
     * message 2 queries the install state.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);
    private ProgressButton adView;
    private ActionController actionController;
    private AdJsBridge.JsCallback h5Callback;
    private IDownloadProgressListener downloadProgressListener;
    /**
     * downloadStatus holds the last status string from the controller. It starts empty, so no
     * progress polling happens until status "1" arrives.
     */
    private String reqId, downloadStatus = "";
    private boolean allowSilentDownload;
    /**
     * Stays -1 until the controller reports a silent download state. A click uses silent download
     * only when this equals 1 and silent download is allowed.
     */
    private int silentDownState = -1;

    public BottomButtonLayout(Context context) {
        super(context);
    }

    public BottomButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setADModel(ADModel adModel) {
        this.adModel = adModel;
    }

    public void setH5Callback(AdJsBridge.JsCallback h5Callback) {
        this.h5Callback = h5Callback;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setiDownloadProgressListener(IDownloadProgressListener progressListener) {
        downloadProgressListener = progressListener;
    }

    /**
     * adModel must already be set, because the controller is built with it and its button style is
     * read at the end. The button is 312 by 42 dp and centred both ways.
     */
    public void bindButton(final AdButtonInfo adButtonInfo) {
        LayoutParams adLayoutParams = new LayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(getContext(), 312), DensityUtils.dp2px(getContext(), 42)));
        adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        adView = new ProgressButton(getContext(), null, android.R.style.Widget_ProgressBar_Horizontal);
        addView(adView, adLayoutParams);
        Log.d("TAG", adView.getMeasuredWidth() + "+" + adView.getMeasuredHeight());

        actionController = new ActionController(getContext(), adModel, false);
        // With an H5 callback the page decides when to run the follow-up action; without one it
        // runs immediately.
        actionController.setActionDismiss(new IActionDismiss() {
            @Override
            public void doActionDismiss(Runnable runnable) {
                if (h5Callback != null) {
                    h5Callback.doActionDismiss(runnable);
                } else {
                    runnable.run();
                }
            }
        });

        // The extra dismiss action is routed the same way, through doExtraActionDismiss.
        actionController.setExtraActionDismiss(new IActionDismiss() {
            @Override
            public void doActionDismiss(Runnable runnable) {
                if (h5Callback != null) {
                    h5Callback.doExtraActionDismiss(runnable);
                } else {
                    runnable.run();
                }
            }
        });
        actionController.setDownloadStateListener(this);
        allowSilentDownload = VivoADSDKImp.getInstance().isAllowAppSilentDownload();
        // Draws the first state as status "0" at progress 100 with empty text, which picks the
        // default label and click action from the install state. The text set just below then
        // overrides that label.
        updateButton("", false, allowSilentDownload, 100, "0");
        // When an activation dialog applies and the app is not installed, the fixed
        // download-and-open label replaces the configured text. A missing app info means an empty
        // package name is checked.
        if (ActivationDataUtil.hasActivationDialog(adModel)) {
            String appPackage = adModel.getAppInfo() != null ? adModel.getAppInfo().getAppPackage() : "";
            boolean isInstalled = CommonHelper.isAppInstalled(getContext(), appPackage);
            if (!isInstalled) {
                adView.setText("下载并打开");
            } else if (!TextUtils.isEmpty(adButtonInfo.getText())) {
                adView.setText(adButtonInfo.getText());
            }
        } else if (!TextUtils.isEmpty(adButtonInfo.getText())) {
            adView.setText(adButtonInfo.getText());
        }
        adView.applyButtonStyle(adModel.getButtonStyle(), this);
    }

    /**
     * Message 1 queries progress and, while the status is still "1", schedules itself again 200 ms
     * later, so polling stops by itself once the status changes. Returning false lets Handler go
     * on to its own handleMessage, which the base class leaves empty.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (1 == msg.what) {
            if (actionController != null) {
                actionController.queryDownloadProgress();
                if ("1".equals(downloadStatus)) {
                    //先显示进度条，再请求下载进度
                    handler.sendEmptyMessageDelayed(1, 200L);
                }
            }
        } else if (2 == msg.what) {
            if (actionController != null) {
                actionController.queryInstallState();
            }
        }
        return false;
    }

    /**
     * Progress updates are ignored unless the current status is "1". Each accepted update shows
     * the bar with the new value and passes status 1 and the progress to the optional listener.
     */
    @Override
    public void onPkgDownloadProgress(String packageName, int progress) {
        if ("1".equals(downloadStatus)) {
            updateButton("", true, allowSilentDownload, progress, "1");
            if (downloadProgressListener != null) {
                downloadProgressListener.onDownloadStatusChanges(Integer.parseInt("1"), progress);
            }
        }
    }

    /**
     * Maps each status string from "0" to "10" to a label, with progress 100 for "2" to "4" and 0
     * for the rest; "1" shows the bar with empty text. An unknown status is stored but leaves the
     * button as it was. Afterwards polling starts at once for "1", and any queued poll is removed
     * for every other status.
     */
    @Override
    public void onPkgDownloadStatus(String packageName, String status) {
        downloadStatus = status;
        if ("0".equals(status)) {
            updateButton("立即安装", false, allowSilentDownload, 0, status);
        } else if ("1".equals(status)) {
            updateButton("", true, allowSilentDownload, 0, status);
        } else if ("2".equals(status)) {
            updateButton("正在安装", false, allowSilentDownload, 100, status);
        } else if ("3".equals(status)) {
            updateButton("立即安装", false, allowSilentDownload, 100, status);
        } else if ("4".equals(status)) {
            updateButton("立即打开", false, allowSilentDownload, 100, status);
        } else if ("5".equals(status)) {
            updateButton("重新安装", false, allowSilentDownload, 0, status);
        } else if ("6".equals(status)) {
            updateButton("重新下载", false, allowSilentDownload, 0, status);
        } else if ("7".equals(status)) {
            updateButton("等待下载", false, allowSilentDownload, 0, status);
        } else if ("8".equals(status)) {
            updateButton("继续安装", false, allowSilentDownload, 0, status);
        } else if ("9".equals(status)) {
            updateButton("继续安装", false, allowSilentDownload, 0, status);
        } else if ("10".equals(status)) {
            updateButton("安装中", false, allowSilentDownload, 0, status);
        }
        if ("1".equals(downloadStatus)) {
            handler.sendEmptyMessageDelayed(1, 0);
        } else {
            handler.removeMessages(1);
        }
    }

    @Override
    public void onPkgSilentDownState(int state) {
        silentDownState = state;
    }

    /**
     * When isFinish is true, as for status "1", only the bar is updated. Otherwise the label and
     * click action are rebuilt from the ad style, the install state and whether a deep link
     * exists, and a non-empty text replaces the default label. The listener is set on the layout
     * itself, so each rebuild replaces the previous one.
     */
    private void updateButton(String text, boolean isFinish, boolean allowSilentDownload, int num, final String downloadStatus) {
        // The not-finished flag is set when isFinish is true or the status is "1", "6", "7" or
        // "9".
        adView.setIsDownloadNotFinish(isFinish || "1".equals(downloadStatus) || "6".equals(downloadStatus) || "7".equals(downloadStatus) || "9".equals(downloadStatus));
        adView.setProgress(num);
        // The animation stops only for progress strictly between 0 and 100: 42 stops it, while 0
        // and 100 leave it running.
        if (num > 0 && num < 100) {
            if (adView != null) {
                adView.stopAnimation();
            }
        }

        //底部按钮类型概率（立即下载，立即安装，立即打开，查看详情）
        if (!isFinish) {
            int adStyle = adModel.getAdStyle();
            final ADAppInfo appInfo = adModel.getAppInfo();
            boolean hasDp = adModel.getDeepLink() != null;
            boolean isInstalled = appInfo != null && CommonHelper.isAppInstalled(getContext(), appInfo.getAppPackage());
            // Ad styles other than 2 and 5 show only a details button for an installed app and
            // hide the whole layout when the app is not installed. Styles 2 and 5 go on to the
            // open and install cases.
            if (adStyle != 2 && adStyle != 5) {
                if (isInstalled) {//已安装
                    if (!TextUtils.isEmpty(text)) {
                        adView.setText(text);
                    } else {
                        adView.setText("查看详情");
                    }
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (adView != null) {
                                adView.stopAnimation();
                            }
                            // The click is reported with the button's current label before
                            // navigating. If the deep link fails, the ad's page opens in a web
                            // view instead.
                            DataReportUtil.clickLanding(reqId, adModel, "2", adView.getText());
                            if (h5Callback != null) {
                                h5Callback.doActionDismiss(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!DeepLinkUtil.dealDeeplink(getContext(), adModel, null)) {
                                            CommonHelper.openUrlInWebView(getContext(), adModel, "", null, false, null, reqId);
                                        }
                                    }
                                });
                            } else {
                                if (!DeepLinkUtil.dealDeeplink(getContext(), adModel, null)) {
                                    CommonHelper.openUrlInWebView(getContext(), adModel, "", null, false, null, reqId);
                                }
                            }

                        }
                    });
                } else {
                    setVisibility(GONE);
                }
            } else if (isInstalled) {//已安装
                // hasDp only checks that a deep link object exists. When dealDeeplink returns
                // false, the click falls back to launching the package.
                if (hasDp) {//已安装 && 存在deeplink
                    if (!TextUtils.isEmpty(text)) {
                        adView.setText(text);
                    } else {
                        adView.setText("查看详情");
                    }
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (adView != null) {
                                adView.stopAnimation();
                            }
                            DataReportUtil.clickLanding(reqId, adModel, "2", adView.getText());
                            if (h5Callback != null) {
                                h5Callback.doActionDismiss(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!DeepLinkUtil.dealDeeplink(getContext(), adModel, null)) {
                                            CommonHelper.openApp(getContext(), appInfo.getAppPackage());
                                        }
                                    }
                                });
                            } else {
                                if (!DeepLinkUtil.dealDeeplink(getContext(), adModel, null)) {
                                    CommonHelper.openApp(getContext(), appInfo.getAppPackage());
                                }
                            }
                        }
                    });
                } else {//已安装 && 无deeplink
                    if (!TextUtils.isEmpty(text)) {
                        adView.setText(text);
                    } else {
                        adView.setText("立即打开");
                    }
                    // With no deep link, the click launches the installed package directly, going
                    // through the H5 callback when one is set.
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (adView != null) {
                                adView.stopAnimation();
                            }
                            DataReportUtil.clickLanding(reqId, adModel, "2", adView.getText());
                            // 执行h5命令
                            if (h5Callback != null) {
                                h5Callback.doActionDismiss(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonHelper.openApp(getContext(), appInfo.getAppPackage());
                                    }
                                });
                            } else {
                                CommonHelper.openApp(getContext(), appInfo.getAppPackage());
                            }
                        }
                    });
                }
            } else {//立即安装
                if (!TextUtils.isEmpty(text)) {
                    adView.setText(text);
                } else {
                    adView.setText("立即安装");
                }
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adView != null) {
                            adView.stopAnimation();
                        }
                        DataReportUtil.clickLanding(reqId, adModel, "2", adView.getText());
                        // allowSilentDownload here is the method parameter, captured when the
                        // listener was built, while silentDownState is read at click time, so a
                        // state reported after the rebuild still takes effect. Otherwise the app
                        // store opens, through the H5 callback when one is set.
                        if (allowSilentDownload && silentDownState == 1) {
                            actionController.startSilentDownload();
                        } else {
                            if (h5Callback != null) {
                                h5Callback.doActionDismiss(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonHelper.openAppStore(getContext(), adModel, true);
                                    }
                                });
                            } else {
                                CommonHelper.openAppStore(getContext(), adModel, true);
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * Releases the controller and stops the button animation. Pending handler messages are
     * removed here.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (actionController != null) {
            actionController.release();
        }
        if (adView != null) {
            adView.stopAnimation();
        }
    }

    public String getReqId() {
        return reqId;
    }
}
