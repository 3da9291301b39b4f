/*
 * Handles vivo push SDK callbacks. A notification click checks its skipContent URL, then either
 * forwards the nested push_params URI as a view intent or opens the URL in NovelJumpActivity. A
 * command is handed to the SDK's PushMessageTask and then, only after user consent, parsed into
 * PushMessageData, with IpUtils.init called on success. The registration callbacks do nothing.
 */
package com.vivo.vreader.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.push.PushManager;
import com.vivo.push.PushMessageTask;
import com.vivo.push.model.CommandMessage;
import com.vivo.push.model.PushNotification;
import com.vivo.push.sdk.PushMessageReceiver;
import com.vivo.vreader.common.utils.AppInitUtils;
import com.vivo.vreader.common.utils.JsonMapUtils;
import com.vivo.vreader.novel.main.NovelJumpActivity;
import com.vivo.vreader.novel.utils.IpUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushMsgReceiverImpl extends PushMessageReceiver {

    /** 通知类消息点击后跳转到消息中的链接 */
    @Override
    public void onNotificationMessageClicked(Context context, PushNotification pushNotification) {
        VivoLog.info("PushMsgReceiverImpl", "on notification clicked");

        // A null notification or a missing skipContent ends the click with no navigation.
        if (pushNotification == null || pushNotification.skipContent == null) {
            return;
        }

        String url = pushNotification.skipContent;
        // A URL passes if it is http or https, or if the shared pattern finds a match anywhere in
        // it; an empty string fails both.
        if (TextUtils.isEmpty(url)
                || (!(URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) && !isAlphaNumericUrl(url))) {
            VivoLog.error("PushMsgReceiverImpl", "not a valid push news url:" + url);
            return;
        }

        // URLs under this story index prefix carry their real target in a query parameter and are
        // not opened directly.
        if (url.startsWith("https://novel.example/story/index.html")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            Uri uri = Uri.parse(url);
            // getQueryParameter returns the decoded value, so push_params holds the full target
            // URI; without it the click is dropped.
            String bizParams = uri.getQueryParameter("push_params");
            if (bizParams == null) {
                return;
            }

            intent.putExtra("messageId", pushNotification.msgId);
            intent.setData(Uri.parse(bizParams));

            // The intent starts only when some activity resolves it, so a URI that no activity
            // handles is ignored.
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                AdSdkUtils.startActivitySafely(context, intent);
            }
        } else {
            Intent intent = new Intent(AdSdkUtils.getCoreContext(), NovelJumpActivity.class);
            intent.setData(Uri.parse(url));
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                AdSdkUtils.startActivitySafely(context, intent);
            }
        }
    }

    @Override
    public void onReceiveCommand(final Context context, final CommandMessage command) {
        final PushManager pm = PushManager.getInstance(context);
        // The SDK task is queued before the null and consent checks, so it runs for every command
        // delivered.
        PushManager.executor.execute(new PushMessageTask(pm, command));

        if (command == null) {
            return;
        }

        //用户同意之前不解析push消息
        if (!AppInitUtils.isUserAgreed()) {
            return;
        }

        PushMessageData data = null;
        String message = command.content;
        try {
            Gson gson = new Gson();
            // A malformed payload is logged and leaves data null, which ends the method below.
            data = gson.fromJson(message, new PushMessageTypeToken().getType());
        } catch (Exception ex) {
            VivoLog.error("CustomPushMessage", "to object error:" + message, ex);
        }
        VivoLog.info("PushMsgReceiverImpl", "push enable: msg:" + data);

        if (data == null) {
            return;
        }

        IpUtils.init();
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
    }

    @Override
    public void onRegisterResult(Context context, int i, String s) {
    }

    private boolean isAlphaNumericUrl(String url){
        Pattern pattern = JsonMapUtils.pattern;
        try {
            Matcher matcher = pattern.matcher(url);
            // find succeeds on a match anywhere in the URL, not only on a whole-string match; any
            // error while matching counts as no match.
            return matcher.find();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
