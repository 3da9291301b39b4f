/*
 * Keeps the HTTP DNS settings as a lazily created singleton. init runs once: it creates a Config,
 * queues a worker task that restores cached host data, and reads saved preference values into the
 * Config. initHttpDnsProviderConfig then copies those values into this object's fields, decrypts
 * the credentials, picks the HTTP or HTTPS server IP list and builds the domain blacklist. Only
 * after that is the Config passed to ServerConfigRequest. The getters return whatever the most
 * recent initHttpDnsProviderConfig call set.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.vivo.backupdomain.BackupDomainManager;
import com.vivo.network.okhttp3.vivo.db.ThreadUtilsEx;
import com.vivo.network.okhttp3.vivo.ipdirectstrategy.IpDirectStrategyManager;
import com.vivo.network.okhttp3.vivo.severconfig.QuickAppConfigManager;
import com.vivo.network.okhttp3.vivo.severconfig.SecurityConfigManager;
import com.vivo.network.okhttp3.vivo.severconfig.ServerConfigRequest;
import com.vivo.network.okhttp3.vivo.utils.BaseLib;
import com.vivo.network.okhttp3.vivo.utils.DESUtils;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.ProductInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * httpDns配置管理类
 */
public class HttpDnsConfig {

    private static final String TAG = "HttpDnsConfig";

    private Config mConfig;

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile HttpDnsConfig sInstance;

    /**
     * Guards init, so a second call does nothing.
     */
    private boolean mIsInit = false;

    private String accountId = "";
    private String secret = "";
    private String token = "";
    private String mUidString = "";
    private boolean https = false;
    private boolean mBackUpDomainEnable = false;
    private boolean mIpDirectGuaranteedEnable = false;//兜底IP域名是否直连使能
    private boolean mIpDirectFirstEnable = false;//IP直连优先使能

    /**
     * An int copied from Config.httpDnsEnable and returned by httpDnsEnable().
     */
    private int mHttpDnsFirstEnable = 0; //httpDns使能
    private int mIpRetryThreshold = 0; //IP域名失败后切换使用httpDns的阈值

    /**
     * parseServerIp replaces this whole list; an empty input keeps the previous one.
     */
    private ArrayList<String> mServerIpList = new ArrayList<>();

    /**
     * Exact domains from the blacklist, plus hosts already matched by a wildcard pattern.
     */
    private ArrayList<String> mHttpDnsBlackDomainArrayList = new ArrayList<>();
    /**
     * One compiled pattern per blacklist entry that contains "*".
     */
    private ArrayList<Pattern> mHttpDnsBlackDomainPatternArrayList = new ArrayList<>();

    /**
     * Returns "" for null and URL-encodes anything else as UTF-8; if that encoding fails, the
     * plain text is returned.
     */
    private static String encode(Object value) {
        if (value == null) {
            return "";
        } else {
            String text = String.valueOf(value);

            try {
                String encoded = URLEncoder.encode(text, "UTF-8");
                return encoded;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return text;
            }
        }
    }

    /**
     * Reuses the uid stored in preferences. Otherwise it hashes a random UUID, nanoTime and
     * encoded device and package details into a name-based UUID and saves it, so later runs get
     * the same value.
     */
    private void generateUid(Context context) {
        this.mUidString = this.mConfig.severConfig.getString("uid", "");
        // A null context with no stored uid leaves mUidString empty.
        if (TextUtils.isEmpty(this.mUidString) && context != null) {
            StringBuilder builder = (new StringBuilder()).append(UUID.randomUUID()).append(System.nanoTime()).append(encode(context.getPackageName())).append(encode(ProductInfo.getVivoMobileSystemVersion())).append(encode(ProductInfo.getMarketName())).append(encode(ProductInfo.getPackageVersionCode(context)));
            this.mUidString = UUID.nameUUIDFromBytes(builder.toString().getBytes()).toString();
            this.mConfig.severConfig.putString("uid", this.mUidString);
        }
    }

    /**
     * 获取单例
     *
     * @return HttpDnsConfig
     */
    public static HttpDnsConfig getInstance() {
        // The first check skips the lock once the instance exists; the check inside the lock stops
        // two threads from both creating it.
        if (sInstance == null) {
            synchronized (HttpDnsConfig.class) {
                if (sInstance == null) {
                    sInstance = new HttpDnsConfig();
                }
            }
        }
        return sInstance;
    }

    private void loadConfigFromCache(Context context) {
        // The preference store must be set before generateUid and the reads below, because they
        // all dereference it.
        if (this.mConfig.severConfig == null) {
            this.mConfig.severConfig = SpManager.getInstance().getPreference("httpDNSConfig");
        }

        this.generateUid(context);
        String cached = mConfig.severConfig.getString("key_back_domain_string", "");
        BackupDomainManager.getInstance().parseBackDomains(cached);
        cached = mConfig.severConfig.getString("key_ip_direct_string", "");
        IpDirectStrategyManager.getInstance().parseIpDirectStrategy(cached);
        mConfig.accountId = mConfig.severConfig.getString("key_http_dns_account", "");
        // Defaults to 3 when nothing has been saved.
        mConfig.httpDnsProvider = mConfig.severConfig.getInt("key_http_dns_provider", 3);
        mConfig.httpDnsEnable = mConfig.severConfig.getInt("key_http_dns_enable", 0);
        mConfig.https = mConfig.severConfig.getBoolean("key_https_request_enable", false);
        mConfig.secret = mConfig.severConfig.getString("key_http_dns_secret", "");
        mConfig.tencentToken = mConfig.severConfig.getString("key_tecent_http_dns_token", "");
        mConfig.httpServerIpList = mConfig.severConfig.getString("key_http_dns_server_list", "");
        mConfig.httpsServerIpList = mConfig.severConfig.getString("key_https_dns_server_list", "");
        mConfig.alternateDomainEnable = mConfig.severConfig.getBoolean("key_alternate_domain_enable", false);
        mConfig.dnsCacheTime = mConfig.severConfig.getInt("key_dns_cache_time", 0);
        mConfig.httpDnsBlackList = mConfig.severConfig.getString("key_http_dns_black_list", "");

        mConfig.ipDirectGuaranteedEnable = mConfig.severConfig.getBoolean("key_ip_direct_guaranteed_enable", false);
        mConfig.ipDirectFirstEnable = mConfig.severConfig.getBoolean("key_ip_direct_first_enable", false);
        mConfig.ipRetryThreshold = mConfig.severConfig.getInt("key_ip_retry_threshold", 0);

        mConfig.quickAppIpList = mConfig.severConfig.getString("key_quick_app_ip_list", "");
        mConfig.quickAppDomainList = mConfig.severConfig.getString("key_quick_app_domain_list", "");
        mConfig.quickAppInterceptEnable = mConfig.severConfig.getBoolean("key_quick_app_intercept_enable", false);
        mConfig.httpHeaderDomainWhiteList = mConfig.severConfig.getString("key_http_header_domain_white_list", "");
        mConfig.checkPingStatusTime = mConfig.severConfig.getInt("key_check_ping_status_time", 0);

        // The same Config object goes to this class and then to the quick-app and security
        // managers, so all of them see the same cached values.
        this.initHttpDnsProviderConfig(this.mConfig);
        QuickAppConfigManager.getInstance().initQuickAppConfig(this.mConfig);
        SecurityConfigManager.getInstance().initSecurityConfig(this.mConfig);
    }

    public static boolean matches(Pattern pattern, String str) {
        if (pattern != null && !TextUtils.isEmpty(str)) {
            try {
                return pattern.matcher(str).find();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean backUpDomainEnable() {
        return this.mBackUpDomainEnable;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public Config getConfig() {
        return this.mConfig;
    }

    public long getDnsCacheTTL() {
        // Scales dnsCacheTime by 1000, so a cached 60 gives 60000; a null Config gives 0.
        return this.mConfig == null ? 0L : this.mConfig.dnsCacheTime * 1000;
    }

    public String getSecret() {
        return this.secret;
    }

    public ArrayList<String> getServerIpList() {
        return this.mServerIpList;
    }

    public String getToken() {
        return this.token;
    }

    public String getUidString() {
        return this.mUidString;
    }

    public int httpDnsEnable() {
        return this.mHttpDnsFirstEnable;
    }

    /**
     * synchronized together with mIsInit, so concurrent first calls run this setup only once.
     */
    public synchronized void init(final Context context, OkHttpClient okHttpClient) {
        if (!this.mIsInit) {
            // The Config has to exist before loadConfigFromCache, which writes into it straight
            // away.
            this.mConfig = new Config();
            BaseLib.init(context);
            //从数据库中恢复域名缓存到内存
            ThreadUtilsEx.enqueueWorker(ThreadUtilsEx.getRunnable(TAG, new Runnable() {
                @Override
                public void run() {
                    HostCacheDataBase.getInstance().restoreHostCacheDataToMemory();
                }
            }));
            this.loadConfigFromCache(context);
            // Called only after the cached values are in place, so it receives a filled-in Config.
            ServerConfigRequest.requestAllConfig(this.mConfig, context);
            this.mIsInit = true;
            LogUtils.d(TAG, "http dns init finished");
        }
    }

    /**
     * Public, so it can be called again with a newer Config. The scalar fields are overwritten,
     * but blacklist entries are added to the existing lists.
     */
    public void initHttpDnsProviderConfig(Config config) {
        this.mConfig = config;
        this.mHttpDnsFirstEnable = this.mConfig.httpDnsEnable;
        this.mBackUpDomainEnable = this.mConfig.alternateDomainEnable;
        this.mIpDirectGuaranteedEnable = this.mConfig.ipDirectGuaranteedEnable;
        this.mIpDirectFirstEnable = this.mConfig.ipDirectFirstEnable;
        this.mIpRetryThreshold = this.mConfig.ipRetryThreshold;
        // Account, secret and token are stored encrypted and decrypted with DESUtils.
        this.accountId = DESUtils.decrypt(this.mConfig.accountId, "YOUR_DES_KEY");
        this.secret = DESUtils.decrypt(this.mConfig.secret, "YOUR_DES_KEY");
        this.token = DESUtils.decrypt(this.mConfig.tencentToken, "YOUR_DES_KEY");
        this.https = this.mConfig.https;
        // The https flag decides which of the two stored server lists is used.
        if (this.https) {
            this.parseServerIp(this.mConfig.httpsServerIpList);
        } else {
            this.parseServerIp(this.mConfig.httpServerIpList);
        }

        this.setHttpDnsBlackList(this.mConfig.httpDnsBlackList);
    }

    public boolean ipDirectFirstEnable() {
        return this.mIpDirectFirstEnable;
    }

    public boolean ipDirectGuaranteedEnable() {
        return this.mIpDirectGuaranteedEnable;
    }

    public int ipRetryThreshold() {
        return this.mIpRetryThreshold;
    }

    public boolean isHttpsScheme() {
        return this.https;
    }

    public boolean isInHttpDnsBlackList(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            // The exact list is checked first because contains is cheaper than running every
            // pattern.
            if (this.mHttpDnsBlackDomainArrayList != null && !this.mHttpDnsBlackDomainArrayList.isEmpty() && this.mHttpDnsBlackDomainArrayList.contains(str)) {
                return true;
            } else {
                if (this.mHttpDnsBlackDomainPatternArrayList != null && !this.mHttpDnsBlackDomainPatternArrayList.isEmpty()) {
                    for (Pattern pattern : this.mHttpDnsBlackDomainPatternArrayList) {
                        if (matches(pattern, str)) {
                            // 缓存匹配通配规则的域名
                            this.mHttpDnsBlackDomainArrayList.add(str);
                            return true;
                        }
                    }
                }

                return false;
            }
        }
    }

    public void parseServerIp(String serverIps) {
        if (!TextUtils.isEmpty(serverIps)) {
            String[] ips = serverIps.split(",");
            this.mServerIpList = new ArrayList<>(Arrays.asList(ips));
        }
    }

    public void setHttpDnsBlackList(String blackList) {
        if (!TextUtils.isEmpty(blackList)) {
            // Only the text between the first "[" and the first "]" is used. start is 0 when "["
            // is missing, and end equal to start means the brackets are empty.
            int start = blackList.indexOf("[") + 1;
            int end = blackList.indexOf("]");
            if (start != 0 && end != -1 && end != start) {
                String content = blackList.substring(start, end);
                // Quotes are stripped before splitting: ["a.com","*.b.com"] becomes the entries
                // a.com and *.b.com.
                String[] domains = content.replaceAll("\"", "").split(",");
                if (domains != null && domains.length > 0) {
                    int count = domains.length;

                    for (int i = 0; i < count; ++i) {
                        String domain = domains[i];
                        if (domain.contains("*")) {
                            // "*.b.com" compiles to (.*)\.b\.com$. With find(), img.b.com matches
                            // but b.com does not, because the dot before b.com is required.
                            Pattern pattern = Pattern.compile(domain.replace(".", "\\.").replace("*", "(.*)").concat("$"));
                            this.mHttpDnsBlackDomainPatternArrayList.add(pattern);
                        } else if (!TextUtils.isEmpty(domain)) {
                            this.mHttpDnsBlackDomainArrayList.add(domain);
                        }
                    }

                }
            }
        }
    }
}
