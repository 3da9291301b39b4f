/*
 * Holds the sign-in state of the current day and the per-day gold configuration. Setting the day's
 * flag to true also clears a pending noon reminder through the welfare tips manager.
 */
package com.vivo.vreader.novel.cashtask.bean;

import com.vivo.vreader.SingleClassKt;
import com.vivo.vreader.novel.WelfareRemindManager;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;

import java.io.Serializable;
import java.util.List;

public class SignInConfig implements Serializable {
    /**
     * 当日签到是否签到标志
     */
    private boolean currentDaySignInFlag;
    /**
     * 每日金币配置
     */
    private List<SignInDayConfig> dailyGoldNumConfigs;

    public boolean getCurrentDaySignInFlag() {
        return currentDaySignInFlag;
    }

    /**
     * Java deserialization writes currentDaySignInFlag directly, so a restored object does not run
     * the reminder side effect below.
     */
    public void setCurrentDaySignInFlag(boolean currentDaySignInFlag) {
        this.currentDaySignInFlag = currentDaySignInFlag;
        // 签过到 移除提示
        if (currentDaySignInFlag) {
            WelfareRemindManager tipsManager = SingleClassKt.getWelfareTipsManager();
            // Other reminder states are left alone, and only a pending noon reminder is reset.
            if (tipsManager.getRemindState() == WelfareRemindManager.REMIND_NOON) {
                // resetRemindState stores "1_" followed by the current epoch millis as the
                // dismiss info of the current openId, clears the state and refreshes the tips.
                tipsManager.resetRemindState();
            }
        }
    }

    public List<SignInDayConfig> getDailyGoldNumConfigs() {
        return dailyGoldNumConfigs;
    }

    public void setDailyGoldNumConfigs( List<SignInDayConfig> dailyGoldNumConfigs) {
        this.dailyGoldNumConfigs = dailyGoldNumConfigs;
    }


    /**
     * One entry per day in dailyGoldNumConfigs, with public fields that are read and written
     * directly.
     */
    public static class SignInDayConfig implements Serializable{

        public int days;
        public int goldNum;
        /**
         * 0金币不显示 1金币显示
         */
        public boolean showGoldNum;

        public boolean signInFlag;
        public String signInIcon;
        public String signOutIcon;
    }

    /**
     * Clears the flag directly, bypassing the setter, so the tips manager is not touched.
     */
    public void reset() {
        currentDaySignInFlag = false;
    }
}
