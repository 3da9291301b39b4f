/*
 * Base ad download button that adds a deeplink flag, which switches both the open text and the
 * initial label, and loads the ad-specific state strings. loadStateStr ends by calling
 * setSupportDeeplink with the current flag, so mOpenStr stays in step whenever the strings are
 * reloaded.
 */
package com.vivo.adsdk.view.download.btn;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.vivo.browser.sdk.ad.R;
import com.vivo.content.base.utils.WindowUtils;

/**
 * 广告下载按钮
 */
public class ADAppDownloadButton extends AppDownloadButton {

    public boolean mSupportDeeplink;

    public ADAppDownloadButton(Context context) {
        super(context);
        setAppGray();
    }

    public ADAppDownloadButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setAppGray();
    }

    public ADAppDownloadButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAppGray();
    }

    /**
     * 获取按钮类型
     */
    @Override
    public int getBtnType() {
        return 3;
    }

    @Override
    public CharSequence getDownloadStr() {
        Resources resources = getContext().getResources();

        // A deeplink-capable ad that is not a download ad sets mState to 13 as a side effect and
        // labels the button with the open-detail text.
        if (!mIsDownloadAd && mSupportDeeplink) {
            mState = 13; // 这个状态定义为查看详情
            return resources.getString(R.string.download_btn_open_detail);
        }

        int resId = WindowUtils.getInstance().getDownloadBtnTextResId();
        // A zero id from WindowUtils means no configured text, so the default ad install string is
        // used.
        if (resId == 0) {
            resId = R.string.download_btn_ad_install;
        }
        return resources.getString(resId);
    }

    @Override
    public void loadStateStr(Context context) {
        // Each string is read fresh from the given context's resources; mOpenStr is left to
        // setSupportDeeplink.
        mAppointmentStr = context.getResources().getString(R.string.game_appointment);
        mDownloadFailStr = context.getResources().getString(R.string.download_btn_download_fail);
        mResumeStr = context.getResources().getString(R.string.download_btn_resume2);
        mInstallStr = context.getResources().getString(R.string.download_btn_installing);
        mInstallFailStr = context.getResources().getString(R.string.download_btn_reinstall);
        mAppointmentGameStr = context.getResources().getString(R.string.download_btn_immediately_appointment_game);
        mAppointmentSuccessStr = context.getResources().getString(R.string.download_btn_appointment_game);
        setSupportDeeplink(mSupportDeeplink); // 更新一下文案
    }

    @Override
    public void setSupportDeeplink(boolean mSupportDeeplink) {
        // The parameter shadows the field, so this. is needed; the flag chooses between the
        // open-detail and plain open text for mOpenStr.
        this.mSupportDeeplink = mSupportDeeplink;
        if (this.mSupportDeeplink) {
            mOpenStr = getContext().getResources().getString(R.string.download_btn_open_detail);
        } else {
            mOpenStr = getContext().getResources().getString(R.string.download_btn_open);
        }
    }

}
