package com.vivo.playersdk.xyvodsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The PCDN service of each module (app id): provider 1 is the P2P SDK, provider 2 the Qiniu edge
 * proxy. Keeps the traffic figures the services report per playback key.
 */
public class PCdnSdkManager {
    public static final int PROVIDER_NONE = 0;
    public static final int PROVIDER_XYVOD = 1;
    public static final int PROVIDER_QINIU = 2;

    private static final PCdnSdkManager INSTANCE = new PCdnSdkManager();

    private final Map<String, PCDNService> services = new HashMap<>();
    private final Map<String, long[]> flowInfo = new HashMap<>();

    /** Settings of a PCDN provider. */
    public static class PCDNParams {
    }

    /** Settings of the Qiniu edge proxy: its access token, and whether it starts on first use. */
    public static class QNPCDNParams extends PCDNParams {
        public final int token;
        public boolean isDelayInit;

        public QNPCDNParams(int token, boolean isDelayInit) {
            this.token = token;
            this.isDelayInit = isDelayInit;
        }

        public int getToken() {
            return token;
        }
    }

    public static PCdnSdkManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startPcdn(String module, int provider, Context context, PCDNParams params) {
        if (TextUtils.isEmpty(module) || services.containsKey(module)) {
            return;
        }
        PCDNService service = null;
        if (provider == PROVIDER_XYVOD) {
            service = new XyvoidPcdnService();
        } else if (provider == PROVIDER_QINIU && context != null && params instanceof QNPCDNParams) {
            service = new QnvoidPcdnService(context, (QNPCDNParams) params);
        }
        if (service != null) {
            service.start();
            services.put(module, service);
        }
    }

    public synchronized void stopPcdn(String module) {
        PCDNService service = services.remove(module);
        if (service != null) {
            service.stop();
        }
    }

    public synchronized void netWorkChange(String module, int networkType) {
        PCDNService service = services.get(module);
        if (service != null) {
            service.onNetworkChange(networkType);
        }
    }

    public synchronized boolean isUsePCdn(String module) {
        return module != null && services.containsKey(module);
    }

    public synchronized PCDNService getPcdnService(String module) {
        return module == null ? null : services.get(module);
    }

    /** Bytes of one playback from CDN nodes and from peers. */
    public synchronized void setFlowInfo(long downCdn, long downPeer, String key) {
        if (key != null) {
            flowInfo.put(key, new long[]{downCdn, downPeer});
        }
    }

    /** {cdn bytes, peer bytes} of a playback; zeros when nothing was reported. */
    public synchronized long[] getFlowInfo(String key) {
        long[] info = key == null ? null : flowInfo.get(key);
        return info != null ? info.clone() : new long[]{0L, 0L};
    }
}
