/*
 * Shows a bottom-anchored dialog whose body depends on dialogType: 1 lists app permissions as
 * styled text, 2 loads a privacy policy URL in an embedded web view, and 3 shows the developer,
 * version and description of an app. showFromJson parses an incoming JSON payload and builds the
 * dialog directly for types 2 and 3. For type 1 it first posts a network request, and a successful
 * reply is parsed into permission beans and handed to a task posted to the main thread. Each
 * constructor stores its inputs and then calls initViews, so fields must be set before that call.
 * show sizes the window from the screen and records the dialog in the static currentDialog,
 * dismissing any other one still showing; onDismiss destroys the web view and clears that
 * reference.
 */
package com.vivo.ad.adsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.DialogStyles;
import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.DrawableResources;
import com.vivo.ad.adsdk.LayoutIds;
import com.vivo.ad.adsdk.StringIds;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AppLaunchUtils;
import com.vivo.ad.adsdk.vivo.model.AppInfoSnapshot;
import com.vivo.ad.adsdk.vivo.model.VivoAdAppInfo;
import com.vivo.android.base.log.VivoLog;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.ui.widget.ElementPermissionBean;
import com.vivo.vreader.common.ui.widget.WebViewHolder;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.SessionUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VivoFontHelper;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class AdElementDialog extends Dialog implements DialogInterface.OnDismissListener {
    /**
     * Holds the last dialog shown through show(), so the next show can dismiss it. onDismiss
     * clears it only when it still points to this instance. Because the reference is weak, it does
     * not keep a closed dialog or its Activity reachable.
     */
    public static WeakReference<Dialog> currentDialog;
    public Context context;
    /**
     * 1 means permission list, 2 means privacy policy page and 3 means app details. Within this
     * class it is read only by initViews.
     */
    public int dialogType;
    public List<ElementPermissionBean> permissionList;
    public String privacyUrl;
    public AppInfoSnapshot appDetail;
    /**
     * Created only for type 2 with a non-empty privacyUrl. Other types leave it null, which is why
     * onBackPressed and onDismiss check it first.
     */
    public WebViewHolder webController;
    /**
     * -1 until the first onContentChanged, which stores 1 for portrait or 0 for landscape. Later
     * content changes are compared against the stored value.
     */
    public int screenOrientation = -1;
    
    /**
     * Builds a JSON body of device, session and timing fields plus appId and posts it to
     * requestUrl. A null context returns before anything is sent, and network errors are ignored.
     * On success the reply must carry code 0, otherwise it is dropped. The data array is then
     * parsed with Gson into permission beans.
     */
    public static void fetchElementPermissions(Context context, String appId,
            String requestUrl, final Function1<AdElementDialog, Void> callback) {
        if (context == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("model", DeviceInfo.getInstance().getModel());
        params.putAll(DeviceInfo.getInstance().getExtraParams());
        params.put("clientVersion", String.valueOf(DeviceInfo.getInstance().getVersionCode()));
        params.put("elapsedtime", String.valueOf(SystemClock.elapsedRealtime()));
        params.put("sysver", DeviceInfo.getInstance().getSysVersion());
        params.put("nt", NetworkUtilities.getNetworkTypeName(AdSdkUtils.getCoreContext()));
        params.put("ver", DeviceInfo.getInstance().getVersionCode() + "");
        params.put("u", DeviceInfo.getInstance().getUniqueId());
        params.put("pver", "0");
        params.put("resolution", DeviceInfo.getInstance().getResolution());
        params.put("sessionId", SessionUtils.getSessionId());
        params.put("pixel", String.valueOf(DeviceInfo.getInstance().getPixel()));
        params.put("av", String.valueOf(Build.VERSION.SDK_INT));
        params.put("adrVerName", Build.VERSION.RELEASE);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("browserSystem", "1");
        params.put("browserSubSystem", 1 + "");
        // Copies the shared parameters so that appId is added only to this request body.
        // String.valueOf turns a null appId into the text null instead of throwing.
        Map<String, String> requestParams = new HashMap<>(params);
        requestParams.put("appId", String.valueOf(appId));
        JSONObject jsonBody = new JSONObject(requestParams);
        NetRequester.NetRequest request = NetRequester.newRequest();
        BaseNetResult netResult =
                new BaseNetResult<JSONObject>() {
                    @Override
                    public void onError(int ecode, String errMsg) {
                    }
                    @Override
                    public void onSuccess(JSONObject result) {
                        JSONObject jsonObject = result;
                        // A null reply keeps code at -1, so it is treated the same as a non-zero
                        // server code.
                        int code = -1;
                        if (jsonObject != null) {
                            code = JsonUtils.getIntOrMinusOne(jsonObject, "code");
                        }
                        if (code != 0) {
                            return;
                        }
                        String dataJson = String.valueOf(JsonUtils.getJSONArray("data", jsonObject)
                                );
                        // The anonymous TypeToken subclass captures the generic
                        // List<ElementPermissionBean> type, which a plain class literal cannot
                        // express.
                        Type type = new TypeToken<List<ElementPermissionBean>>() {
                        }.getType();
                        List<ElementPermissionBean> responsePermissions =
                                (List<ElementPermissionBean>) JsonUtils.fromJsonType(dataJson, type);
                        // Building and showing the dialog is posted to the main thread because
                        // Android views must be created and shown there.
                        ThreadManager.getInstance().postToMainThread(
                                new DialogShowTask(context, responsePermissions, callback
                                ));
                    }
                };
        // Every request field is filled in before execute sends it, and the reply goes to
        // netResult.
        request.requestType = 200;
        request.url = requestUrl;
        request.body = jsonBody.toString();
        request.callback.callback = netResult;
        request.execute();
    }
    
    /**
     * Expects an object with an integer elementWhat and an object appInfo; empty or incomplete
     * input is logged and ignored. appInfo is mapped with Gson onto an AppInfoSnapshot. If Gson
     * throws a syntax error, detail and url stay null and the dialog still opens without that
     * data. For example, elementWhat 1 fetches permissions, 2 opens the privacy page and 5 opens
     * app details.
     */
    public static void showFromJson(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            AdLog.e("AdElementDialog", "json is empty");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.has("elementWhat") || !jsonObject.has("appInfo")) {
                AdLog.e("AdElementDialog", "json is invalidate");
                return;
            }
            // appId stays "0" when Gson fails or returns null, and that value is then sent in a
            // type-1 request.
            String appId = "0";
            int dialogType = jsonObject.getInt("elementWhat");
            String appInfo = jsonObject.getJSONObject("appInfo").toString();
            VivoAdAppInfo bean = null;
            AppInfoSnapshot detail = null;
            String url = null;
            if (TextUtils.isEmpty(appInfo)) {
                return;
            }
            try {
                bean = new com.google.gson.Gson().fromJson(appInfo, VivoAdAppInfo.class);
                if (bean != null) {
                    detail = new AppInfoSnapshot();
                    appId = bean.id;
                    detail.id = appId;
                    detail.appPackage = bean.appPackage;
                    detail.description = bean.description;
                    detail.versionName = bean.versionName;
                    url = bean.privacyPolicyUrl;
                    detail.privacyPolicyUrl = url;
                    detail.developer = bean.developer;
                }
            } catch (JsonSyntaxException e) {
                AdLog.e("AdElementDialog", "GSON PARSE Err " + e.getMessage());
            }
            // Type 1 needs a server round trip and type 2 needs only the URL. Every other value
            // falls through to the app details dialog, type 3.
            if (dialogType != 1) {
                if (dialogType != 2) {
                    AdElementDialog dialog = new AdElementDialog(context, 3, detail);
                    dialog.show();
                } else {
                    AdElementDialog dialog = new AdElementDialog(context, 2, url);
                    dialog.show();
                }
            } else {
                fetchElementPermissions(context, appId,
                        
                        "https://api.example/app/permissions/get.do", null);
            }
        } catch (JSONException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("JSONException ");
            sb.append(e.getMessage());
            AdLog.e("AdElementDialog", sb.toString());
        }
    }
    
    /**
     * Used for type 3. appDetail may be null, and in that case initViews leaves the detail texts
     * unset.
     */
    public AdElementDialog(Context context, int dialogType, AppInfoSnapshot appDetail) {
        super(context, DialogStyles.CommonElementDialogStyle);
        this.context = context;
        this.dialogType = dialogType;
        this.appDetail = appDetail;
        initViews();
    }
    
    public AdElementDialog(Context context, int dialogType, String url) {
        super(context, DialogStyles.CommonElementDialogStyle);
        this.context = context;
        this.dialogType = dialogType;
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                this.privacyUrl = url;
            } else {
                try {
                    this.privacyUrl = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // Java requires UTF-8 support, so this branch only keeps the raw URL as a
                    // fallback.
                    this.privacyUrl = url;
                }
            }
        } else {
            this.privacyUrl = url;
        }
        initViews();
    }
    
    /**
     * Used for type 1. A null or empty list makes initViews stop before it fills the permission
     * text.
     */
    public AdElementDialog(Context context, int dialogType, List<ElementPermissionBean> permissions) {
        super(context, DialogStyles.CommonElementDialogStyle);
        this.context = context;
        this.dialogType = dialogType;
        this.permissionList = permissions;
        initViews();
    }
    
    /**
     * Picks the night or day title color on every call. The permission spans call it from
     * updateDrawState, so they follow the skin state at the time they are drawn.
     */
    public final int getTitleColor() {
        Context context = getContext();
        return context.getResources().getColor(SkinState.isNightMode() ?
                ColorResources.adsdk_night_ad_title_color_no_read :
                ColorResources.adsdk_global_news_ad_title_color);
    }
    
    /**
     * Inflates the shared layout and applies the skin-dependent background, title color and close
     * icon, then fills the body area according to dialogType. It runs from every constructor, so
     * it can use only fields set before that call. setContentView also triggers onContentChanged,
     * which records the first orientation.
     */
    public final void initViews() {
        int textColor;
        setContentView(LayoutIds.adsdk_dialog_ad_element_layout);
        RelativeLayout rootLayout = findViewById(AdsdkResourceIds.adsdk_element_dialog_root);
        ImageView closeView = findViewById(AdsdkResourceIds.adsdk_element_dialog_close);
        TextView titleView = findViewById(AdsdkResourceIds.adsdk_element_dialog_title);
        FrameLayout frameLayout = findViewById(AdsdkResourceIds.adsdk_element_dialog_content_layout);
        ScrollView scrollView = findViewById(AdsdkResourceIds.adsdk_element_dialog_permission_container);
        TextView permissionView = findViewById(AdsdkResourceIds.adsdk_element_dialog_permission);
        if (SkinState.isNightMode()) {
            textColor = DrawableResources.adsdk_bottom_dialog_bg_night;
        } else {
            textColor = DrawableResources.adsdk_bottom_dialog_bg;
        }
        rootLayout.setBackgroundResource(textColor);
        titleView.setTextColor(getTitleColor());
        
        VivoFontHelper.applyFont(titleView, 65, Typeface.DEFAULT);
        closeView.setImageResource(SkinState.isNightMode() ?
                DrawableResources.adsdk_portrait_ad_card_dislike_close :
                DrawableResources.adsdk_portrait_ad_dislike_close);
        closeView.setOnClickListener(new DialogDismissListener(this));
        // Registering this dialog as its own dismiss listener makes onDismiss run after every
        // dismissal, whether it comes from back, an outside touch or a rotation.
        setOnDismissListener(this);
        if (this.dialogType == 1) {
            titleView.setText(StringIds.common_app_permission_text);
            scrollView.setVisibility(View.VISIBLE);
            // Each permission becomes "title：description" with a blank line between title and
            // description. A 15dp span in the title color covers the first title.length()+1
            // characters, which are the title plus the full-width colon. For example, title Camera
            // with description Take photos gives "Camera：\n\nTake photos", with the span over 7
            // characters.
            SpannableStringBuilder results = new SpannableStringBuilder();
            permissionView.setTextColor(
                    Color.parseColor(SkinState.isNightMode() ? "#99FFFFFF" : "#99000000")
            );
            if (this.permissionList == null || this.permissionList.isEmpty()) {
                AdLog.d("AdElementDialog", "permissionList is null or empty");
                return;
            }
            for (ElementPermissionBean bean : this.permissionList) {
                String title = bean.getTitle() == null ? "" : bean.getTitle();
                String des = bean.getDescribe();
                // An empty description adds no line breaks, so the entry is just the title and
                // colon.
                if (!TextUtils.isEmpty(des)) {
                    des = "\n\n" + des;
                }
                SpannableString spannableString = new SpannableString(title + "：" + des);
                spannableString.setSpan(new AbsoluteSizeSpan(15, true) {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getTitleColor());
                    }
                }, 0, title.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // Entries after the first are preceded by two newlines, which leaves a blank line
                // between permissions.
                if (results.length() != 0) {
                    results.append("\n");
        
                    results.append("\n");
                }
                results.append(spannableString);
            }
            permissionView.setText(results);
        } else if (this.dialogType == 2) {
            titleView.setText(StringIds.common_privacy_policy_text);
            // A web view is built only when a URL exists. Its load is wrapped in a try block, so
            // an exception there leaves the page empty instead of stopping initViews.
            if (!TextUtils.isEmpty(this.privacyUrl)) {
                this.webController = new WebViewHolder(AdSdkUtils.findActivityOrNull(getContext()));
                CommonWebView webView = this.webController.webView;
                if (webView != null) {
                    frameLayout.addView(webView);
                    try {
                        VivoLog.d("ElementWebController", "loadUrl:" + this.privacyUrl);
                        this.webController.webView.loadUrl(this.privacyUrl);
                    } catch (Exception exception) {
                    }
                }
            }
        } else if (this.dialogType == 3) {
            titleView.setText(StringIds.common_appinfo_detail);
            // The details view is inflated without a parent and added to the content frame once
            // its texts are set.
            View contentView = LayoutInflater.from(this.context).inflate(
                    LayoutIds.adsdk_dialog_ad_element_description_layout, null);
            TextView developTv = contentView.findViewById(AdsdkResourceIds.adsdk_element_dialog_developer);
            TextView versionTv = contentView.findViewById(AdsdkResourceIds.adsdk_element_dialog_version);
            TextView descriptionTv = contentView.findViewById(AdsdkResourceIds.adsdk_element_dialog_description);
            TextView developLabelTv = contentView.findViewById(AdsdkResourceIds.adsdk_element_dialog_developer_label);
            TextView versionLabelTv = contentView.findViewById(AdsdkResourceIds.adsdk_element_dialog_version_label);
            TextView descripLabelTv = contentView.findViewById(AdsdkResourceIds.adsdk_element_dialog_description_label);
            developLabelTv.setTextColor(SkinHelper.getColor(ColorResources.ad_element_dialog_text_label_color));
            versionLabelTv.setTextColor(SkinHelper.getColor(ColorResources.ad_element_dialog_text_label_color));
            descripLabelTv.setTextColor(SkinHelper.getColor(ColorResources.ad_element_dialog_text_label_color));
            developTv.setTextColor(SkinHelper.getColor(ColorResources.ad_element_dialog_text_color));
            versionTv.setTextColor(SkinHelper.getColor(ColorResources.ad_element_dialog_text_color));
            descriptionTv.setTextColor(SkinHelper.getColor(ColorResources.ad_element_dialog_text_color));
            VivoFontHelper.applyFont(developTv, 60, Typeface.DEFAULT);
            VivoFontHelper.applyFont(versionTv, 60, Typeface.DEFAULT);
            VivoFontHelper.applyFont(descriptionTv, 60, Typeface.DEFAULT);
            VivoFontHelper.applyFont(developLabelTv, 65, Typeface.DEFAULT);
            VivoFontHelper.applyFont(versionLabelTv, 65, Typeface.DEFAULT);
            VivoFontHelper.applyFont(descripLabelTv, 65, Typeface.DEFAULT);
            if (this.appDetail != null) {
                developTv.setText(this.appDetail.developer);
                versionTv.setText(this.appDetail.versionName);
                if (!TextUtils.isEmpty(this.appDetail.description)) {
                    // <br> tags in the description become line breaks, so "Fast<br>Light" shows on
                    // two lines.
                    descriptionTv.setText(this.appDetail.description.replaceAll("<br>", "\n"));
                }
            }
            frameLayout.addView(contentView);
        }
    }
    
    /**
     * Back first steps through the web view's history. The dialog closes only when there is no web
     * view or nothing to go back to.
     */
    @Override
    public void onBackPressed() {
        boolean canGoBack = this.webController != null && this.webController.webView != null
                && this.webController.webView.canGoBack();
        if (canGoBack) {
            AdLog.d("AdElementDialog", "onBackPressed webView go back");
            if (this.webController.webView != null) {
                this.webController.webView.goBack();
        }
            return;
        }
        dismiss();
    }
    
    /**
     * On the first call it records portrait (1) or landscape (0); a later call that finds the
     * other orientation dismisses the dialog. For example, 1080x2400 first stores 1, and a later
     * 2400x1080 dismisses. A width equal to the height counts as portrait.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        boolean isScreenPortrait = true;
        int width = NetworkUtilities.getScreenWidth(getContext());
        int height = NetworkUtilities.getScreenHeight(getContext());
        if (width > height) {
            isScreenPortrait = false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("onContentChanged width:");
        sb.append(width);
        sb.append(" height:");
        sb.append(height);
        sb.append(" isScreenPortrait:");
        sb.append(screenOrientation);
        AdLog.d("AdElementDialog", sb.toString());
        if (screenOrientation == -1) {
            screenOrientation = isScreenPortrait ? 1 : 0;
        }
        if (screenOrientation != (isScreenPortrait ? 1 : 0)) {
            this.dismiss();
        }
    }
    
    /**
     * show also calls this directly when the dialog cannot be shown, to release the web view and
     * clear the static reference. The reference is cleared only if it still names this dialog.
     * Dismissing an older dialog after a newer one is shown therefore leaves the newer one
     * registered.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.webController != null && this.webController.webView != null) {
            this.webController.webView.destroy();
        }
        if (currentDialog != null && currentDialog.get() == this) {
            currentDialog = null;
        }
    }
    
    /**
     * A touch outside the window closes the dialog and consumes the event. Other events go to the
     * default handling, which can also cancel the dialog because show enables
     * setCanceledOnTouchOutside.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            dismiss();
            return true;
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * Shows nothing unless the context is a live Activity and a window exists; in the failing
     * cases it calls onDismiss for cleanup instead. In portrait the sheet is half the screen
     * height at full width. A foldable whose real size matches the checked pair gets a fixed
     * 452x318 dp sheet instead, and landscape always uses that fixed size. Multi-window forces
     * full width.
     */
    @Override
    public void show() {
        if (this.context != null) {
            if (getWindow() != null) {
                if (!(this.context instanceof Activity)) {
                    AdLog.e("AdElementDialog", "mContext or window is null");
                    onDismiss(this);
                    return;
                }
                if (!AdSdkUtils.isContextAlive(this.context)) {
                    AdLog.e("AdElementDialog", "activity is destroy or finish");
                    onDismiss(this);
                    return;
                }
                setCanceledOnTouchOutside(true);
                // For example, a screen 2400 pixels tall gives a sheet 1200 pixels tall.
                int height = NetworkUtilities.getScreenHeight(this.context) / 2;
                // -1 is WindowManager.LayoutParams.MATCH_PARENT, meaning full width.
                int width = -1;
                if (NetworkUtilities.getScreenHeight(context) >= NetworkUtilities.getScreenWidth(context)) {
                    // An unfolded foldable reports a real size of 1080 x 2520 (either way round)
                    boolean useFixedSize = false;
                    // Both queries read the real size of the same default display, taking x from
                    // the first and y from the second.
                    if (this.context != null && AdSdkUtils.isFoldableDevice()) {
                        Display defaultDisplay = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE))
                                .getDefaultDisplay();
                        Point point = new Point();
                        defaultDisplay.getRealSize(point);
                        int x = point.x;
                        Display realDisplay = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE))
                                .getDefaultDisplay();
                        Point realPoint = new Point();
                        realDisplay.getRealSize(realPoint);
                        int y = realPoint.y;
                        useFixedSize = (x == 1080 || x == 2520) && (y == 2520 || y == 1080);
                    }
                    if (useFixedSize) {
                        height = com.qiniu.droid.qcrash.QCrashUtils.dpToPx(318.0f);
                        width = com.qiniu.droid.qcrash.QCrashUtils.dpToPx(452.0f);
                    }
        
                } else {
                    height = com.qiniu.droid.qcrash.QCrashUtils.dpToPx(318.0f);
                    width = com.qiniu.droid.qcrash.QCrashUtils.dpToPx(452.0f);
                }
                // Multi-window changes only the width and overrides both size branches. The height
                // keeps the value chosen above.
                if (AppLaunchUtils.isInMultiWindow(context)) {
                    width = -1;
                }
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.width = width;
                layoutParams.height = height;
                getWindow().setAttributes(layoutParams);
                // Removes the decor view's padding so the content fills the width and height set
                // above.
                getWindow().getDecorView().setPadding(0, 0, 0, 0);
                getWindow().setWindowAnimations(DialogStyles.BottomSheetDialogAnimation);
                super.show();
                // The previous dialog is dismissed only after this one is visible. Exceptions from
                // dismissing it are swallowed so that this dialog is still registered below.
                if (currentDialog != null && currentDialog.get() != null) {
                    Dialog dialog = currentDialog.get();
                    if (dialog != null && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                }
                currentDialog = new WeakReference(this);
                return;
            }
        }
        // Reached when the context or window is null. Nothing is shown and onDismiss is not
        // called.
        AdLog.e("AdElementDialog", "mContext or window is null");
    }
}
