package org.apache.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.weex.common.WXPerformance;
import org.apache.weex.common.WXRenderStrategy;
import org.apache.weex.performance.WXInstanceApm;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry). It runs no
 * JavaScript and draws nothing: it keeps what the app registers and sets, and a render request is
 * answered with onException to the render listener, so the app takes its fallback path.
 */
public class WXSDKInstance {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private Context context;
    private final String instanceId;
    private IWXRenderListener renderListener;
    private final WXInstanceApm apm;
    private final WXPerformance performance = new WXPerformance();
    private int viewPortWidth = 750;
    private boolean destroyed;
    private boolean viewDisappeared;

    public WXSDKInstance(Context context) {
        this.context = context;
        this.instanceId = String.valueOf(NEXT_ID.getAndIncrement());
        this.apm = new WXInstanceApm(instanceId);
    }

    public Context getContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.renderListener = listener;
    }

    public WXInstanceApm getApmForInstance() {
        return apm;
    }

    public WXPerformance getWXPerformance() {
        return performance;
    }

    public void setInstanceViewPortWidth(int width) {
        this.viewPortWidth = width;
    }

    public int getInstanceViewPortWidth() {
        return viewPortWidth;
    }

    public boolean isViewDisAppear() {
        return viewDisappeared;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
            WXRenderStrategy flag) {
        apm.reportPageName = pageName;
        failRender("render " + pageName);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
            WXRenderStrategy flag) {
        apm.reportPageName = pageName;
        failRender("renderByUrl " + url);
    }

    private void failRender(final String what) {
        final long start = System.currentTimeMillis();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                performance.totalTime = System.currentTimeMillis() - start;
                if (!destroyed) {
                    onRenderError("wx_engine_unavailable", "no Weex engine to " + what);
                }
            }
        });
    }

    public void onRenderError(String errCode, String msg) {
        IWXRenderListener listener = renderListener;
        if (listener != null) {
            listener.onException(this, errCode, msg);
        }
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        WXSDKManager.getInstance().recordGlobalEvent(instanceId, eventName, params);
    }

    public void onActivityResume() {
        viewDisappeared = false;
    }

    public void onActivityPause() {
        viewDisappeared = true;
    }

    public void onActivityDestroy() {
        destroy();
    }

    public void destroy() {
        destroyed = true;
        renderListener = null;
        context = null;
    }
}
