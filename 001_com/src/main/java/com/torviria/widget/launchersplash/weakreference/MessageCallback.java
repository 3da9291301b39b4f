/*
 * A one-method callback that receives each Message a handler forwards to it.
 */
package com.torviria.widget.launchersplash.weakreference;

import android.os.Message;

public interface MessageCallback {
    void onMessage(Message message);
}
