/*
 * Runs a startup configuration pass on the core context. It first wires the network layer's
 * context, then sets up device info and app config only if the user agreed. The strict uploader,
 * screen metrics, settings, security and file store are set up whether or not the user agreed. If
 * a stored preference says the user added to the bookshelf, it sends a shelf merge request with
 * client id and any login details, and ShelfSyncCallback gets the reply. It then starts push,
 * upgrade handling and the font download dispatcher. The core context is cast to Application, so
 * it must be one.
 */
package com.vivo.vreader.application

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.vivo.ad.adsdk.utils.AdLog
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.push.d_2
import com.vivo.push.p
import com.vivo.push.util.VivoPushException
import com.vivo.vreader.account.AccountManager
import com.vivo.vreader.common.dataanalytics.strictuploader.StrictUploader
import com.vivo.vreader.common.net.NetContextHolder
import com.vivo.vreader.common.net.ok.NetRequester
import com.vivo.vreader.common.net.ok.OkHttpManager
import com.vivo.vreader.common.seckeysdk.security.SecuritySdk
import com.vivo.vreader.common.utils.AppConfig
import com.vivo.vreader.common.utils.AppInitPrefs
import com.vivo.vreader.common.utils.AppInitUtils
import com.vivo.vreader.common.utils.DeviceInfo
import com.vivo.vreader.common.utils.NovelUtils
import com.vivo.vreader.config.BrowserSettings
import com.vivo.vreader.deeplinkintercept.deeplink.intercept.loader.app.FileStoreHolder
import com.vivo.vreader.novel.bookshelf.activity.ShelfSyncCallback
import com.vivo.vreader.novel.reader.download.font.model.DownloadEventDispatcher
import com.vivo.vreader.novel.utils.ScreenUtils
import com.vivo.vreader.upgrade.UpgradeManager
import org.json.JSONException

class ConfigAppInit : AppInitTask() {

    override fun run() {
        val context: Context = AdSdkUtils.getCoreContext()
        // Read once, so every consent-gated step in this run sees the same value.
        val isUserAgreed: Boolean = AppInitUtils.isUserAgreed()
        NetContextHolder.getInstance().appContext = context
        // OkHttp takes its context from NetContextHolder, so it must be set first.
        OkHttpManager.appContext = NetContextHolder.getInstance().appContext
        OkHttpManager.trustAllCerts = false
        OkHttpManager.timingListener = null
        if (isUserAgreed) {
            AdLog.debug("ConfigThreadTask", "initEncryptedIMInTread  1")
            DeviceInfo.getInstance().setImeiEncrypted(true)
            // Device info is built with the encrypted IMEI setting, and only after consent.
            DeviceInfo.getInstance().initDeviceInfo(context, NoOpAction.INSTANCE)
        }
        //根据用户协议状况设置AppConfig
        if (isUserAgreed) {
            AppConfig.init(context, null)
        }
        // The uploader is always initialized; consent only decides its enabled flag.
        StrictUploader.getInstance().enabled = isUserAgreed
        StrictUploader.getInstance().init(context)
        ScreenUtils.INSTANCE.onConfigurationChanged(
            context, context.resources.configuration
        )

        ScreenUtils.INSTANCE.saveChangeAbleScreenInfo(context)
        NovelUtils.getStatusBarHeight(context)
        BrowserSettings.initInstance(context, "")


        SecuritySdk.init(context);
        FileStoreHolder.getFileStore()

        val appInitHolder = AppInitPrefs.AppInitHolder.instance
        // Defaults to false, so without the stored flag no merge request is sent.
        val isUserAddBookshelf = appInitHolder.prefs.getBoolean("app_user_add_bookshelf", false)
        if (isUserAddBookshelf) {
            // This catch keeps a failure while building or sending the merge request from stopping
            // the rest of startup.
            try {
                val json = com.vivo.vreader.novel.utils.NovelUtils.buildBaseJson()
                val loginInfo =  AccountManager.getInstance().loginInfo
                // clientId is an empty string when nothing is stored under imei_key.
                json.put("clientId", appInitHolder.prefs.getString("imei_key", ""))
                // openId and token are added only when the login exists and each is non-empty;
                // otherwise only the base JSON and clientId are sent.
                if (loginInfo != null) {
                    try {
                        if (!TextUtils.isEmpty(loginInfo.openId)) {
                            json.put("openId", loginInfo.openId)
                        }
                        if (!TextUtils.isEmpty(loginInfo.vivoToken)) {
                            json.put("token", loginInfo.vivoToken)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                val request = NetRequester.newRequest()
                request.requestType = 200
                request.url = "https://api.example/mini/vreader/book/shelf/merge.do"
                request.body = json.toString()
                request.callback.callback = ShelfSyncCallback()
                request.execute()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 初始化推送
        try {
            // If a push exception is thrown, the rest of this block is skipped, but upgrade and
            // download setup below still run.
            d_2.a(context)
            p.b().j()
            p.b().f(com.vivo.push.b.i())
            d_2.a(context)
            p.b().n = 1
        } catch (e: VivoPushException) {
            e.printStackTrace()
        }

        SecuritySdk.init(context)
        // Throws ClassCastException if the core context is not an Application.
        UpgradeManager.init(context as Application)
        val dispatcher = DownloadEventDispatcher.getInstance()
        dispatcher.context = AdSdkUtils.getCoreContext()
        // The delegate is the empty callback, so font download updates handed to it are dropped.
        dispatcher.delegate = DownloadCallbackStub()
    }
}
