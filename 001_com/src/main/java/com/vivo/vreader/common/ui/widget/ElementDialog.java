/*
 * Builds a bottom-anchored dialog that shows either a styled list of permission titles and
 * descriptions (mode 1) or a web page loaded from a URL into an embedded web view (any other
 * mode). Both constructors assign their fields before calling initViews, which reads them to pick
 * the branch. A static helper posts a JSON request of device parameters plus an app id and, on a
 * zero result code, parses the "data" field into permission beans and posts them with the context
 * through the event bus. show sizes the window from orientation, foldable state and multi-window
 * mode before displaying it. Back presses walk the web view history before dismissing, dismissal
 * destroys the web view, and onContentChanged dismisses the dialog when the orientation differs
 * from the one first recorded.
 */
package com.vivo.vreader.common.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.android.base.log.LogUtils;
import com.vivo.turbo.utils.CommonUtils;
import com.vivo.vreader.common.R;
import com.vivo.vreader.common.net.ok.OkRequestCenter;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.DeviceDetail;
import com.vivo.vreader.common.utils.DeviceUtils;
import com.vivo.vreader.common.utils.EventBusHelper;
import com.vivo.vreader.common.utils.FontUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.SessionUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 应用权限、隐私政策用底部弹窗
 */
public class ElementDialog extends Dialog implements DialogInterface.OnDismissListener {
    private static final String TAG = "ElementDialog";
    public Context context;
    /**
     * Created only in privacy mode with a non-empty url; while null, onBackPressed just dismisses
     * and onDismiss has nothing to destroy.
     */
    public ElementWebController webController;
    /**
     * Stays -1 until the first onContentChanged, which stores 1 for portrait (width <= height) or
     * 0 for landscape; later calls compare against that stored value.
     */
    public int orientation = -1;

    /**
     * 弹窗类型（权限、隐私）
     */
    public int mode;

    /**
     * 隐私链接url
     */
    public String url;

    /**
     * 权限信息
     */
    public List<ElementPermissionBean> permissions;

    /**
     * 隐私政策弹窗
     * @param context 上下文
     * @param mode 弹窗类型
     * @param url 隐私链接
     */
    public ElementDialog(Context context, int mode, String url) {
        super(context, R.style.CommonElementDialogStyle);
        this.context = context;
        this.mode = mode;
        this.url = url;
        initViews();
    }

    /**
     * 权限弹窗
     * @param context 上下文
     * @param mode 弹窗类型
     * @param permissions 权限信息
     */
    public ElementDialog(Context context, int mode, List<ElementPermissionBean> permissions) {
        super(context, R.style.CommonElementDialogStyle);
        this.context = context;
        this.mode = mode;
        this.permissions = permissions;
        initViews();
    }

    /**
     * Reads mode, permissions and url, so it must run after the constructor has assigned them. An
     * empty permission list returns early, leaving the permission container visible but with no
     * text.
     */
    public final void initViews() {
        setContentView(R.layout.common_element_dialog_layout);

        // 弹窗根布局,可设置弹窗背景色
        RelativeLayout rootView = findViewById(R.id.element_dialog_root);
        // 弹窗关闭按钮
        ImageView closeView = findViewById(R.id.element_dialog_close);
        // 弹窗标题
        TextView titleView = findViewById(R.id.element_dialog_title);
        // 隐私政策、用户协议、个人信息链接webView容器
        FrameLayout contentLayout = findViewById(R.id.element_dialog_content_layout);
        // 权限详情容器
        ScrollView permissionLayout = findViewById(R.id.element_dialog_permission_container);
        // 权限详情内容
        TextView permissionView = findViewById(R.id.element_dialog_permission);

        // 弹窗根布局背景色
        rootView.setBackground(SkinHelper.getDrawable(R.drawable.common_element_bottom_dialog_bg));
        // 关闭按钮背景图
        closeView.setImageDrawable(SkinHelper.getDrawable(R.drawable.common_element_dialog_close_icon));
        // 弹窗标题色值
        titleView.setTextColor(SkinHelper.getColor(R.color.common_element_page_title_text_color));
        // 标题字体
        FontUtils.setFontWeight(titleView, 65);
        // 点击关闭图标
        closeView.setOnClickListener(new CloseClickListener(this));
        // Registered before the mode branch so the early return for an empty permission list still
        // leaves the listener in place.
        setOnDismissListener(new DismissListener(this));
        if(mode == 1){
            // 权限
            titleView.setText(R.string.common_app_permission_text);
            // 权限详情容器可见
            permissionLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            permissionView.setTextColor(SkinHelper.getColor(R.color.common_element_page_content_text_color));
            // 权限信息为空
            if (permissions == null || permissions.isEmpty()) {
                LogUtils.i(TAG, "permissionList is null or empty");
                return;
            }
            // 权限信息大于0，循环添加
            for (ElementPermissionBean permissionBean : permissions) {
                // A null title becomes empty so the concatenation and the span range below still
                // work; a non-empty description is pushed two lines below the title.
                String title = permissionBean.getTitle() == null ? "" : permissionBean.getTitle();
                String des = permissionBean.getDescribe();
                if (!TextUtils.isEmpty(des)) {
                    des = "\n\n" + des;
                }
                // Each entry reads title, full-width colon, description; for title "Camera" and
                // description "Take photos" the text is "Camera：\n\nTake photos".
                SpannableString spannableString = new SpannableString(title + "\uff1a" + des);
                // The span covers the title plus its colon: for "Camera" that is indexes 0 to 7.
                // The true flag makes the size density-independent, and overriding updateDrawState
                // applies the current skin's title colour every time the text is drawn.
                spannableString.setSpan(new AbsoluteSizeSpan(15, true) { // 设置权限标题为 15sp
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(SkinHelper.getColor(R.color.common_element_page_title_text_color));
                    }
                }, 0, title.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // 每个permission之间插入一个空行
                if (builder.length() != 0) {
                    builder.append("\n");
                    builder.append("\n");
                }

                builder.append(spannableString);
            }
            permissionView.setText(builder);
        } else{
            // 隐私政策
            titleView.setText(R.string.common_privacy_policy_text);
            // 权限详情容器隐藏
            permissionLayout.setVisibility(View.GONE);
            // A null or empty url leaves the content area empty and webController null.
            if (!TextUtils.isEmpty(url)) {
                // The controller is built from the Activity behind the dialog's context, and its
                // webView can still be null, which the next check covers.
                webController = new ElementWebController(CommonUtils.getActivity(getContext()));
                if(webController.webView != null){
                    // 隐私链接容器
                    contentLayout.addView(webController.webView);
                    // 加载隐私url
                    LogUtils.i("ElementWebController", "loadUrl:" + url);
                    webController.webView.loadUrl(url);
                }
            }
        }
    }

    /**
     * 获取第三方权限列表
     * @param appId appId
     * @param url url
     */
    public static void fetchPermissions(final Context context, long appId, String url) {
        // A null context sends no request; otherwise the context travels unchanged into the posted
        // event.
        if (context == null) {
            return;
        }
        // Device and session fields common to the request; each value is sent as a string in the
        // JSON body.
        HashMap<String, String> params = new HashMap<>();
        params.put("model", DeviceDetail.getInstance().getModel());
        params.put("imei", DeviceDetail.getInstance().getImei());
        params.put("clientVersion", String.valueOf(DeviceDetail.getInstance().getVersionCode()));
        params.put("elapsedtime", String.valueOf(SystemClock.elapsedRealtime()));
        params.put("sysver", DeviceDetail.getInstance().getSysVersion());
        // 网络类型
        params.put("nt", DeviceUtils.getNetworkType(CommonUtils.getAppContext()));
        // 版本号
        params.put("ver", String.valueOf(DeviceDetail.getInstance().getVersionCode()));
        params.put("u", DeviceDetail.getInstance().getDeviceUid());
        params.put("pver", String.valueOf(0));
        // 屏幕分辨率
        params.put("resolution", DeviceDetail.getInstance().getResolution());
        params.put("sessionId", SessionUtils.getSessionId());
        // 屏幕密度
        params.put("pixel", String.valueOf(DeviceDetail.getInstance().getDensity()));
        // SDK 版本
        params.put("av", String.valueOf(Build.VERSION.SDK_INT));
        // Android系统版本
        params.put("adrVerName", Build.VERSION.RELEASE);
        // 请求时间
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("browserSystem", "1");
        params.put("browserSubSystem", String.valueOf(1));

        // OAID and VAID are added only above API 28; a null or empty id is sent as an empty string
        // rather than left out.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            String oaid = DeviceDetail.getInstance().getOaid(CommonUtils.getAppContext());
            String vaid = DeviceDetail.getInstance().getVaid(CommonUtils.getAppContext());
            // OAID
            params.put("oaid", TextUtils.isEmpty(oaid) ? "" : oaid);
            // VAID
            params.put("vaid", TextUtils.isEmpty(vaid) ? "" : vaid);
        }
        // The parameters are copied into a new map before appId is added, and the JSON object
        // built from that map becomes the request body.
        Map<String, String> param = new HashMap<>(params);
        param.put("appId", String.valueOf(appId));
        JSONObject jsonObject = new JSONObject(param);
        // The request is configured through the builder's public fields and sent by start(); the
        // callback below handles the reply.
        OkRequestCenter.Builder builder = OkRequestCenter.newBuilder();
        builder.method = 200;
        builder.url = url;
        builder.content = jsonObject.toString();
        builder.callbackHolder.callback = new com.vivo.vreader.common.net.ok.call.RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                // A null reply or a non-zero code posts nothing, and onError is empty, so a failed
                // request posts no event at all.
                JSONObject jsonObject = (JSONObject) obj;
                if (jsonObject != null) {
                    int code = JsonUtils.getInt(jsonObject, "code");
                    if (code == 0) {
                        // The "data" value is turned back into text so Gson can parse it against
                        // the list type supplied by PermissionTypeToken.
                        String dataJson = String.valueOf(JsonUtils.getValue("data", jsonObject));
                        Type backListType = new PermissionTypeToken(this).getType();
                        List<ElementPermissionBean> permissions = null;
                        try {
                            permissions = JsonUtils.gson.fromJson(dataJson, backListType);
                        } catch (Exception e) {
                            // 解析失败则列表为 null
                        }
                        // Posted even when parsing failed, in which case the event carries a null
                        // list.
                        EventBusHelper.getInstance().post(new PermissionListEvent(context, permissions));
                    }
                }
            }

            @Override
            public void onError(int i, String str) {
            }
        };
        builder.start();
    }

    @Override
    public void onBackPressed() {
        // Dismisses when there is no controller, no web view, or no page to go back to; otherwise
        // the press only moves the web view back one page.
        if (webController == null || (!(webController.webView != null && webController.webView.canGoBack()))) {
            dismiss();
        } else {
            LogUtils.i(TAG, "onBackPressed webView go back");
            if (webController.webView != null) {
                webController.webView.goBack();
            }
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Called when the content view is set during construction, which records the starting
        // orientation; a later call in the other orientation dismisses. Example: built on a
        // 1080x2340 screen stores 1, and a later call with the screen at 2340x1080 gives 0 and
        // dismisses.
        int width = DeviceUtils.getScreenWidth(getContext());
        int height = DeviceUtils.getScreenHeight(getContext());
        boolean isScreenPortrait = width <= height;

        LogUtils.i(TAG, "onContentChanged width:" + width
                + " height:" + height + " isScreenPortrait:" + orientation);
        if (orientation == -1) {
            orientation = isScreenPortrait ? 1 : 0;
        }

        if (orientation != (isScreenPortrait ? 1 : 0)) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 释放webview
        if (webController != null && webController.webView != null) {
            // Releases the web view whenever the dialog closes, whether by back press, close
            // button, outside touch or orientation change.
            webController.webView.destroy();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the dialog window dismisses it and is consumed here rather than passed
        // to the superclass.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            dismiss();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void show() {
        // Shows only for an Activity context with a window whose Activity is still active; in any
        // other case nothing is shown and only a log line is written.
        if (context != null && getWindow() != null && context instanceof Activity) {
            if(!CommonUtils.isActivityActive(context)){
                LogUtils.i(TAG, "activity is destroy or finish");
                return;
            }
            // Default height is half the screen; width starts at MATCH_PARENT and is replaced
            // further down unless the Activity is in multi-window mode.
            int height = DeviceUtils.getScreenHeight(context) / 2;
            int screenHeight = DeviceUtils.getScreenHeight(context);
            int screenWidth = DeviceUtils.getScreenWidth(context);
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int dialogWidth;
            // Portrait path; the landscape branch always uses the fixed 452 by 318 dp size.
            if (screenHeight >= screenWidth) {
                // 竖屏时仅折叠屏展开状态使用固定尺寸
                boolean isFoldUnfolded = false;
                if (context != null) {
                    boolean isFoldable;
                    // The foldable result is cached in CommonUtils.sIsFoldable and reused on later
                    // calls. A product-name match is cached as true, a non-match below API 31 as
                    // false, and on API 31 and above the reflected device type decides.
                    if (CommonUtils.sIsFoldable != null) {
                        isFoldable = CommonUtils.sIsFoldable;
                    } else {
                        String productName = DeviceDetail.getInstance().getProductName();
                        isFoldable = !TextUtils.isEmpty(productName)
                                && (productName.contains("PD2178") || productName.contains("PR2003"));
                        if (!isFoldable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            try {
                                String deviceType;
                                try {
                                    // Loads a platform class by name, instantiates it and calls
                                    // getDeviceType; any exception yields an empty type, which
                                    // caches false. An Error thrown here sets false only for this
                                    // call, without caching.
                                    Class<?> clazz = Class.forName("android.util.FtDeviceInfo");
                                    deviceType = (String) clazz.getMethod("getDeviceType").invoke(clazz.newInstance());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    deviceType = "";
                                }
                                LogUtils.i("CommonUtils", "device type invoke " + deviceType);
                                CommonUtils.sIsFoldable = TextUtils.equals(deviceType, "foldable");
                                isFoldable = CommonUtils.sIsFoldable;
                            } catch (Error e) {
                                e.printStackTrace();
                                isFoldable = false;
                            }
                        } else {
                            CommonUtils.sIsFoldable = isFoldable;
                        }
                    }
                    if (isFoldable) {
                        // The display's real size includes system bars, so the comparison below
                        // uses full panel pixels rather than the usable area.
                        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                                .getDefaultDisplay();
                        Point point = new Point();
                        display.getRealSize(point);
                        int realWidth = point.x;
                        Display display1 = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                                .getDefaultDisplay();
                        Point point1 = new Point();
                        display1.getRealSize(point1);
                        int realHeight = point1.y;
                        // The folded cover screen is 1080 by 2520, either way round; any other
                        // real size of a foldable is its unfolded screen.
                        isFoldUnfolded = !((realWidth == 1080 || realWidth == 2520)
                                && (realHeight == 2520 || realHeight == 1080));
                    }
                }
                // Example: a portrait foldable whose real size is not 1080 by 2520 counts as
                // unfolded and gets 452 by 318 dp; any other portrait device keeps full width and
                // half the screen height.
                if (!isFoldUnfolded) {
                    dialogWidth = WindowManager.LayoutParams.MATCH_PARENT;
                } else {
                    height = CommonUtils.dp2px(context, 318.0F);
                    dialogWidth = CommonUtils.dp2px(context, 452.0F);
                }
            } else {
                height = CommonUtils.dp2px(context, 318.0F);
                dialogWidth = CommonUtils.dp2px(context, 452.0F);
            }
            // 是否为分屏
            Activity activity = CommonUtils.getActivity(context);
            // In multi-window mode the dialog fills the window height and keeps width
            // MATCH_PARENT, ignoring dialogWidth; otherwise it takes dialogWidth with the height
            // computed above.
            if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
                height = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                width = dialogWidth;
            }
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Bottom gravity anchors the window to the screen's lower edge.
            params.gravity = Gravity.BOTTOM;
            params.width = width;
            params.height = height;
            getWindow().setAttributes(params);
            // 去除窗口默认内边距
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            // Lets a touch outside the window cancel the dialog, alongside the ACTION_OUTSIDE
            // handling in onTouchEvent.
            setCanceledOnTouchOutside(true);
            getWindow().setWindowAnimations(R.style.BottomSheetDialogAnimation);

            // The window attributes, padding and animation are set before super.show so the dialog
            // appears at its final size and position.
            super.show();
        } else {
            LogUtils.i(TAG, "mContext or window is null");
        }
    }
}
