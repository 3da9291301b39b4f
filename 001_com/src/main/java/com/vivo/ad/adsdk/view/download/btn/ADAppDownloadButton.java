/*
 * Base for the ad download buttons: it loads the state labels from string resources and chooses
 * the install or open label according to deeplink support. loadStrings fills the text fields, then
 * runs setSupportDeeplink again with the stored flag so openText matches it. getDownloadStr
 * returns the open-detail label and moves state to 13 when the ad is not a download ad but
 * supports deeplinks; otherwise it returns the ad install label.
 */
package com.vivo.ad.adsdk.view.download.btn;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.ad.adsdk.StringIds;

import java.util.Objects;

public class ADAppDownloadButton extends AppDownloadButton {

    /**
     * Read by getDownloadStr and set by setSupportDeeplink; it is false until setSupportDeeplink
     * is called with true.
     */
    public boolean supportDeeplink;

    public ADAppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGrayFilter();
    }

    public ADAppDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGrayFilter();
    }

    @Override
    public int getBtnType() {
        return 3;
    }

    @Override
    public CharSequence getDownloadStr() {
        CharSequence installStr;
        Resources res = getContext().getResources();
        if(!isDownloadAd && supportDeeplink) {
            // Getting the label also changes state: a non-download ad with deeplink support moves
            // to state 13.
            state = 13;
            installStr = res.getString(StringIds.download_btn_open_detail);
        } else {
            // Throws NullPointerException if QCrashUtils.initNetClient() returns null. The result is otherwise unused.
            Objects.requireNonNull(QCrashUtils.initNetClient());
            installStr = res.getString(StringIds.download_btn_ad_install);
        }
        return installStr;
    }

    @Override
    public void loadStrings(Context context) {
        gameAppointmentText = context.getResources().getString(StringIds.game_appointment);
        downloadFailText = context.getResources().getString(StringIds.download_btn_download_fail);
        resumeText = context.getResources().getString(StringIds.download_btn_resume2);
        installingText = context.getResources().getString(StringIds.download_btn_installing);
        reinstallText = context.getResources().getString(StringIds.download_btn_reinstall);
        immediateAppointmentText = context.getResources().getString(StringIds.download_btn_immediately_appointment_game);
        appointmentText = context.getResources().getString(StringIds.download_btn_appointment_game);
        // Reapplies the stored flag so openText is rebuilt from resources together with the other
        // labels.
        setSupportDeeplink(supportDeeplink);
    }

    @Override
    public void setSupportDeeplink(boolean supportDeeplink) {
        this.supportDeeplink = supportDeeplink;
        // true selects the open-detail label; false selects the plain open label.
        if(supportDeeplink) {
            openText = getContext().getResources().getString(StringIds.download_btn_open_detail);
        } else {
            openText = getContext().getResources().getString(StringIds.download_btn_open);
        }
    }

}
