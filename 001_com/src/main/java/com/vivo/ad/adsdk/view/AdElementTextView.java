/*
 * Shows one line of app details for an ad, or a fixed install text when the app's package is
 * already installed. Otherwise it joins developer, version, description, permission and privacy
 * segments with "丨", measures the result against the view width, and shortens it step by step
 * until it fits: first the version, then a generic version label, then the developer, and last
 * everything but permission and privacy. While isGlobalLayout is false the width is not trusted,
 * so the view stays invisible, registers a TextViewLayoutListener and requests layout.
 * setSpannableText then makes each segment clickable, and isDark drives every text, separator and
 * link color.
 */
package com.vivo.ad.adsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.ad.adsdk.AdStyleableAttrs;
import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.StringIds;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.vivo.model.AppInfoSnapshot;
import com.vivo.vreader.common.utils.VivoFontHelper;

/**
 * 广告应用要素信息：开发商丨版本丨描述丨权限丨隐私，宽度不够时依次截断版本、开发商
 */
public class AdElementTextView extends AppCompatTextView {
    private static final String TAG = "AdElementTextView";
    private static final String PERMISSION_URL = "https://ads-host.example/app/permissions/get.do";

    public AppInfoSnapshot adInfo;
    public AdElementDialog elementDialog;
    /**
     * Time of the last accepted span click, from SystemClock.elapsedRealtime; a click within 1000
     * ms of it is ignored.
     */
    public long lastClickTime;
    private final static String UNDLIE_STR = "...";
    /**
     * Set when the install text is shown, so refreshDownloadState knows to rebuild the full info
     * once the package is no longer installed.
     */
    public boolean installTextShown = false;
    public boolean isDark = false;
    /**
     * Comes from the same XML attribute as isDark; when true, onDarkThemeChanged leaves the colors
     * as they are.
     */
    public boolean isOnlyDark = false;
    public boolean showShadow = false;
    public boolean resetWeight = false; //是否重置LayoutParam的weight值为0 默认false
    /**
     * While false, updateAdText only defers to a layout listener and never fits text, because
     * getMeasuredWidth may still be stale or 0.
     */
    public boolean isGlobalLayout = false; //是否已经全局布局

    public AdElementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public AdElementTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AdStyleableAttrs.AdElementTextView);
            // Both flags are read from one attribute, so a view marked dark in XML starts dark and
            // keeps that color scheme.
            isDark = isOnlyDark = typedArray.getBoolean(AdStyleableAttrs.AdElementTextView_isDarkColor, false);
            showShadow = typedArray.getBoolean(AdStyleableAttrs.AdElementTextView_isShowShadow, false);
        }
        setMaxLines(1);
        VivoFontHelper.applyFont(this, 55, Typeface.DEFAULT);
    }

    public void setAdImportantInfo(AppInfoSnapshot snapshot) {
        this.adInfo = snapshot;
        // A new snapshot may need a different width, so the layout-stable flag is cleared before
        // measuring again.
        isGlobalLayout = false;
        updateAdText();
    }

    /**
     * 重新计算并刷新文本
     */
    public void refresh(){
        isGlobalLayout = false;
        updateAdText();
    }

    public final void updateAdText() {
        // With no snapshot, the else branch hides the view with GONE.
        if (adInfo != null && getContext() != null && getPaint() != null) {
            boolean install = isAppDownloaded();
            if (install) {
                setText(StringIds.novel_ad_element_install_text);
                setTextColor(this.isDark ? 0x99ffffff : 0x5c000000);
                setVisibility(VISIBLE);
                // The text and visibility changed, so the parent is asked to lay out again and
                // size this view to the install text.
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).requestLayout();
                }
                setEllipsize(TextUtils.TruncateAt.END);
                installTextShown = true;
            }
            if (install) {
                return;
            }
            // Clears the END ellipsize set by the install branch, because the fitting below
            // inserts "..." itself.
            setEllipsize(null);

            String publish = getContext().getString(StringIds.adsdk_appinfo_developer);
            // The generic version label, with its separator in front, used once the real version
            // string has been given up.
            String version = "丨" + getContext().getString(StringIds.adsdk_version_code);
            String desc = "丨" + getContext().getString(StringIds.adsdk_description);

            boolean hasMore = false;
            String versionStr = TextUtils.isEmpty(adInfo.versionName) ? getContext().getString(StringIds.adsdk_version_code) : adInfo.versionName;
            if (versionStr.length() > 8) {
                hasMore = true;
                versionStr = versionStr.substring(0, 8);
            }
            String privacy = "丨" + getContext().getString(StringIds.adsdk_privacy);
            String permission = "丨" + getContext().getString(StringIds.adsdk_permissions);

            // 完整信息
            StringBuffer buffer = new StringBuffer();
            fillBuffer(buffer, publish + "丨", versionStr + (hasMore ? UNDLIE_STR : ""), desc , permission, privacy);
            // Stays invisible until setSpannableText sets VISIBLE on the fitted text, so the
            // unfitted full string is never seen.
            setVisibility(INVISIBLE); // 只有经过校准后再设置为可视
            setText(buffer);
            int viewWidth = getMeasuredWidth(); // 可见区域宽度
            float textWidth = getPaint().measureText(buffer.toString());
            // A positive diffWidth is how many pixels the full text overflows the view.
            float diffWidth = textWidth - viewWidth;

            AdLog.debug(TAG, "textWidth:" + textWidth + " availableWith:" + viewWidth + " diff:" + diffWidth + " isGlobalLayout:"+isGlobalLayout);
            if (!isGlobalLayout) {
                // viewWidth 可能获取的不准确，所以加个监听，等待布局稳定再来处理
                addOnLayoutChangeListener(new TextViewLayoutListener(this));
                // Each deferred call adds another listener and asks for a layout pass, after which
                // the fitting below can run with a real width.
                requestLayout();
            } else {
                // Everything fits. Permission and privacy are passed apart from the rest so that
                // setSpannableText can give them their own click types.
                if (diffWidth <= 0) {
                    // 完整信息，options:开发商，版本, 描述
                    setSpannableText(publish + "丨" + (hasMore ? versionStr + UNDLIE_STR : versionStr) + desc, permission, privacy);
                    return;
                }
                // 截断版本信息
                float addDotLen = getPaint().measureText(UNDLIE_STR);
                int versionSubPosition = versionStr.length();
                AdLog.debug(TAG, "moreLen:" + addDotLen + " versionSubPosition:" + versionSubPosition + " hasMode:" + hasMore);
                // Only versions longer than 4 characters are trimmed, and at least 4 characters
                // are kept. When hasMore is set, "..." is already counted in the measured text.
                // Otherwise the added dots must be freed as well, so their width is added to the
                // target.
                if (versionStr.length() > 4) { // 版本信息至少要去到四位，才有点意义
                    int index = findFitPosition(versionStr, hasMore ? diffWidth : diffWidth + addDotLen, versionSubPosition - 1, versionSubPosition, 3);
                    if (index > 3) {
                        setSpannableText(publish + "丨" + versionStr.substring(0, index) + UNDLIE_STR + desc, permission, privacy);
                        return;
                    }
                }
                // 使用默认版本文案
                fillBuffer(buffer, publish, version, desc, permission, privacy);
                textWidth = getPaint().measureText(buffer.toString());
                diffWidth = textWidth - viewWidth;
                AdLog.debug(TAG, "default text textWidth:" + textWidth + " availableWith:" + viewWidth + " diff:" + diffWidth);
                if (diffWidth <= 0) {
                    setSpannableText(publish + version + desc, permission, privacy);
                    return;
                }
                // 截断开发商
                int publishSubPosition = publish.length();
                // Trims the developer label's tail. The boundary of 0 keeps at least one character
                // before the added "...".
                int publishIndex = findFitPosition(publish, diffWidth + addDotLen, publishSubPosition - 1, publishSubPosition, 0);
                if (publishIndex > 0) {
                    setSpannableText(publish.substring(0, publishIndex) + UNDLIE_STR + version + desc, permission, privacy);
                    return;
                }
                // 去掉版本和描述，只保留开发商和...
                fillBuffer(buffer, publish + UNDLIE_STR, "", "", permission, privacy);
                textWidth = getPaint().measureText(buffer.toString());
                diffWidth = textWidth - viewWidth;
                AdLog.debug(TAG, "only publish textWidth:" + textWidth + " availableWith:" + viewWidth + " diff:" + diffWidth);
                if (diffWidth <= 0) {
                    setSpannableText(publish + UNDLIE_STR, permission, privacy);
                    return;
                }
                // 开发商部分字符
                publishSubPosition = publish.length();
                // A boundary of -1 lets i reach 0, which cuts the whole developer label and leaves
                // only "..."; -1 itself means nothing fits.
                publishIndex = findFitPosition(publish, diffWidth, publishSubPosition - 1, publishSubPosition, -1);
                if (publishIndex >= 0) {
                    setSpannableText(publish.substring(0, publishIndex) + UNDLIE_STR, permission, privacy);
                    return;
                }
                // 开发商和...都显示不了,只显示权限和隐私
                setSpannableText("", getContext().getString(StringIds.adsdk_permissions), privacy);
            }
        } else {
            AdLog.e(TAG, "vivoAdAppInfo is null");
            setVisibility(GONE);
        }
    }

    /**
     * Empties and reuses the caller's buffer, then appends the five parts in order. Callers supply
     * every separator themselves.
     */
    public final void fillBuffer(StringBuffer buffer, String developer, String appVersion, String descStr, String permissionStr, String privacyStr) {
        buffer.setLength(0); // 清空，复用
        buffer.append(developer);
        buffer.append(appVersion);
        buffer.append(descStr);
        buffer.append(permissionStr);
        buffer.append(privacyStr);
    }

    /**
     * 从后往前查找截掉后能腾出 diffWidth 宽度的位置，找不到返回 boundary
     */
    public final int findFitPosition(String sourceText, float diffWidth, int position, int sourcePosition, int boundary) {
        // Walks i down from position to boundary + 1, measuring the removed tail [i,
        // sourcePosition). The tail only grows as i falls, so the first i whose tail is at least
        // diffWidth keeps the longest prefix that still frees enough width.
        for (int i = position; i > boundary; i--) {
            float w = getPaint().measureText(sourceText.substring(i, sourcePosition));
            AdLog.debug(TAG, "getSubPosition textWidth:" + w + " i:" + i);
            if (w >= diffWidth) {
                return i;
            }
        }
        return boundary;
    }

    /**
     * 判断应用是否已经下载
     */
    public final boolean isAppDownloaded() {
        // Installed state comes from AppStatusManager by package name. A null snapshot counts as
        // not installed.
        if (null != adInfo && AppStatusManager.INSTANCE.isInstalled(adInfo.appPackage)) {
            AdLog.debug(TAG, "app has downloaded");
            return true;
        }
        return false;
    }

    /**
     * 设置带点击链接的文本
     */
    public final void setSpannableText(String publishTxt, String permissionTxt, String privacyTxt) {
        // An empty privacy URL is only logged, and the text is still built.
        if (TextUtils.isEmpty(adInfo.privacyPolicyUrl)) {
            AdLog.e(TAG, "vivoAdAppInfo not null but all value is empty");
        }
        String completeText = publishTxt + permissionTxt + privacyTxt;
        // Segments are walked from the end of the text, so privacy and permission always get their
        // own click types, however many leading segments survived fitting.
        String[] splitTexts = completeText.split("丨"); // 权限和信息安全需要按照顺序倒着显示链接
        if (splitTexts.length >= 1) {
            int end = completeText.length();
            SpannableString spannableString = new SpannableString(completeText);
            // count 0, the last segment, gets type 2, which opens the privacy dialog with the
            // policy URL. count 1 gets type 1, which fetches permissions. Every earlier segment
            // gets type 3, which opens a dialog with the whole snapshot. For example,
            // "开发商丨1.2丨描述丨权限丨隐私" makes 隐私 type 2, 权限 type 1, and the other three type 3.
            for (int i = splitTexts.length - 1, count = 0; i >= 0; i--, ++count) {
                String content = splitTexts[i];
                AdLog.debug(TAG, "content:" + content + " end:" + end);
                int type = 3;
                if (count == 0) {
                    type = 2;
                } else if (count == 1) {
                    type = 1;
                }
                ClickableSpan span = new ElementClickSpan(type); // 三个点击
                // The span covers [end - length, end), the segment just before the current end.
                spannableString.setSpan(span, end - content.length(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The segment reaches the start of the text, so no separator comes before it.
                if (end - content.length() == 0) {
                    break;
                }
                // 设置间隔点的样式
                ForegroundColorSpan colorSpan = new CusColorSpan();
                // Colors the single separator character before the segment, then moves end before
                // that separator for the next segment.
                spannableString.setSpan(colorSpan, end - content.length() - 1, end - content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                end = end - content.length() - 1;
            }
            AdLog.debug(TAG, "completeText spannableString:" + spannableString + " width:" + getPaint().measureText(spannableString.toString()));
            setText(spannableString);
            // ClickableSpan only receives taps when a LinkMovementMethod is set. The transparent
            // highlight below hides the pressed-link background.
            setMovementMethod(LinkMovementMethod.getInstance());
            setHighlightColor(getResources().getColor(ColorResources.transparent));
            if (showShadow) {
                setShadowLayer(4, 0, 0, Color.parseColor("#80000000"));
            }
        }
        setVisibility(VISIBLE);
        // Setting the LinearLayout weight to 0 lets the view size to its text. The parent is cast
        // to ViewGroup here without a check.
        if (resetWeight && getLayoutParams() instanceof LinearLayout.LayoutParams) {
            AdLog.debug(TAG,"resetWeight");
            ((LinearLayout.LayoutParams) getLayoutParams()).weight = 0f;
            ((ViewGroup) getParent()).requestLayout();
        }
        // The snapshot shown is stored as the view's tag.
        setTag(adInfo);
    }

    public class CusColorSpan extends ForegroundColorSpan {

        public CusColorSpan() {
            // isDark is read again on every draw, so after onDarkThemeChanged the separators
            // redraw in the new color even though the constructor color was fixed earlier.
            super(isDark ? 0x33ffffff : 0x1a000000);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(isDark ? 0x33ffffff : 0x1a000000);
        }
    }

    public class ElementClickSpan extends ClickableSpan {

        public final int clickType;
        public final AdElementTextView adTextView = AdElementTextView.this;

        public ElementClickSpan(int type) {
            clickType = type;
        }

        @Override
        public void onClick(View widget) {
            // The debounce uses the outer lastClickTime, so all spans of the view share a single
            // 1000 ms window.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            AdLog.debug(TAG, "click  what:" + clickType);
            if (clickType == 2) {
                // The dialog is kept so that getElementDialogIsShowing can report on it. The
                // permission path does not assign elementDialog here.
                elementDialog = new AdElementDialog(getContext(), clickType, adInfo.privacyPolicyUrl);
                elementDialog.show();
            } else if (clickType == 1) {
                AdElementDialog.fetchElementPermissions(getContext(), adInfo.id, PERMISSION_URL, new DialogOwnerCallback(this));
            } else {
                elementDialog = new AdElementDialog(getContext(), clickType, adInfo);
                elementDialog.show();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Link segments take the same color as the plain text for the current isDark value and
            // are drawn without an underline.
            ds.setColor(isDark ? 0x99ffffff : 0x5c000000);
            ds.setUnderlineText(false);
        }

    }

    public void setCustomText(int id) {
        setText(id);
    }

    public void refreshDownloadState() {
        // The text is rebuilt only when the install text is showing and the package is no longer
        // installed.
        if (installTextShown && !isAppDownloaded()) {
            refresh();
        }
    }

    public void setCustomText(CharSequence charSequence) {
        setText(charSequence);
    }

    public void onDarkThemeChanged(boolean isDark) {
        AdLog.debug(TAG, "darkThemeChange isOnlyDark：" + isOnlyDark + " isDark:" + isDark);
        if (isOnlyDark) { //如果是天生支持暗黑，则不再处理系统夜间模式
            return;
        }
        // The span colors read isDark when drawn, so storing it here also recolors the links and
        // separators on the next draw.
        this.isDark = isDark;
        setTextColor(isDark ? 0x99ffffff : 0x5c000000);
    }

    /**
     * 判断dialog是不是在显示
     */
    public boolean getElementDialogIsShowing() {
        // Only the dialog last created by a click is checked. Before any click this returns false.
        if (elementDialog != null) {
            return elementDialog.isShowing();
        }
        return false;
    }

    public void setResetWeight(boolean resetWeight) {
        this.resetWeight = resetWeight;
    }

    @Override
    public void onAttachedToWindow() {
        AdLog.debug(TAG, "onAttachedToWindow " + this);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        AdLog.debug(TAG, "onDetachedFromWindow " + this);
        super.onDetachedFromWindow();
    }
}
