/*
 * Brings up the speech SDK once per process. init checks two arguments on the caller's thread,
 * then hands the rest to a shared pool thread. That thread validates an SdkParams, prepares shared
 * utilities, and loads and starts each optional speech core by reflection before marking the SDK
 * ready. SdkParams carries device, app and account values and is built through its nested Builder.
 * The static flag mHasInit and the lock on the SpeechSdk class stop repeated or concurrent init
 * calls from running the setup twice, and setNetEnable depends on that flag and on the context
 * stored by a successful init.
 */
package com.vivo.speechsdk.application;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.speechsdk.base.thread.DefaultThreadCachePool;
import com.vivo.speechsdk.base.utils.BbklogReceiver;
import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.base.utils.NetworkUtil;
import com.vivo.speechsdk.base.utils.SharedPrefsUtil;
import com.vivo.speechsdk.core.internal.datatrack.DataTracker;
import com.vivo.speechsdk.core.internal.exception.SpeechException;
import com.vivo.speechsdk.core.portinglayer.service.IInitializeListener;
import com.vivo.speechsdk.core.vivospeech.net.OkHttpWsUtils;

import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SpeechSdk {
    public static final String TAG = "SpeechSdk";

    // 模块参数：类名
    private static final String MODULE_VIVO_NLU = "com.vivo.speechsdk.core.vivospeech.nlu.VivoNluSpeechCore";
    private static final String MODULE_VIVO_TTS = "com.vivo.speechsdk.core.vivospeech.tts.VivoTtsSpeechCore";
    private static final String MODULE_VIVO_SYNTHESISE = "com.vivo.speechsdk.core.vivospeech.synthesise.VivoSynthesiseSpeechCore";
    private static final String MODULE_VIVO_ASR = "com.vivo.speechsdk.core.vivospeech.asr.VivoAsrSpeechCore";
    private static final String MODULE_IFLY_SPEECH_CORE = "com.vivo.speechsdk.core.iflyspeech.IflySpeechCore";

    /**
     * Bit flags combined in the SdkParams engine mode: 0x1 starts the vivo cores, 0x2 the ifly
     * core, and 0x3 both, with ifly started first.
     */
    public static final int ENGINE_VIVO_SDK = 0x1;    // vivo sdk
    public static final int ENGINE_IFLY_SDK = 0x2;      // 讯飞 sdk

    /**
     * Set only at the end of a successful init; setNetEnable skips its work while this is still
     * null.
     */
    private static Context mContext;
    /**
     * Runs the init and setNetEnable tasks off the caller's thread, so every listener callback
     * after the first two argument checks arrives on a pool thread.
     */
    private static volatile ThreadPoolExecutor executor = DefaultThreadCachePool.getInstance();
    /**
     * Becomes true only after every requested engine has started; a failed init leaves it false,
     * so a later init call runs the whole sequence again.
     */
    private static AtomicBoolean mHasInit = new AtomicBoolean(false);

    private String apiKey;
    private String appId;
    private long connPoolKeepTime;
    private int logLevel;
    private String userId;

    /**
     * Returns true when the class named by module cannot be loaded, meaning the module is absent
     * from the app, and false when it is present; the vivo branches negate it to mean the module
     * is present.
     */
    private static boolean checkCoreModule(String module) {
        Class cls = null;
        try {
            cls = Class.forName(module);
        } catch (ClassNotFoundException e) {
            LogUtil.d(TAG, "不集成模块 module=" + module);
        }
        return cls == null ? true : false;
    }

    /**
     * Reads the flag without taking the class lock, so it reports false while an init task is
     * still running.
     */
    public static boolean hasInit() {
        LogUtil.d(TAG, "hasInit =" + mHasInit.get());
        return mHasInit.get();
    }

    /**
     * Returns at once and does the work asynchronously, reporting the outcome only through
     * listener; with a null listener, success shows only through hasInit and failures go
     * unreported.
     */
    public static void init(final Context context, final SdkParams params, final IInitializeListener listener) {
        LogUtil.i(TAG, "SpeechSdk init Version =1.0.6.8");
        // These two checks run on the calling thread and report 20111 and 20112 synchronously,
        // before anything is queued.
        if (context == null) {
            if (listener != null) {
                listener.onInitFailed(20111, "初始化参数，缺少context");
            }
            return;
        }

        if (params == null) {
            if (listener != null) {
                listener.onInitFailed(20112, "初始化参数，缺少params");
            }
            return;
        }

        // Fast path: after a success a further call returns without queuing anything and without
        // calling the listener at all.
        if (mHasInit.get()) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Holding the class lock and checking the flag again means calls queued before the
                // first init finished do nothing once it succeeds; if the first attempt failed,
                // the next queued call retries from the start.
                synchronized (SpeechSdk.class) {
                if (mHasInit.get()) {
                    return;
                }
                LogUtil.i(TAG, "run start SpeechSdk init params =" + params.toString());
                if (context == null) {
                    if (listener != null) {
                        listener.onInitFailed(20101, "初始化参数，缺少context");
                    }
                    return;
                }

                // isVaild returns the first failed check as an exception object instead of
                // throwing it; its code and message go straight to the listener.
                SpeechException e = params.isVaild();
                if (e != null) {
                    if (listener != null) {
                        listener.onInitFailed(e.getCode(), e.getMsg());
                    }
                    return;
                }

                // These shared utilities and the log level are set up before any engine is tried,
                // so they stay initialized even when a module below fails.
                BbklogReceiver.getInstance().init(context);
                // Usage tracking starts only when the params allow network use; setNetEnable can
                // start it later with the same values.
                if (params.isNetEnable()) {
                    DataTracker.getInstance().init(context, String.valueOf(1068), "1.0.6.8");
                }
                SharedPrefsUtil.getInstance().init(context);
                NetworkUtil.getInstance().init(context);
                LogUtil.setLogValue(params.getLogLevel());

                // When its bit is set the ifly core is required: a missing class fails init with
                // 20005, unlike the vivo cores, which are skipped when absent.
                if ((params.getEngineMode() & ENGINE_IFLY_SDK) != 0) {// 初始化讯飞 sdk core
                    // 检查集成模块
                    if (checkCoreModule(MODULE_IFLY_SPEECH_CORE)) {
                        if (listener != null) {
                            listener.onInitFailed(20005, "init failed，can not find ifly speech core");
                        }
                        return;
                    }
                    // Starts at -1 and must end as 0; any other value returned by the core's init
                    // becomes the failure code given to the listener.
                    int ifly = -1;
                    // Both branches look up init(Context, String, String, String) by name and pass
                    // vaid, the ifly app id and pkg; a reflection failure or an exception thrown
                    // by the core is reported as -1.
                    if (!TextUtils.isEmpty(params.getVaid())) {
                        try {
                            Class cls = Class.forName(MODULE_IFLY_SPEECH_CORE);
                            Method method = cls.getMethod("init", new Class[]{Context.class, String.class, String.class, String.class});
                            ifly = (Integer) method.invoke(cls, new Object[]{context, params.getVaid(), params.getIflyAppId(), params.getPkg()});
                        } catch (Exception e2) {
                            LogUtil.e(TAG, "ifly module init exception e =" + e2.toString());
                            if (listener != null) {
                                listener.onInitFailed(-1, "IflySpeechCore init failed");
                            }
                            return;
                        }
                    } else {
                        try {
                            Class cls = Class.forName(MODULE_IFLY_SPEECH_CORE);
                            Method method = cls.getMethod("init", new Class[]{Context.class, String.class, String.class, String.class});
                            ifly = (Integer) method.invoke(cls, new Object[]{context, params.getVaid(), params.getIflyAppId(), params.getPkg()});
                        } catch (Exception e2) {
                            LogUtil.e(TAG, "ifly module init exception e =" + e2.toString());
                            if (listener != null) {
                                listener.onInitFailed(-1, "IflySpeechCore init failed");
                            }
                            return;
                        }
                    }
                    if (ifly != 0) {
                        if (listener != null) {
                            listener.onInitFailed(ifly, "iflySpeechCore init failed");
                        }
                        return;
                    }
                    LogUtil.i(TAG, "ifly sdk core init Success");
                }

                // Each vivo core is started only if its class is present, in the fixed order ASR,
                // TTS, synthesise, NLU. The first one that throws or returns non-zero stops init,
                // leaving later cores unstarted and mHasInit false.
                if ((params.getEngineMode()&ENGINE_VIVO_SDK) != 0) {// 初始化 vivo sdk core
                    LogUtil.d(TAG, "start vivo sdk core init");
                    // Shared by all four cores: a present core that succeeds sets it to 0, so it
                    // is still -1 at the end only when none of the four classes was found.
                    int vivo = -1;
                    // 检查集成模块
                    if (!checkCoreModule(MODULE_VIVO_ASR)) {
                        if (!TextUtils.isEmpty(params.getVaid())) {
                            try {
                                Class cls = Class.forName(MODULE_VIVO_ASR);
                                // The parameter list must match the core's init signature exactly:
                                // the Context, eleven Strings, then a primitive long for the pool
                                // keep time. A mismatch throws NoSuchMethodException, which is
                                // reported as -1.
                                Method method = cls.getMethod("init", new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Long.TYPE});
                                vivo = (Integer) method.invoke(cls, new Object[]{context, params.getVaid(), params.getModel(), params.getSysVer(), params.getAppVer(), params.getProduct(), params.getAnVer(), params.getPkg(), params.getBusinessName(), params.getAppId(), params.getApiKey(), params.getUserId(), params.getConnPoolKeepTime()});
                            } catch (Exception e2) {
                                LogUtil.e(TAG, "asr module init exception e =" + e2.toString());
                                if (listener != null) {
                                    listener.onInitFailed(-1, "VivoAsrSpeechCore init failed");
                                }
                                return;
                            }
                        } else {
                            try {
                                Class cls = Class.forName(MODULE_VIVO_ASR);
                                Method method = cls.getMethod("init", new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Long.TYPE});
                                vivo = (Integer) method.invoke(cls, new Object[]{context, params.getVaid(), params.getModel(), params.getSysVer(), params.getAppVer(), params.getProduct(), params.getAnVer(), params.getPkg(), params.getBusinessName(), params.getAppId(), params.getApiKey(), params.getUserId(), params.getConnPoolKeepTime()});
                            } catch (Exception e2) {
                                LogUtil.e(TAG, "asr module init exception e =" + e2.toString());
                                if (listener != null) {
                                    listener.onInitFailed(-1, "VivoAsrSpeechCore init failed");
                                }
                                return;
                            }
                        }
                        // A core that loaded but returned non-zero stops init here with that code,
                        // so TTS, synthesise and NLU are not attempted.
                        if (vivo != 0) {
                            if (listener != null) {
                                listener.onInitFailed(vivo, "ASR module init failed");
                            }
                            return;
                        }
                    }
                    // 检查集成模块
                    if (!checkCoreModule(MODULE_VIVO_TTS)) {
                        if (!TextUtils.isEmpty(params.getVaid())) {
                            try {
                                Class cls = Class.forName(MODULE_VIVO_TTS);
                                // TTS takes ten Strings and receives ttsAppId and ttsApiKey in
                                // place of the ASR appId and apiKey, with no business name or pool
                                // keep time.
                                Method method = cls.getMethod("init", new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class});
                                vivo = (Integer) method.invoke(cls, new Object[]{context, params.getVaid(), params.getModel(), params.getSysVer(), params.getAppVer(), params.getProduct(), params.getAnVer(), params.getPkg(), params.getTtsAppId(), params.getTtsApiKey(), params.getUserId()});
                            } catch (Exception e2) {
                                LogUtil.e(TAG, "tts module init exception e =" + e2.toString());
                                if (listener != null) {
                                    listener.onInitFailed(-1, "VivoTtsSpeechCore init failed");
                                }
                                return;
                            }
                        } else {
                            try {
                                Class cls = Class.forName(MODULE_VIVO_TTS);
                                Method method = cls.getMethod("init", new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class});
                                vivo = (Integer) method.invoke(cls, new Object[]{context, params.getVaid(), params.getModel(), params.getSysVer(), params.getAppVer(), params.getProduct(), params.getAnVer(), params.getPkg(), params.getTtsAppId(), params.getTtsApiKey(), params.getUserId()});
                            } catch (Exception e2) {
                                LogUtil.e(TAG, "tts module init exception e =" + e2.toString());
                                if (listener != null) {
                                    listener.onInitFailed(-1, "VivoTtsSpeechCore init failed");
                                }
                                return;
                            }
                        }
                        if (vivo != 0) {
                            if (listener != null) {
                                listener.onInitFailed(vivo, "TTS 模块初始化失败");
                            }
                            return;
                        }
                    }
                    // 检查集成模块
                    if (!checkCoreModule(MODULE_VIVO_SYNTHESISE)) {
                        if (!TextUtils.isEmpty(params.getVaid())) {
                            try {
                                Class cls = Class.forName(MODULE_VIVO_SYNTHESISE);
                                // Synthesise takes eight Strings: the six device and app fields,
                                // pkg and businessName, with no account values.
                                Method method = cls.getMethod("init", new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class});
                                vivo = (Integer) method.invoke(cls, new Object[]{context, params.getVaid(), params.getModel(), params.getSysVer(), params.getAppVer(), params.getProduct(), params.getAnVer(), params.getPkg(), params.getBusinessName()});
                            } catch (Exception e2) {
                                LogUtil.e(TAG, "Synthesise module init exception e =" + e2.toString());
                                if (listener != null) {
                                    listener.onInitFailed(-1, "VivoSynthesiseSpeechCore init failed");
                                }
                                return;
                            }
                        } else {
                            try {
                                Class cls = Class.forName(MODULE_VIVO_SYNTHESISE);
                                Method method = cls.getMethod("init", new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class});
                                vivo = (Integer) method.invoke(cls, new Object[]{context, params.getVaid(), params.getModel(), params.getSysVer(), params.getAppVer(), params.getProduct(), params.getAnVer(), params.getPkg(), params.getBusinessName()});
                            } catch (Exception e2) {
                                LogUtil.e(TAG, "Synthesise module init exception e =" + e2.toString());
                                if (listener != null) {
                                    listener.onInitFailed(-1, "VivoSynthesiseSpeechCore init failed");
                                }
                                return;
                            }
                        }
                        if (vivo != 0) {
                            if (listener != null) {
                                listener.onInitFailed(vivo, "Synthesise module init failed");
                            }
                            return;
                        }
                    }
                    // 检查集成模块
                    if (!checkCoreModule(MODULE_VIVO_NLU)) {
                        if (!TextUtils.isEmpty(params.getVaid())) {
                            try {
                                Class cls = Class.forName(MODULE_VIVO_NLU);
                                // Same signature and arguments as the synthesise core.
                                Method method = cls.getMethod("init", new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class});
                                vivo = (Integer) method.invoke(cls, new Object[]{context, params.getVaid(), params.getModel(), params.getSysVer(), params.getAppVer(), params.getProduct(), params.getAnVer(), params.getPkg(), params.getBusinessName()});
                            } catch (Exception e2) {
                                LogUtil.e(TAG, "nlu module init exception e =" + e2.toString());
                                if (listener != null) {
                                    listener.onInitFailed(-1, "VivoNluSpeechCore init failed");
                                }
                                return;
                            }
                        } else {
                            try {
                                Class cls = Class.forName(MODULE_VIVO_NLU);
                                Method method = cls.getMethod("init", new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class});
                                vivo = (Integer) method.invoke(cls, new Object[]{context, params.getVaid(), params.getModel(), params.getSysVer(), params.getAppVer(), params.getProduct(), params.getAnVer(), params.getPkg(), params.getBusinessName()});
                            } catch (Exception e2) {
                                LogUtil.e(TAG, "nlu module init exception e =" + e2.toString());
                                if (listener != null) {
                                    listener.onInitFailed(-1, "VivoNluSpeechCore init failed");
                                }
                                return;
                            }
                        }
                        if (vivo != 0) {
                            if (listener != null) {
                                listener.onInitFailed(vivo, "Nlu module init failed");
                            }
                            return;
                        }
                    }
                    // Example: engineMode 0x1 in an app that bundles none of the four vivo cores
                    // reaches here with -1 and fails, even if the ifly core had already started
                    // under mode 0x3.
                    if (vivo == -1) {
                        // 模块都没有初始化
                        if (listener != null) {
                            listener.onInitFailed(vivo, "not init any vivo module");
                        }
                        return;
                    }
                    LogUtil.i(TAG, "vivo sdk core init Success");
                }

                // Stored only once every requested engine is up; from here on setNetEnable can use
                // it.
                mContext = context;
                // The network receiver is registered only with network use enabled; otherwise
                // setNetEnable registers it later.
                if (params.isNetEnable()) {
                    NetworkUtil.getInstance().registerReceiver();
                }
                // vivo sdk
                if ((params.getEngineMode() & ENGINE_VIVO_SDK) != 0) {
                    // A timeout of 0, the Builder default, becomes 5000 ms; any other value, a
                    // negative one included, is passed as given, and the other two arguments are
                    // fixed at 60000 ms.
                    long connTimeOut = params.getConnTimeOut();
                    if (connTimeOut == 0) {
                        connTimeOut = 5 * 1000L;
                    }
                    OkHttpWsUtils.getInstance().init(connTimeOut, 60 * 1000L, 60 * 1000L);
                    // Pooling is switched on only for a positive keep time: 30000 enables it,
                    // while 0 or -1 disables it. The same value also reaches the ASR core's init.
                    OkHttpWsUtils.getInstance().setConnPoolEnable(params.getConnPoolKeepTime() > 0);
                }
                // Set before onInitSuccess, so a listener that calls hasInit from the callback
                // sees true.
                mHasInit.set(true);
                LogUtil.i(TAG, "SpeechSdk init Success " + mHasInit.get());
                // Reached only on full success; each failure path above reports once through
                // onInitFailed to a non-null listener.
                if (listener != null) {
                    listener.onInitSuccess();
                }
                }
            }
           });
    }

    /**
     * Only turning network use on has an effect, and only after a successful init; passing false,
     * or calling before init finishes, does nothing and is not remembered.
     */
    public static void setNetEnable(boolean netEnable) {
        LogUtil.d(TAG, "setNetEnable netEnable: "+ netEnable + " isInit: " + mHasInit.get());
        if (netEnable && mHasInit.get()) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // Repeats the network setup that init skips when the params had network use
                    // off, with the same tracker id and version strings.
                    if (mContext != null) {
                        DataTracker.getInstance().init(mContext, String.valueOf(1068), "1.0.6.8");
                        NetworkUtil.getInstance().registerReceiver();
                    }
                }
            });
        }
    }

    /**
     * All fields are private with getters only; the constructor sets them once, and Builder.build
     * calls it.
     */
    public final static class SdkParams {
        private String vaid;
        private String model;
        private String sysVer;
        private String appVer;
        private String product;
        private String anVer;
        private boolean netEnable = false;
        private String pkg = "";
        private int engineMode = 0 ;
        private String businessName;
        private String iflyAppId;
        private String appId;
        private String apiKey;
        private String userId;
        private long connPoolKeepTime;
        private long connTimeOut;
        private String ttsAppId;
        private String ttsApiKey;
        private int logLevel;
        /**
         * Takes every value by position, with logLevel before the two TTS values; Builder.build
         * keeps that order, so adding a field means changing both this list and build.
         */
        public SdkParams(String vaid, String model, String sysVer, String appVer, String product, String anVer, boolean netEnable, String pkg, int engineMode, String businessName, String iflyAppId, String appId, String apiKey, String userId, long connPoolKeepTime, long connTimeOut, int logLevel, String ttsAppId, String ttsApiKey) {
            this.vaid = vaid;
            this.model = model;
            this.sysVer = sysVer;
            this.appVer = appVer;
            this.product = product;
            this.anVer = anVer;
            this.netEnable = netEnable;
            this.pkg = pkg;
            this.engineMode = engineMode;
            this.businessName = businessName;
            this.iflyAppId = iflyAppId;
            this.appId = appId;
            this.apiKey = apiKey;
            this.userId = userId;
            this.connPoolKeepTime = connPoolKeepTime;
            this.connTimeOut = connTimeOut;
            this.logLevel = logLevel;
            this.ttsAppId = ttsAppId;
            this.ttsApiKey = ttsApiKey;
        }


        /**
         * Returns true only for packages starting with "com.android.", "com.vivo." or "com.evmerel.";
         * isVaild rejects every other package with 20110. It also sets the log tag to pkg as a
         * side effect.
         */
        private boolean checkPackage(String pkg) {
            LogUtil.setTag(pkg);
            LogUtil.d(TAG, "pkg: "+ pkg);
            boolean bIsPackageError = true;
            if (pkg.startsWith("com.android.")
                || pkg.startsWith("com.vivo.")
                || pkg.startsWith("com.evmerel.")) {
                bIsPackageError = true;
            } else {
                bIsPackageError = false;
            }
            return bIsPackageError;
        }

        public String getAnVer() {
            return anVer;
        }

        public String getApiKey() {
            return apiKey;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppVer() {
            return appVer;
        }

        public String getBusinessName() {
            return businessName;
        }

        public long getConnPoolKeepTime() {
            return connPoolKeepTime;
        }

        public long getConnTimeOut() {
            return connTimeOut;
        }

        public int getEngineMode() {
            return engineMode;
        }

        public String getIflyAppId() {
            return iflyAppId;
        }

        public int getLogLevel() {
            return logLevel;
        }

        public String getModel() {
            return model;
        }

        public String getPkg() {
            return pkg;
        }

        public String getProduct() {
            return product;
        }

        public String getSysVer() {
            return sysVer;
        }

        public String getTtsApiKey() {
            return ttsApiKey;
        }

        public String getTtsAppId() {
            return ttsAppId;
        }

        public String getUserId() {
            return userId;
        }

        public String getVaid() {
            return vaid;
        }

        public boolean isNetEnable() {
            return netEnable;
        }

        /**
         * Returns null when init may proceed, otherwise the first failing check in this order:
         * vaid, model, sysVer, appVer, product, anVer, engine mode, empty pkg, pkg prefix. The
         * literal text "null" counts as missing for the six device fields, so a value produced by
         * String.valueOf of a null reference is rejected.
         */
        public SpeechException isVaild() {
            if (TextUtils.isEmpty(vaid) || "null".equals(vaid)) {
                return new SpeechException(20113, "初始化参数，缺少VAID");
            }
            if (TextUtils.isEmpty(model) || "null".equals(model)) {
                return new SpeechException(20103, "初始化参数，缺少MODEL");
            }
            if (TextUtils.isEmpty(sysVer) || "null".equals(sysVer)) {
                return new SpeechException(20104, "初始化参数，缺少手机系统版本号");
            }
            if (TextUtils.isEmpty(appVer) || "null".equals(appVer)) {
                return new SpeechException(20105, "初始化参数，缺少应用版本号");
            }
            if (TextUtils.isEmpty(product) || "null".equals(product)) {
                return new SpeechException(20106, "初始化参数，缺少机型名");
            }
            if (TextUtils.isEmpty(anVer) || "null".equals(anVer)) {
                return new SpeechException(20107, "初始化参数，缺少Android版本号");
            }
            // Passes if either known bit is set: 0x1, 0x2 and 0x3 pass, 0 or 0x4 yields 20108, and
            // 0x5 passes and acts as vivo only.
            if ((engineMode & (ENGINE_VIVO_SDK | ENGINE_IFLY_SDK)) == 0) {
                return new SpeechException(20108, "初始化参数，引擎模式不合法");
            }
            // Also catches a null pkg, because TextUtils.isEmpty treats null as empty, so
            // checkPackage only ever receives a non-empty string.
            if (TextUtils.isEmpty(pkg)) {
                return new SpeechException(20109, "初始化参数，应用包名不能为空");
            }
            if(!checkPackage(pkg)) {
                 return new SpeechException(20110, "初始化参数，包名不合法");
            }
            return null;
        }

        @Override
        public String toString() {
            // Lists the device, engine and connection fields for the init log; vaid, apiKey,
            // userId and the TTS values are not included.
            return "SdkParams{" +
                    ", model='" + model + '\'' +
                    ", sysVer='" + sysVer + '\'' +
                    ", appVer='" + appVer + '\'' +
                    ", product='" + product + '\'' +
                    ", anVer='" + anVer + '\'' +
                    ", netEnable=" + netEnable +
                    ", pkg='" + pkg + '\'' +
                    ", engineMode=" + engineMode +
                    ", businessName='" + businessName + '\'' +
                    ", iflyAppId='" + iflyAppId + '\'' +
                    ", appId='" + appId + '\'' +
                    ", connPoolKeepTime=" + connPoolKeepTime +
                    ", connTimeOut=" + connTimeOut +
                    ", logLevel=" + logLevel +
                    '}';
        }

        /**
         * Every setter returns the same Builder for chaining. Fields never set stay null for
         * Strings and 0 for numbers, except pkg, businessName and iflyAppId, which start as empty
         * strings.
         */
        public static final class Builder {

            private String vaid;
            private String model;
            private String sysVer;
            private String appVer;
            private String product;
            private String anVer;
            private boolean netEnable = false;
            private String pkg = "";
            private int engineMode = 0;
            private String businessName = "";
            private String iflyAppId = "";
            private String appId;
            private String apiKey;
            private String userId;
            private long connPoolKeepTime;
            private long connTimeOut;
            private int logLevel;

            private String ttsAppid;
            private String ttsApiKey;
            public Builder() {
            }

            /**
             * Each call creates a new SdkParams from the current values, so one Builder can
             * produce several. build does no validation; that happens only inside init.
             */
            public SdkParams build() {
                return new SdkParams(vaid, model, sysVer, appVer, product, anVer, netEnable, pkg, engineMode, businessName, iflyAppId, appId, apiKey, userId, connPoolKeepTime, connTimeOut, logLevel, ttsAppid, ttsApiKey);
            }

            public Builder withAnVer(String anVer) {
                this.anVer = anVer;
                return this;
            }

            public Builder withAppVer(String appVer) {
                this.appVer = appVer;
                return this;
            }

            public Builder withAsrApiKey(String apiKey) {
                this.apiKey = apiKey;
                return this;
            }

            public Builder withAsrAppId(String appId) {
                this.appId = appId;
                return this;
            }

            public Builder withBusinessName(String businessName) {
                this.businessName = businessName;
                return this;
            }

            /**
             * A positive value enables connection pooling in init and is also handed to the ASR
             * core; 0 leaves pooling off.
             */
            public Builder withConnPoolKeepTime(long connPoolKeepTime) {
                this.connPoolKeepTime = connPoolKeepTime;
                return this;
            }

            /**
             * 0 means the 5000 ms default applied in init.
             */
            public Builder withConnTimeOut(long connTimeOut) {
                this.connTimeOut = connTimeOut;
                return this;
            }

            /**
             * Takes the ENGINE_VIVO_SDK and ENGINE_IFLY_SDK bits, alone or OR-ed together.
             */
            public Builder withEngineMode(int engineMode) {
                this.engineMode = engineMode;
                return this;
            }

            public Builder withIflyAppid(String iflyAppId) {
                this.iflyAppId = iflyAppId;
                return this;
            }

            /**
             * Passed to LogUtil.setLogValue during init, before any engine is started.
             */
            public Builder withLogValue(int logLevel) {
                this.logLevel = logLevel;
                return this;
            }

            /**
             * Required, like sysVer, appVer, product and anVer; each missing one fails init with
             * its own code from 20103 to 20107.
             */
            public Builder withModel(String model) {
                this.model = model;
                return this;
            }

            /**
             * Controls usage tracking and the network receiver during init; it can also be
             * switched on later through SpeechSdk.setNetEnable.
             */
            public Builder withNetEnable(boolean netEnable) {
                this.netEnable = netEnable;
                return this;
            }

            /**
             * Must start with "com.android.", "com.vivo." or "com.evmerel.", or init fails with 20110.
             */
            public Builder withPkg(String pkg) {
                this.pkg = pkg;
                return this;
            }

            public Builder withProduct(String product) {
                this.product = product;
                return this;
            }

            public Builder withSysVer(String sysVer) {
                this.sysVer = sysVer;
                return this;
            }

            /**
             * Used only by the TTS core, which does not receive the ASR key.
             */
            public Builder withTtsApiKey(String ttsApiKey) {
                this.ttsApiKey = ttsApiKey;
                return this;
            }

            public Builder withTtsAppid(String ttsAppid) {
                this.ttsAppid = ttsAppid;
                return this;
            }

            public Builder withUserId(String userId) {
                this.userId = userId;
                return this;
            }

            /**
             * Required: init fails with 20113 if this is left null or empty, or set to the text
             * "null".
             */
            public Builder withVaid(String vaid) {
                this.vaid = vaid;
                return this;
            }
        }
    }

}
