/*
 * Wraps a native CDN library behind a small Java API. The constructor checks a Config, installs
 * crash reporting, hands the token and workspace to QcdnSDK, starts it and registers a
 * connectivity receiver that forwards network changes to the native side. close() removes the
 * receiver and stops the SDK. setStrategy fills a map from scheme/host keys to Route2 pairs. Once
 * that map is non-empty, makeVodUrl returns a URL unchanged when its scheme and host match neither
 * an exact key nor the "*" wildcard. Otherwise makeVodUrl passes the URL to the native getVodUrl.
 */
package com.qiniu.qcdn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.qiniu.droid.qcrash.CrashHandlerInstaller;
import com.qiniu.droid.qcrash.PackageConfig;
import com.qiniu.droid.qcrash.PackageConfigRegistry;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class Proxy {
    private Context context = null;

    private static final UrlBase WILDCARD_KEY = new UrlBase("*", "*");
    /**
     * Concurrent map, so setStrategy can run alongside makeVodUrl lookups. Keys and values are
     * never null, because parseUrlBase throws rather than returning null.
     */
    private final Map<UrlBase, Route2> strategies = new ConcurrentHashMap<>();

    private Route2 findStrategy(UrlBase urlBase) {
        if (strategies.isEmpty()) {
            return new Route2(null, null);
        }
        if (strategies.containsKey(urlBase)) {
            return strategies.get(urlBase);
        }
        if (strategies.containsKey(WILDCARD_KEY)) {
            Route2 wildStrategy = strategies.get(WILDCARD_KEY);
            // 策略回退匹配
            UrlBase boot = wildStrategy.boot;
            if (boot != null && boot.equals(WILDCARD_KEY)) {
                boot = new UrlBase(urlBase.scheme, urlBase.host);
            }
            UrlBase backup = wildStrategy.backup;
            if (backup != null && backup.equals(WILDCARD_KEY)) {
                backup = new UrlBase(urlBase.scheme, urlBase.host);
            }
            // Route2 takes backup first, then boot.
            return new Route2(backup, boot);
        }
        return null;
    }

    private NetworkChangeReceiver receiver;

    /**
     * The null check stops a second registration. The field is assigned before registerReceiver,
     * so it stays set even when that call throws.
     */
    private void registerNetworkListener(Context context) {
        if (receiver != null) return;
        try {
            receiver = new NetworkChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, filter);
        } catch (Throwable e) {
            Log.e("QcdnProxy", "registerNetworkStatusListener: failed", e);
        }
    }

    private void unregisterNetworkListener(Context context) {
        if (receiver == null) return;
        try {
            context.unregisterReceiver(receiver);
        } catch (Throwable e) {
            Log.e("QcdnProxy", "unregisterNetworkStatusListener: failed", e);
        } finally {
            // Cleared in finally, so the next register call can run even when unregistering
            // failed.
            receiver = null;
        }
    }

    /**
     * Static, so it holds no reference to a Proxy. Any Throwable from the native call is logged
     * instead of propagating out of onReceive.
     */
    public static class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                QcdnSDK.onNetWorkChanged();
            } catch (Throwable e) {
                Log.e("QcdnProxy", String.format("[BroadcastReceiver] intent=%s",
                        intent == null ? "(null)" : intent.getAction()), e);
            }
        }
    }


    public static Config config(Context context) {
        return new Config(context);
    }

    /**
     * Filled through the chained setters and passed to the Proxy constructor. A null workspace
     * makes the constructor use the app's files directory.
     */
    public static class Config {
        public int token;
        public String workspace;
        public Context context;
        // The timeout value is ignored.
        public Config setTimeout(int ms) {
            return this;
        }
        public Config setToken(int token) {
            this.token = token;
            return this;
        }
        public Config setWorkspace(String workspace) {
            this.workspace = workspace;
            return this;
        }
        private Config (Context context) {
            this.context = context;
        }
    }

    public static Strategy strategy(String backup) {
        return new Strategy(backup);
    }

    /**
     * backup is required by the factory method and boot is optional. Both stay raw strings until
     * setStrategy parses them, so a bad URL only fails there.
     */
    public static class Strategy {
        private String backup;
        private String boot;
        public Strategy setBoot(String boot) {
            this.boot = boot;
            return this;
        }
        private Strategy (String backup) {
            this.backup = backup;
        }
    }


    /**
     * Crash handling is installed before the native library is configured and started. The given
     * Context is kept as-is, not converted to the application context, until close() clears it.
     */
    public Proxy(Config config) {
        if (config == null || config.context == null) {
            throw new RuntimeException("illegal config!");
        }
        this.context = config.context;
        initCrashReporter(this.context);
        QcdnSDK.setToken(config.token);
        String workspace = config.workspace;
        if (workspace == null) {
            workspace = context.getFilesDir().getAbsolutePath();
        }
        QcdnSDK.setWorkspace(workspace);
        QcdnSDK.start();
        this.registerNetworkListener(this.context);
    }

    public void close() {
        this.unregisterNetworkListener(this.context);
        QcdnSDK.stop();
        this.context = null;
    }

    /**
     * Without strategies the URL is not parsed and goes straight to native code. With strategies,
     * a malformed URL or an origin with no matching route comes back unchanged. expireAt is always
     * passed as an empty string.
     */
    public String makeVodUrl(String url, int flags) {
        // 按域名生效加速的策略
        if (strategies.size() > 0) {
            try {
                URL u = new URL(url);
                UrlBase urlBase = new UrlBase(u.getProtocol(), u.getHost());
                Route2 route = this.findStrategy(urlBase);
                if (route == null) {
                    Log.d("QcdnProxy", "makeVodUrl: strategy not found");
                    return url;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return url;
            }
        }
        return QcdnSDK.getVodUrl(url, "");
    }

    /**
     * Throws RuntimeException when the key, backup or boot is not "*" or a bare origin. A later
     * call with the same origin replaces the earlier route.
     */
    public void setStrategy(String urlBase, Strategy strategy) {
        UrlBase base = parseUrlBase(urlBase);
        UrlBase backup = strategy.backup == null ? null : parseUrlBase(strategy.backup);
        UrlBase boot = strategy.boot == null ? null : parseUrlBase(strategy.boot);
        strategies.put(base, new Route2(backup, boot));
    }

    /**
     * Registers this package's report endpoint, name, version and native library names with the
     * crash registry. Installation is serialized on the installer class and uses the application
     * context.
     */
    private static void initCrashReporter(Context context) {
        PackageConfig packageConfig = new PackageConfig();
        packageConfig.reportUrl = "https://qcdn.cn-shanghai.log.aliyuncs.com/logstores/crash/track";
        packageConfig.packageName = Proxy.class.getPackage().getName();
        packageConfig.sdkVersion = "v10.2.3";
        List<String> soNames = Arrays.asList(
                "libq2cdn.so",
                "libq2cdn_jni.so"
        );
        packageConfig.soNames.addAll(soNames);
        Context appContext = context.getApplicationContext();
        synchronized (CrashHandlerInstaller.class) {
            CrashHandlerInstaller.install(appContext, null);
        }
        PackageConfigRegistry.INSTANCE.configs.add(packageConfig);
    }

    /**
     * Equality and hash use only scheme and host, which lets these act as map keys. The fields are
     * public and mutable, so a key must not be changed after it is stored.
     */
    public static class UrlBase {
        public String scheme;
        public String host;
        public UrlBase(String scheme, String host) {
            this.scheme = scheme;
            this.host = host;
        }
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            UrlBase urlBase = (UrlBase) o;

            return Objects.equals(scheme, urlBase.scheme) && Objects.equals(host, urlBase.host);
        }

        @Override
        public int hashCode() {
            return Objects.hash(scheme, host);
        }

        @Override
        public String toString() {
            return "UrlBase{" +
                    "scheme='" + scheme + '\'' +
                    ", host='" + host + '\'' +
                    '}';
        }
    }

    public static class Route2 {
        public UrlBase backup;
        public UrlBase boot;
        public Route2(UrlBase backup, UrlBase boot) {
            this.backup = backup;
            this.boot = boot;
        }
    }

    private static UrlBase parseUrlBase(String urlBase) {
        if ("*".equals(urlBase)) {
            return new UrlBase("*", "*");
        } else {
            try {
                URL url = new URL(urlBase);
                if (url.getPath().length() > 1) {
                    throw new RuntimeException("invalid urlBase");
                }
                return new UrlBase(url.getProtocol(), url.getHost());
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("invalid urlBase");
            }
        }
    }
}
