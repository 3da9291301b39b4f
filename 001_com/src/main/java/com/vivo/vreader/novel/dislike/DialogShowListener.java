/*
 * Installs the submit handler on the dislike dialog's positive button once the dialog is shown. A
 * submit with no reason chosen only shows a prompt toast and leaves the dialog open. With a reason
 * chosen it may send the contact report, then closes the dialog and passes the chosen item to
 * adDislikeCallback. When reportParams is set it also posts a book complaint, whose outcome
 * ReportResultCallback handles. In both cases resultCallback hears about the submit last.
 */
package com.vivo.vreader.novel.dislike;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.torviria.widget.dialog.OriginDialog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.view.dislike.DislikeItem;
import com.vivo.vreader.R;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.novel.personal.PersonalInfoModel;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.RequestParams;
import com.vivo.vreader.novel.utils.SafeClickListener;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogShowListener implements DialogInterface.OnShowListener {

    public final DislikeDialog dislikeDialog;

    public DialogShowListener(DislikeDialog dislikeDialog) {
        this.dislikeDialog = dislikeDialog;
    }
    @Override
    public void onShow(DialogInterface dialog) {
        // The positive button can only be reached once the dialog is shown. For a dialog that is
        // neither an AlertDialog nor an OriginDialog it stays null, and no submit handler is
        // installed.
        View positiveButton = null;
        if (dislikeDialog.dialog instanceof AlertDialog) {
            positiveButton = ((AlertDialog) dislikeDialog.dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        } else if (dislikeDialog.dialog instanceof OriginDialog) {
            positiveButton = ((OriginDialog) dislikeDialog.dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        }

        if (positiveButton != null) {
            // Setting the listener on the button itself replaces the dialog's own button handling.
            // So the dialog is closed below only when a reason has been picked, and with none
            // picked it stays open after the toast.
            positiveButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    String content = dislikeDialog.contentInput.getText().toString();
                    String phone = dislikeDialog.phoneInput.getText().toString();
                    // ReasonItemClickListener sets selectedReason and selectedItem together, so a
                    // non-null reason here means selectedItem is set too.
                    if (dislikeDialog.selectedReason != null) {
                        // 上报反馈内容
                        if (dislikeDialog.reportEnabled) {
                            // The contact report, success toast and phone save run only when
                            // reportEnabled is true, and the phone text is saved even when it is
                            // empty. DislikeUtils turns reportEnabled off, so its dialogs go
                            // straight to dismissing.
                            AdSdkUtils.reportContactReport(phone, content, dislikeDialog.selectedReason, 0, null);

                            ToastUtils.showToastResId(R.string.ad_burden_feedback_dialog_submit_success);
                            // 保存用户输入的手机号
                            PersonalInfoModel.getInstance().saveData("phone", phone);
                        }

                        if (dislikeDialog.dialog != null) {
                            dislikeDialog.dialog.dismiss();
                        }
                        // adDislikeCallback hears the choice after dismiss has been requested. For
                        // dialogs from DislikeUtils, this is what starts the ad dislike report.
                        if (dislikeDialog.adDislikeCallback != null) {
                            dislikeDialog.adDislikeCallback.onReasonSelected(dislikeDialog.selectedItem);
                        }

                        // The complaint goes out only when reportParams is set. Its outcome goes
                        // to ReportResultCallback, which hands failures to the ReportFailDialog
                        // built for this report type.
                        if (dislikeDialog.reportParams != null) {
                            DislikeItem item = dislikeDialog.selectedItem;
                            int reportType = dislikeDialog.reportParams.type;
                            String bookId = dislikeDialog.reportParams.bookId;
                            String name = dislikeDialog.reportParams.bookName;
                            String author = dislikeDialog.reportParams.author;
                            String currTitle = dislikeDialog.reportParams.chapterTitle;
                            String currOrder = dislikeDialog.reportParams.order;
                            Context ctx = dislikeDialog.reportParams.context;
                            // An item with feedbackId 5 sends complaintType "5"; with no item the
                            // field is sent as empty text.
                            String complaintType = (item == null) ? "" : String.valueOf(item.feedbackId);
                            ReportFailDialog reportFailDialog = new ReportFailDialog(ctx, reportType);
                            // 请求举报
                            JSONObject bodyJson = NovelUtils.buildBaseJson();
                            try {
                                bodyJson.put("type", String.valueOf(reportType));
                                bodyJson.put("bookId", bookId);
                                bodyJson.put("name", name);
                                bodyJson.put("author", author);
                                bodyJson.put("chapterTitle", currTitle);
                                bodyJson.put("order", currOrder);
                                bodyJson.put("complaintType", complaintType);
                                bodyJson.put("complaintDesc", content);
                            } catch (JSONException e) {
                                // A JSONException leaves out the remaining fields, but the request
                                // below is still sent with whatever was put so far.
                                e.printStackTrace();
                            }
                            // This runs before toString on the next line, so anything it adds to
                            // bodyJson is part of the sent body.
                            RequestParams.addSecurityParams(bodyJson);
                            NetRequester.NetRequest request = NetRequester.newRequest();
                            String body = bodyJson.toString();
                            ReportResultCallback reportResultCallback = new ReportResultCallback(reportFailDialog);
                            request.requestType = 200;
                            request.url = "https://books.example/book/complaint/report.do";
                            request.body = body;
                            request.callback.callback = reportResultCallback;
                            request.execute();
                        }
                    } else {
                        ToastUtils.showToastResId(R.string.ad_burden_feedback_dialog_choose_reason);
                    }

                    // This runs on every submit tap. With no reason picked it passes null with
                    // code 1, while the dialog stays open.
                    if (dislikeDialog.resultCallback != null) {
                        dislikeDialog.resultCallback.onResult(dislikeDialog.selectedItem != null ? dislikeDialog.selectedItem.feedbackType : null, 1);
                    }
                }
            });
        }
    }
}
