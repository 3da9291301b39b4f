/*
 * When a SignInDialog that has a listener is dismissed, this listener tells the page's H5 code
 * that the sign dialog closed, and it may then request a consecutive-sign draw. The draw is posted
 * only if the user signed in, popConfig.drawRange is positive, signedDays has reached it and
 * drawFlag is unset. The request body combines common parameters with device, account and task
 * fields, and SignDrawCallback receives the response.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.WebView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.novel.basewebview.WebViewJsCallback;
import com.vivo.vreader.novel.cashtask.CashTaskJsInterface;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.bean.SignStimulatePopConfig;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.utils.DialogActionCallback;

import org.json.JSONObject;

public final class SignInDialogDismissListener implements DialogInterface.OnDismissListener {
    // 持有SignInDialog的引用
    public final SignInDialog state;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        SignInDialog state = this.state;
        SignInDialog.RewardListener rewardListener = state.listener;
        if (rewardListener != null) {
            // The listener must be a DialogActionCallback and its webCallback a WebViewJsCallback,
            // otherwise the cast throws.
            CashTaskJsInterface.WebViewHolder jsCallback = ((DialogActionCallback) rewardListener).webCallback;
            if (jsCallback != null) {
                WebView webView = ((WebViewJsCallback) jsCallback).controller.webView;
                if (webView != null) {
                    // The script first checks that signAppClose exists, so pages without it ignore
                    // the call. No result callback is needed.
                    webView.evaluateJavascript("javascript:if(window.BookStoreH5.signAppClose){window.BookStoreH5.signAppClose()}", null);
                }
            }

            // With a null listener, neither the JS call nor the draw happens.
            if (state.signedIn) {
                SignStimulatePopConfig signStimulatePopConfig = state.popConfig;
                // popConfig is dereferenced without a check, so it must be set whenever signedIn
                // is true.
                if (signStimulatePopConfig.drawRange > 0) {
                    int signedDays = state.signedDays;
                    int drawRange = signStimulatePopConfig.drawRange;
                    // For example, drawRange 7 with signedDays 7 posts the draw, signedDays 6 does
                    // not, and drawFlag set to true blocks it.
                    if (signedDays >= drawRange && !signStimulatePopConfig.drawFlag) {
                        String logTag = state.taskBean.router;
                        String taskId = state.taskBean.taskId;
                        String taskType = String.valueOf(state.taskBean.taskType);
                        // Always 1 here, because this code only runs inside the signedIn branch.
                        int popType = state.signedIn ? 1 : 2;
                        SignDrawCallback callback = new SignDrawCallback(state);

                        VivoLog.i("NOVEL_CashTaskRequestUtils", "reportSignInDialogExpose");
                        JSONObject params = CashTaskUtils.buildCommonParams();

                        // A failed put is only logged. The request still goes out with whatever
                        // parameters were added before the failure.
                        try {
                            String vaid = DeviceInfo.getInstance().getVaid(AdSdkUtils.getContext());
                            // A missing vaid is sent as an empty string.
                            params.put("vaid", TextUtils.isEmpty(vaid) ? "" : vaid);
                            params.put("openId", CashTaskManager.getInstance().getOpenId());
                            params.put("token", CashTaskManager.getInstance().token);
                            params.put("taskId", taskId);
                            params.put("taskType", taskType);
                            params.put("popType", String.valueOf(popType));
                        } catch (Exception exception) {
                            VivoLog.e("NOVEL_CashTaskRequestUtils", "append param error");
                        }

                        String baseUrl = "https://welfare.example";
                        // The router is normalized into a path: an empty router becomes "/core",
                        // "task" becomes "/task", and "/task" stays as it is. The draws endpoint
                        // is then appended to that path.
                        if (TextUtils.isEmpty(logTag)) {
                            logTag = "/core";
                        } else {
                            if (!logTag.startsWith("/")) {
                                logTag = "/".concat(logTag);
                            }
                        }

                        baseUrl = baseUrl + logTag + "/consecutive/sign/draws.do";
                        CashTaskUtils.postJsonRequest(baseUrl, params, callback);
                    }
                }
            }
        }
    }

    // 构造方法
    public SignInDialogDismissListener(SignInDialog state) {
        this.state = state;
    }
}
