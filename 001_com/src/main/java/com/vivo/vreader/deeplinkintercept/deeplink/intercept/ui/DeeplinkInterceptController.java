/*
 * Decides how an intercepted deeplink is opened and runs the dialogs around it. parseIntent adds
 * the browsable category and clears any explicit component. The launch methods then pin the target
 * package and offer the intent to the host, starting the activity themselves when
 * host.launchIntent returns false. showInterceptDialog fills the shared InterceptDialog and sets
 * this controller as its listener, and the banner's open button calls back into launchDeeplink.
 * showChooserDialog lets the user pick among several apps and reports the candidates and the
 * choice.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.novel.BrowserAppLifecycleManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeeplinkInterceptController implements InterceptListener {
    private static final String TAG = "DeeplinkIntercept.Controller";
    /**
     * Copied into InterceptDialogParams.fromBrowser for each banner; false unless the two-argument
     * constructor sets it.
     */
    public boolean fromBrowser = false;
    /**
     * Supplies the activity and gets the first try at launching intents and showing the chooser;
     * every launch path dereferences it.
     */
    public DeeplinkInterceptor host;

    public DeeplinkInterceptController(DeeplinkInterceptor host) {
        this.host = host;
        this.fromBrowser = false;
    }

    public DeeplinkInterceptController(DeeplinkInterceptor host, boolean fromBrowser) {
        this.host = host;
        this.fromBrowser = fromBrowser;
    }

    /**
     * On a URI syntax error it prints the trace and returns null, which both launch methods turn
     * into false. The selector, when present, gets the same restriction as the outer intent.
     */
    public static Intent parseIntent(String uri) {
        Intent intent;
        try {
            intent = Intent.parseUri(uri, 1);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            intent = null;
        }
        if (intent != null) {
            restrictToBrowsable(intent);
            Intent selector = intent.getSelector();
            if (selector != null) {
                restrictToBrowsable(selector);
            }
        }
        return intent;
    }

    /**
     * Without a component the intent is resolved through intent matching, where the BROWSABLE
     * category applies, instead of going to a class named in the URI.
     */
    private static void restrictToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
    }

    public final String extractDomain(String webUrl) {
        String urlHost;
        if (TextUtils.isEmpty(webUrl)) {
            return "";
        }
        try {
            urlHost = URI.create(webUrl).getHost();
        } catch (IllegalArgumentException e) {
            urlHost = "";
        }
        // Strip the first label when the rest still contains a dot
        if (!TextUtils.isEmpty(urlHost)) {
            int indexOf = urlHost.indexOf(".");
            if (indexOf > 0 && indexOf < urlHost.length() - 1) {
                String substring = urlHost.substring(indexOf + 1);
                if (!TextUtils.isEmpty(substring) && substring.indexOf(".") > 0) {
                    return substring;
                }
            }
        }
        VivoLog.debug(TAG, "webUrl host = " + urlHost);
        return urlHost;
    }

    /**
     * Returns false when the URI does not parse or, after a failed start, the package has no
     * launch intent; true once a start was requested. If starting the deeplink throws, the
     * package's launch intent is started instead.
     */
    public final boolean openIntentInPackage(String newUrl, String openPkgName, CharSequence appName) {
        Intent intent = parseIntent(newUrl);
        if (intent == null) {
            return false;
        }
        // The selector, when set, is what gets resolved, so the package goes there.
        if (intent.getSelector() != null) {
            intent.getSelector().setPackage(openPkgName);
        } else {
            intent.setPackage(openPkgName);
        }
        // For this app as target, deeplink_from_browser=1 is appended to the data URI; intents
        // without data are left unchanged.
        if (AdSdkUtils.getCoreContext().getPackageName().equals(openPkgName)) {
            Uri proxyDataUri = intent.getData();
            if (proxyDataUri != null) {
                Uri.Builder builder = proxyDataUri.buildUpon();
                builder.appendQueryParameter("deeplink_from_browser", "1");
                intent.setData(builder.build());
            }
        }
        try {
            if (!this.host.launchIntent(intent, false)) {
                NovelUtils.startActivityWithAnimation(this.host.getActivity(), intent);
            }
            String selfPkgName = AdSdkUtils.getCoreContext().getPackageName();
            if (!TextUtils.isEmpty(selfPkgName) && !selfPkgName.equals(openPkgName)) {
                ToastUtils.showToast(this.host.getActivity().getString(R.string.deeplink_intercept_will_open, new Object[] {appName}));
            }
            return true;
        } catch (Exception e) {
            // Any exception from the first start, including one from launchIntent, leads here; an
            // exception from this second start is not caught and reaches the caller.
            Intent intent2 = this.host.getActivity().getPackageManager().getLaunchIntentForPackage(openPkgName);
            if (intent2 == null) {
                return false;
            }
            if (!this.host.launchIntent(intent2, false)) {
                NovelUtils.startActivityWithAnimation(this.host.getActivity(), intent2);
            }
            String selfPkgName2 = AdSdkUtils.getCoreContext().getPackageName();
            if (!TextUtils.isEmpty(selfPkgName2) && !selfPkgName2.equals(openPkgName)) {
                ToastUtils.showToast(this.host.getActivity().getString(R.string.deeplink_intercept_will_open, new Object[] {appName}));
            }
            return true;
        }
    }

    /**
     * Reports the open, destroys the host, and returns false for positions 5, 6 and 8, true for
     * any other position.
     */
    public final boolean reportAndDismiss(String url, String packageName, String deeplinkUrl, int position) {
        NovelUtils.reportDeepLinkOpen(packageName, position, url, deeplinkUrl);
        this.host.onDestroy();
        return !(position == 5 || position == 6 || position == 8);
    }

    /**
     * Sets has_user_gesture from hasUserGesture and passes addNewTask to host.launchIntent. Any
     * exception, from parsing or from starting, is printed and gives false; true only means a
     * start was requested.
     */
    public final boolean launchDeeplink(String deeplinkUrl, String openPkgName, CharSequence appName, boolean addNewTask,  boolean hasUserGesture) {
        try {
            Intent intent = parseIntent(deeplinkUrl);
            if (intent == null) {
                return false;
            }
            // The package parsed from the URI is kept only when both a package and a selector are
            // present. Otherwise openPkgName replaces it, on the selector when one is set.
            if (intent.getPackage() == null || intent.getSelector() == null) {
                if (intent.getSelector() != null) {
                    intent.getSelector().setPackage(openPkgName);
                } else {
                    intent.setPackage(openPkgName);
                }
            }
            intent.putExtra("has_user_gesture", hasUserGesture);
            if (!this.host.launchIntent(intent, addNewTask)) {
                NovelUtils.startActivityWithAnimation(this.host.getActivity(), intent);
            }
            String selfPkgName2 = AdSdkUtils.getCoreContext().getPackageName();
            // The toast naming appName appears only when the target is another app and this app's
            // package name is known.
            if (!TextUtils.isEmpty(selfPkgName2) && !selfPkgName2.equals(openPkgName)) {
                ToastUtils.showToast(this.host.getActivity().getString(R.string.deeplink_intercept_will_open, new Object[] {appName}));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean launchDeeplinkDefault(String deeplinkUrl, String openPkgName, CharSequence appName) {
        return launchDeeplink(deeplinkUrl, openPkgName, appName, false, true);
    }

    /**
     * Domain matches come first in the chooser, followed by otherResolveInfos. Selecting an app
     * launches urlWithDeeplink in it and reports the launch status, the list index, and type 2
     * when the package is among domainResolveInfos, otherwise 1.
     */
    public final void showChooserDialog(final List<ResolveInfo> domainResolveInfos, final List<ResolveInfo> otherResolveInfos, final String newUrl, final String urlWithDeeplink, final int interceptPosition) {
        List<ResolveInfo> totalList = new ArrayList<>();
        totalList.addAll(domainResolveInfos);
        totalList.addAll(otherResolveInfos);
        DeeplinkOpenDialog chooserDialog = new DeeplinkOpenDialog((Context) this.host.getActivity(), totalList, new DeeplinkOpenDialog.OpenCallback() {
            public void onAppSelected(int i, String packageName, String appName) {
                boolean launchDeeplinkDefault = DeeplinkInterceptController.this.launchDeeplinkDefault(urlWithDeeplink, packageName, appName);
                boolean isRecommandApp = false;
                for (ResolveInfo resolveInfo : domainResolveInfos) {
                    if (resolveInfo != null && TextUtils.equals(resolveInfo.activityInfo.packageName, packageName)) {
                        isRecommandApp = true;
                    }
                }
                int intValue = interceptPosition;
                String reportUrl = newUrl;
                String reportDeeplinkUrl = urlWithDeeplink;
                boolean isFromBrowser = DeeplinkInterceptController.this.fromBrowser;
                HashMap<String, String> map = new HashMap<>();
                map.put("package", packageName);
                map.put("position", String.valueOf(intValue));
                map.put("list_position", String.valueOf(i));
                map.put("type", isRecommandApp ? "2" : "1");
                map.put("url", reportUrl);
                map.put("status", launchDeeplinkDefault ? "1" : "0");
                map.put("deeplinkurl", reportDeeplinkUrl);
                DataReportUtil.reportTraceDelayed("000|027|01|216", 1, map);
            }
        });
        DeeplinkOpenDialog.OpenCallback openCallback = chooserDialog.callback;
        int i = interceptPosition;
        // The dialog shows only if the host does not intercept it and the activity is alive, but
        // the candidate report below is sent either way.
        if (openCallback != null) {
            BrowserAlertDialog dialog = chooserDialog.dialog;
            if (!this.host.interceptDialog(dialog) && !this.host.getActivity().isDestroyed()) {
                dialog.show();
            }
            if (totalList != null && totalList.size() > 0) {
                // Candidates a, b and c are reported as a,b,c in list order; duplicates are kept.
                StringBuffer uniqueAnylizePackages = new StringBuffer();
                int count = totalList.size();
                uniqueAnylizePackages.append(totalList.get(0).activityInfo.packageName);
                for (int i2 = 1; i2 < count; i2++) {
                    uniqueAnylizePackages.append(",");
                    uniqueAnylizePackages.append(totalList.get(i2).activityInfo.packageName);
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("package", uniqueAnylizePackages.toString());
                map.put("position", String.valueOf(i));
                map.put("url", newUrl);
                map.put("deeplinkurl", urlWithDeeplink);
                DataReportUtil.reportTraceDelayed("000|027|02|216", 1, map);
            }
        }
    }

    /**
     * The dialer is launched at once with its status reported and no banner; any other package
     * gets the floating banner.
     */
    public final void showInterceptDialog(String newUrl, String urlWithDeeplink, int interceptPosition, String openPkgName, CharSequence appName) {
        boolean status;
        if (openPkgName.equals("com.android.dialer")) {
            status = launchDeeplinkDefault(urlWithDeeplink, openPkgName, appName);
            NovelUtils.reportDeepLinkStatus(openPkgName, interceptPosition, newUrl, status, urlWithDeeplink);
            return;
        }
        InterceptDialogParams params = new InterceptDialogParams();
        params.url = newUrl;
        params.deeplinkUrl = urlWithDeeplink;
        params.position = interceptPosition;
        params.packageName = openPkgName;
        params.label = appName;
        params.fromBrowser = this.fromBrowser;
        params.domain = extractDomain(newUrl);
        // One banner instance serves the whole process, so this call replaces the params and
        // listener of any earlier banner.
        InterceptDialog dialog = InterceptDialog.InstanceHolder.instance;
        dialog.params = params;
        dialog.listener = this;
        // Must precede the new assignments: it removes a banner still on screen, cancels its
        // pending show and timer, unregisters it, and nulls windowManager and dialogView, which
        // would wipe the new ones if run later.
        dialog.dismiss();
        Context context = AdSdkUtils.getCoreContext();
        dialog.windowManager = (WindowManager) SkinHelper.appContext.getSystemService("window");
        dialog.dialogView = LayoutInflater.from(context).inflate(R.layout.deeplink_custom_dialog_layout, null);
        dialog.titleView = (TextView) dialog.dialogView.findViewById(R.id.tv_title);
        TextView textView = dialog.titleView;
        InterceptDialogParams interceptDialogParams = dialog.params;
        textView.setText(context.getString(R.string.deeplink_intercept_gray_dialog_message_new, new Object[]{interceptDialogParams.domain, interceptDialogParams.label}));
        dialog.cancelView = (TextView) dialog.dialogView.findViewById(R.id.tv_cancel);
        dialog.openView = (TextView) dialog.dialogView.findViewById(R.id.tv_open);
        dialog.cancelView.setOnClickListener(new CancelClickListener(dialog));
        dialog.openView.setOnClickListener(new OpenClickListener(dialog));
        // Colors the new views; onSkinChanged reads titleView, cancelView and openView, so they
        // must be set first.
        dialog.onSkinChanged();
        if (dialog.orientationListener.canDetectOrientation()) {
            dialog.orientationListener.enable();
        } else {
            dialog.orientationListener.disable();
        }
        BrowserAppLifecycleManager lifecycleManager = BrowserAppLifecycleManager.getInstance();
        // Lets the banner hide in the background, reappear in the foreground, and be dismissed
        // when all activities are destroyed; dismiss unregisters it.
        synchronized (lifecycleManager.listeners) {
            lifecycleManager.listeners.add(dialog);
        }
        // The view is added on the main thread, and the timer removes it after 5000 ms unless a
        // button or a newer banner dismisses it first.
        ThreadManager.getInstance().postToMainThread(dialog.showRunnable);
        ThreadManager.getInstance().postDelayed(dialog.dismissRunnable, 5000);
        NovelUtils.reportDeepLinkOpenFail(openPkgName, interceptPosition, newUrl, urlWithDeeplink);
    }

    /**
     * Returns an empty string when the host has no activity or the lookup throws, for example for
     * a package that is not installed.
     */
    public final String getAppLabel(String openPkgName) {
        Activity hostActivity = this.host.getActivity();
        if (hostActivity == null) {
            return "";
        }
        PackageManager pm = hostActivity.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(openPkgName, 128)).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
