/*
 * Lets another process bind through a Messenger and send message 1001. On that message the service
 * starts an activity with the "fromaikey" action and the search-type extra, adding a flag taken
 * from the shared BrowserStatus state.
 */
package com.vivo.vreader.aikey;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import androidx.annotation.Nullable;

import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.state.BrowserStatus;
import com.vivo.browser.utils.proxy.AppContextProxy;

public class SearchAiKeyService extends Service {
    public static class AiKeyHandler extends Handler {
        public Context mContext;

        public AiKeyHandler(Context context) {
            this.mContext = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The context is the service passed in at bind time; messages with a what other than
            // 1001 are ignored.
            if (mContext == null) {
                LogUtils.error("SearchAiKeyService", "context is null.");
                return;
            }
            // event_up
            if (1001 == msg.what) {
                LogUtils.info("SearchAiKeyService", "SearchAiKeyService get event up");
                Intent intent = new Intent();
                intent.setAction("com.vivo.browser.action.fromaikey");
                intent.putExtra("intent_aikey_key_from", "aikey_type_search");
                // The extra always equals BrowserStatus.sInstance.shouldAddTab as read at the
                // moment the message is handled.
                if (BrowserStatus.sInstance.shouldAddTab) {
                    intent.putExtra("intent_aikey_key_add_tab", true);
                } else {
                    intent.putExtra("intent_aikey_key_add_tab", false);
                }
                AppContextProxy.startActivity(mContext, intent);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // onBind runs on the main thread, so the no-argument Handler attaches to the main Looper
        // and every client message is handled there. A new handler and Messenger are made for each
        // bind.
        AiKeyHandler messageHandler = new AiKeyHandler(this);
        return new Messenger(messageHandler).getBinder();
    }

}
