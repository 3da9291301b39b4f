/*
 * Supplies the ad-specific button texts. loadStateStr loads the state strings from resources, and
 * setSupportDeeplink stores the deeplink flag and picks the open text. getDownloadStr chooses the
 * label for the download state. The stored supportDeeplink flag ties them together, since
 * loadStateStr and getDownloadStr both read it.
 */
package com.vivo.content.common.download.app;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.vivo.content.base.utils.WindowUtils;
import com.vivo.content.common.download.R;

/**
 * 广告下载按钮，设置广告相关的状态文案
 */
public class ADAppDownloadButton extends AppDownloadButton{

    /**
     * Lets loadStateStr rebuild openText from the last flag passed to setSupportDeeplink; it is
     * false until then.
     */
    public boolean supportDeeplink;

    public ADAppDownloadButton(Context context) {
        super(context);
        // Each constructor calls setAppGray only after the superclass constructor returns.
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

    @Override
    public CharSequence getDownloadStr() {

        CharSequence downloadStr;
        Resources resources = getContext().getResources();
        // A non-download ad with deeplink support gets the open-detail label and also sets mState
        // to 13 as a side effect; a download ad ignores the flag.
        if(!super.isDownloadAd && supportDeeplink){
            this.mState = 13;
            downloadStr = resources.getString(R.string.download_btn_open_detail);
        }else {
            int downStrId = WindowUtils.getInstance().getDownloadStrRes();
            // A resource id of 0 from WindowUtils means none is set, so the ad install string is
            // used instead.
            if (downStrId == 0) {
                downStrId = R.string.download_btn_ad_install;
            }
            downloadStr = resources.getString(downStrId);
        }
        return downloadStr;
    }

    @Override
    public void loadStateStr(Context context) {

        // Does not call super.loadStateStr, so this override loads only the texts assigned here.
        appointmentText = context.getResources().getString(R.string.game_appointment);
        downloadFailText =  context.getResources().getString(R.string.download_btn_download_fail);
        resumeText = context.getResources().getString(R.string.download_btn_resume2);
        installingText = context.getResources().getString(R.string.download_btn_installing);
        reinstallText = context.getResources().getString(R.string.download_btn_reinstall);
        //添加即刻预约游戏按钮样式
        immediateAppointmentText = context.getResources().getString(R.string.download_btn_immediately_appointment_game);
        appointmentGameText = context.getResources().getString(R.string.download_btn_appointment_game);

        // 打开文案
        setSupportDeeplink(supportDeeplink);
    }

    @Override
    public void setSupportDeeplink(boolean supportDeeplink){
        this.supportDeeplink = supportDeeplink;
        if(supportDeeplink){
            openText = getContext().getResources().getString(R.string.download_btn_open_detail);
        } else {
            openText = getContext().getResources().getString(R.string.download_btn_open);
        }
    }

    @Override
    public int getBtnType() {
        return 3;
    }
}
