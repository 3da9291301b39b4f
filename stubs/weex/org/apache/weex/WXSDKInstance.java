/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry): an engine that runs
 * JS bundles is not rebuilt here. It keeps the members the app calls; a page "renders" as an empty
 * view once its bundle was fetched through the app's own IWXHttpAdapter.
 */
package org.apache.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import org.apache.weex.adapter.IWXHttpAdapter;
import org.apache.weex.common.WXPerformance;
import org.apache.weex.common.WXRenderStrategy;
import org.apache.weex.common.WXRequest;
import org.apache.weex.common.WXResponse;
import org.apache.weex.performance.IWXApmMonitorAdapter;
import org.apache.weex.performance.WXInstanceApm;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unlike Weex, whose instance runs the bundle's JS and builds native views from it, both render
 * calls here only post an empty FrameLayout to the main thread. That happens once the bundle text
 * is non-empty, or once it was fetched with status "200" and a non-empty body. The stub then calls
 * onViewCreated and onRenderSuccess.
 */
public class WXSDKInstance {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final Context mContext;
    private final String mInstanceId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final WXPerformance mPerformance = new WXPerformance();
    private WXInstanceApm mApm;
    private IWXRenderListener mRenderListener;
    private int mViewPortWidth = 750;
    private boolean mViewDisappear;
    private boolean mDestroyed;
    private long mRenderStart;

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(IDS.incrementAndGet());
        WXSDKManager.getInstance().instances.put(mInstanceId, this);
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void setInstanceViewPortWidth(int width) {
        mViewPortWidth = width;
    }

    public int getInstanceViewPortWidth() {
        return mViewPortWidth;
    }

    public WXInstanceApm getApmForInstance() {
        return mApm;
    }

    public WXPerformance getWXPerformance() {
        return mPerformance;
    }

    public boolean isViewDisAppear() {
        return mViewDisappear;
    }

    /** A page given as its bundle text: it renders as an empty view. */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        startApm(pageName, null);
        if (template == null || template.isEmpty()) {
            mHandler.post(() -> onRenderError("-1002", "empty bundle"));
            return;
        }
        mHandler.post(this::renderEmptyPage);
    }

    /** A page given by its bundle URL: the bundle is fetched through the app's http adapter. */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        startApm(pageName, url);
        InitConfig config = WXSDKManager.getInstance().config;
        if (config == null || config.httpAdapter == null || url == null) {
            mHandler.post(() -> onRenderError("-1001", "no bundle loader for " + url));
            return;
        }
        WXRequest request = new WXRequest();
        request.url = url;
        request.method = "GET";
        request.instanceId = mInstanceId;
        config.httpAdapter.sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {
            }

            @Override
            public void onHttpResponseProgress(int loadedLength) {
            }

            @Override
            public void onHttpFinish(WXResponse response) {
                boolean ok = response != null && "200".equals(response.statusCode)
                        && response.originalData != null && response.originalData.length > 0;
                mHandler.post(() -> {
                    if (ok) {
                        renderEmptyPage();
                    } else {
                        onRenderError(response == null ? "-1" : response.errorCode,
                                response == null ? "no response" : response.errorMsg);
                    }
                });
            }
        });
    }

    private void startApm(String pageName, String url) {
        mRenderStart = SystemClock.uptimeMillis();
        InitConfig config = WXSDKManager.getInstance().config;
        IWXApmMonitorAdapter adapter = config != null && config.apmGenerator != null
                ? config.apmGenerator.generateApmInstance(url) : null;
        mApm = new WXInstanceApm(adapter);
        mApm.reportPageName = pageName;
        if (adapter != null) {
            adapter.onStart(mInstanceId);
        }
    }

    private void renderEmptyPage() {
        if (mDestroyed) {
            return;
        }
        View view = new FrameLayout(mContext);
        mPerformance.totalTime = SystemClock.uptimeMillis() - mRenderStart;
        if (mRenderListener != null) {
            mRenderListener.onViewCreated(this, view);
            // Weex passes the rendered layout's width and height here, while this stub always
            // reports 0 for both.
            mRenderListener.onRenderSuccess(this, 0, 0);
        }
    }

    public void onRenderError(String errCode, String msg) {
        if (mRenderListener != null && !mDestroyed) {
            mRenderListener.onException(this, errCode, msg);
        }
    }

    /** Events go to the page's JS; with no JS running they have no receiver. */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    public void onActivityResume() {
        mViewDisappear = false;
    }

    public void onActivityPause() {
        mViewDisappear = true;
    }

    public void onActivityDestroy() {
        destroy();
    }

    public void destroy() {
        mDestroyed = true;
        WXSDKManager.getInstance().instances.remove(mInstanceId);
        if (mApm != null && mApm.adapter != null) {
            mApm.adapter.onEnd();
        }
    }
}
