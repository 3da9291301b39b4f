/*
 * Routes messages from a WebView page to handlers. executeBridge splits a message into handler
 * name, callback id, data and type. It then either runs a CallBack registered by name in one of
 * two maps, or calls the method of that name on the FeedbackJsBridge by reflection.
 */
package com.vivo.vreader.feedback.js;

import android.text.TextUtils;
import android.webkit.WebView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.ic.webview.BridgeUtils;
import com.vivo.ic.webview.CallBack;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class JsBridgeImpl implements BridgeHandler{
    /**
     * Type-1 messages look up their handler here, and type-2 messages use jsHandlers.
     */
    public HashMap<String, CallBack> javaHandlers = new HashMap<>();
    public Map<String, CallBack> jsHandlers = new HashMap<>();
    public WebView webView;
    public CommonJsBridge bridge;

    public JsBridgeImpl(WebView view) {
        webView = view;
        // The bridge gets this instance first, then setContext hands it the WebView and its
        // context.
        bridge = new FeedbackJsBridge(this);
        bridge.setContext(webView.getContext(), webView);
    }

    public void executeBridge(String bridge) {
        VivoLog.debug("BridegImp", "webView execute bridge " + bridge);
        String handleName = BridgeUtils.parseHandler(bridge);
        String callBackId = BridgeUtils.getCallBack(bridge);
        String data = BridgeUtils.getData(bridge);
        int bridgeType = BridgeUtils.getBridgeType(bridge);
        CallBack callBack = null;
        // 1: java handler, 2: js handler, 3: reflective call on the bridge object
        if(1 == bridgeType) {
            callBack = javaHandlers.get(handleName);
        } else if(2 == bridgeType) {
            callBack = jsHandlers.get(handleName);
        } else if(3 == bridgeType) {
            try {
                // TextUtils.isEmpty is true for null or empty, so the reflective method always
                // gets a non-null id.
                if (TextUtils.isEmpty(callBackId)) {
                    callBackId = "";
                }
                // Finds only a public method with two String parameters, such as exit(data,
                // callBackId), and any lookup or invoke failure is printed and dropped.
                Method method = this.bridge.getClass()
                        .getMethod(handleName, String.class, String.class);
                method.invoke(this.bridge, data, callBackId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reflective calls end here and never reach the callback lookup below.
            return;
        }
        VivoLog.debug("BridegImp", "find javaHandler " + handleName + ", and callback is " + callBack);
        // An unknown handler name or type leaves callBack null, and the message is ignored.
        if(callBack != null) {
            callBack.onCallBack(data, callBackId);
        }
    }
}
