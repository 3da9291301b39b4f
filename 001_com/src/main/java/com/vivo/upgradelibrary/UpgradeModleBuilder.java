/*
 * Keeps the upgrade library's dialog, download and reporting settings in private static fields, so
 * every value is process-wide and shared by all Builder instances. Builder setters, most of which
 * log the new value, delegate to the static methods ending in 2 or to setIsRemoveExitSetupButton;
 * each assigns its field and returns the stored value, and the static getters read the same
 * fields. Defaults come from the initializers, with the initial night mode chosen once at class
 * load. Setters return the same Builder for chaining, and the last write to a field wins.
 */
package com.vivo.upgradelibrary;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.interfaces.NightMode;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.utils.MaterialYouUtils;
import com.vivo.upgradelibrary.common.utils.NightModeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.DialogListener;

/**
 * 基本设置
 */
public class UpgradeModleBuilder {
    private static boolean sIsBuriedPointEnabled = true;//埋点上报开关
    private static boolean sIsToastEnabled = true;//版本为免升无可升时，进行toast弹窗
    private static int sNotifyProgressGap = 10;//通知栏通知时下载进度通知间隔

    private static int sIgnoreDays = 7; //忽略当前版本后再次提示的时间间隔，单位“天”
    /**
     * Evaluated once at class load: custom night mode when NightModeUtils requires it, otherwise
     * the system's automatic reversal.
     */
    private static NightMode sNightMode = NightModeUtils.isCustomNightModeRequired() ? NightMode.CUSTOM_NIGHT_MODE
            : NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE;
    private static String sCustomDialogStyle = "vivo_upgrade_dialog_sytle";
    private static DialogListener sDialogListener = null;//APP内弹窗监听弹窗交互和弹窗生命周期回调
    private static String sDownloadPath = "";//更新包路径
    private static boolean sIsCustomLayout = false;//是否使用自定义布局
    private static boolean sIsCustomXml = false;//是否使用 xml 自定义布局,默认使用 code 布局
    private static boolean sIsVivoStyleDialog = true;
    private static boolean sIsRemoveExitSetupButton = false;// 是否屏蔽后台升级弹窗的后台下载按钮

    /**
     * Public, so it can also be written directly, bypassing the Builder.
     */
    public static boolean displayOnlyOnMobile = false; //是否仅移动网络状态下才显示升级弹窗
    private static boolean sIsDisableLaunchAppStore =false;// 是否能不使用 AppStore 进行升级，默认使用

    private static boolean sIsSupportBigFont = true;//是否支持字体变大,默认支持
    private static boolean sIsSupportGlobalTheme = true;//是否支持全局 黑/白/跟随 设置
    private static boolean sIsSupportMaterialYou = false;//是否支持莫奈取色
    private static boolean sIsSupportDisplaySize=true;//是否支持屏幕分辨率切换

    private static boolean sIsReportBuried = true; //是否上报埋点
    private static boolean sIsInstallIgnoreUnknown = false;  //是否忽略安装未知来源错误弹窗
    private static boolean sIsNeedUpgradeActivityInNewTask = true; //升级页面是否需要跳转到新任务栈中

    /**
     * Carries no state of its own; each setter writes class-wide statics, so settings made through
     * one Builder are what every getter in the process returns.
     */
    public static class Builder {


        /**
         * Stored as given with no range check; the value is read back only through
         * getsNotifyProgressGap.
         */
        public Builder setNotifyProgressGap(int notifyProgressGap) {
            UpgradeLog.log("UpgradeModleBuilder", "=============  setNotifyProgressGap :" + notifyProgressGap + "=============");
            setNotifyProgressGap2(notifyProgressGap);
            return this;
        }

        public Builder setIgnoreDays(int sIgnoreDays) {
            UpgradeLog.log("UpgradeModleBuilder", "============= setIgnoreDays  :" + sIgnoreDays + "=============");
            setIgnoreDays2(sIgnoreDays);
            return this;
        }

        public Builder setNightMode(NightMode nightMode) {
            UpgradeLog.log("UpgradeModleBuilder", "============= setNightMode  :" + nightMode + "=============");
            // When the device requires custom night mode, a request for
            // SYSTEM_AUTO_REVERSE_NIGHT_MODE becomes CUSTOM_NIGHT_MODE; any other value, null
            // included, is stored unchanged.
            if (NightModeUtils.isCustomNightModeRequired() && nightMode == NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE) {
                nightMode = NightMode.CUSTOM_NIGHT_MODE;
            }
            setNightMode2(nightMode);
            return this;
        }

        public Builder setIsToastEnabled(boolean isToastEnabled) {
            UpgradeLog.log("UpgradeModleBuilder", "============= setIsToastEnabled  :" + isToastEnabled + "=============");
            setIsToastEnabled2(isToastEnabled);
            return this;
        }


        /**
         * 自定义弹窗样式，需要在 values 的 styles.xml 中自定义样式风格
         */
        public Builder setCustomDialogStyleXml(String customDialogStyle) {
            UpgradeLog.log("UpgradeModleBuilder", "============= setCustomDialogStyleXml :" + customDialogStyle + " =============");
            setCustomDialogStyleXml2(customDialogStyle);
            return this;
        }



        public Builder setDialogListener(DialogListener listener) {
            UpgradeLog.log("UpgradeModleBuilder", "=============  setDialogListener :" + listener + "=============");
            // null is stored as given, and getsDialogListener returns null until a listener is
            // set.
            setDialogListener2(listener);
            return this;
        }


        public Builder setDownloadFilePath(String downloadPath) {
            UpgradeLog.log("UpgradeModleBuilder", "=============  setDownloadFilePath :" + downloadPath + "=============");
            // Empty or null paths are stored as given; getsDownloadPath maps both to "".
            setDownloadFilePath2(downloadPath);
            return this;
        }

        public Builder setIsCustomLayout(boolean isCustomLayout) {
            UpgradeLog.log("UpgradeModleBuilder", "============= setIsCustomLayout  :" + isCustomLayout + "=============");
            setIsCustomLayout2(isCustomLayout);
            return this;
        }

        /**
         * Writes sIsReportBuried, read by issIsReportBuried, which is a separate flag from
         * sIsBuriedPointEnabled set by setBuriedPointEnabled; unlike most setters it does not log.
         */
        public Builder setSupportReportOverSea(boolean isReportBuried) {
            setSupportReportOverSea2(isReportBuried);
            return this;
        }

        /**
         * 是否忽略应用安装未知来源错误弹窗
         * @param isInstallIgnoreUnknown 默认弹窗  true:忽略弹窗
         */
        public Builder setInstallIgnoreUnknownSource(boolean isInstallIgnoreUnknown) {
            setInstallIgnoreUnknownSource2(isInstallIgnoreUnknown);
            return this;
        }

        /**
         * 移除升级后台下载按钮
         */
        public Builder setIsReomveExitSetupButton(boolean removeExitSetupButton) {
            // Delegates to the static setter without the 2 suffix and does not log.
            setIsRemoveExitSetupButton(removeExitSetupButton);
            return this;
        }


        public Builder setIsDisplayOnlyOnMobile(boolean displayOnlyOnMobile) {
            // Assigns the public static directly instead of through a static setter, and does not
            // log.
            UpgradeModleBuilder.displayOnlyOnMobile = displayOnlyOnMobile;
            return this;
        }
        /**
         * 设置为 true,即升级不通过 AppStore 进行升级
         */
        public Builder setIsDisableLaunchAppStore(boolean isDisableLaunchAppStore) {
            setIsDisableLaunchAppStore2(isDisableLaunchAppStore);
            return this;
        }

        public Builder setIsSupportBigFont(boolean isSupportBigFont) {
            UpgradeLog.log("UpgradeModleBuilder", "============= setIsSupportBigFont  :" + isSupportBigFont + "=============");
            setIsSupportBigFont2(isSupportBigFont);
            return this;
        }


        public Builder setIsSupportGlobalTheme(boolean isSupportGlobalTheme) {
            UpgradeLog.log("UpgradeModleBuilder", "============= setIsSupportThemeChangeAboveOS20  :" + isSupportGlobalTheme + "=============");
            setIsSupportGlobalTheme2(isSupportGlobalTheme);
            return this;
        }

        /**
         * 是否支持莫奈取色
         */
        public Builder setIsSupportMaterialYou(boolean isSupportMaterialYou) {
            UpgradeLog.log("UpgradeModleBuilder", "============= setIsSupportMaterialYou  :" + isSupportMaterialYou + "=============");
            // true is kept only when MaterialYouUtils reports support; on an unsupported device a
            // request for true stores false, while false is always stored.
            if(!MaterialYouUtils.isMaterialYouSupported()){
                isSupportMaterialYou = false;
            }
            setIsSupportMaterialYou2(isSupportMaterialYou);
            return this;
        }


        public Builder setBuriedPointEnabled(boolean isBuriedPointEnabled) {
            UpgradeLog.log("UpgradeModleBuilder", "============= setBuriedPointEnabled  :" + isBuriedPointEnabled + "=============");
            setBuriedPointEnabled2(isBuriedPointEnabled);
            return this;

        }

        /**
         * 是否开启原生弹窗样式，若关闭将开始使用弹框库原样式
         */
        public Builder setVivoStyleDialog(boolean isVivoStyleDialog) {
            UpgradeLog.log("UpgradeModleBuilder", "=============  setVivoStyleDialog :" + isVivoStyleDialog + "=============");
            setVivoStyleDialog2(isVivoStyleDialog);
            return this;
        }

        /**
         * 是否支持分辨率调节
         */
        public Builder setIsSupportDisplaySize(boolean isSupportDisplaySize) {
            UpgradeLog.log("UpgradeModleBuilder", "============= sIsSupportDisplaySize  :" + isSupportDisplaySize + "=============");
            setIsSupportDisplaySize2(isSupportDisplaySize);
            return this;
        }

        public Builder setIsNeedUpgradeActivityInNewTask(boolean isNeedUpgradeActivityInNewTask) {
            UpgradeLog.log("UpgradeModleBuilder", "============= sIsSupportDisplaySize  :" + isNeedUpgradeActivityInNewTask + "=============");
            setIsNeedUpgradeActivityInNewTask2(isNeedUpgradeActivityInNewTask);
            return this;
        }
    }



    /**
     * An assignment expression yields the assigned value, so each static setter returns what it
     * wrote; the Builder discards that result.
     */
    public static boolean setBuriedPointEnabled2(boolean isBuriedPointEnabled) {
        return sIsBuriedPointEnabled = isBuriedPointEnabled;

    }

    /**
     * Toast switch for the no-upgrade-available case, true by default.
     */
    public static boolean issToastEnabled() {
        return sIsToastEnabled;
    }

    public static boolean setIsToastEnabled2(boolean isToastEnabled) {
        return sIsToastEnabled = isToastEnabled;
    }

    public static int setNotifyProgressGap2(int notifyProgressGap) {
        return sNotifyProgressGap = notifyProgressGap;
    }

    public static int setIgnoreDays2(int sIgnoreDays) {
        // The parameter shadows the static field, so the class qualifier is what makes the
        // assignment reach the static rather than the parameter.
        return UpgradeModleBuilder.sIgnoreDays = sIgnoreDays;
    }

    /**
     * Stores the value with no substitution, so calling it directly skips the custom night mode
     * replacement done in Builder.setNightMode.
     */
    public static NightMode setNightMode2(NightMode nightMode) {
        return sNightMode = nightMode;
    }

    public static String setCustomDialogStyleXml2(String customDialogStyle) {
        return sCustomDialogStyle = customDialogStyle;
    }
    public static DialogListener setDialogListener2(DialogListener listener) {
        return sDialogListener = listener;
    }

    public static String setDownloadFilePath2(String downloadPath) {
        return sDownloadPath = downloadPath;
    }

    public static boolean setIsCustomLayout2(boolean isCustomLayout) {
        return sIsCustomLayout = isCustomLayout;
    }

    public static boolean setIsDisableLaunchAppStore2(boolean isDisableLaunchAppStore) {
        return sIsDisableLaunchAppStore = isDisableLaunchAppStore;
    }

    public static boolean setIsSupportBigFont2(boolean isSupportBigFont) {
        return sIsSupportBigFont = isSupportBigFont;
    }

    public static boolean setIsSupportGlobalTheme2(boolean isSupportGlobalTheme) {
        return sIsSupportGlobalTheme = isSupportGlobalTheme;
    }

    /**
     * Calling this directly skips the MaterialYouUtils support check done in
     * Builder.setIsSupportMaterialYou, so true is stored even on unsupported devices.
     */
    public static boolean setIsSupportMaterialYou2(boolean isSupportMaterialYou) {
        return UpgradeModleBuilder.sIsSupportMaterialYou = isSupportMaterialYou;
    }

    public static boolean setIsSupportDisplaySize2(boolean isSupportDisplaySize) {
        return sIsSupportDisplaySize = isSupportDisplaySize;
    }

    /**
     * Same shadowing as setIgnoreDays2: only the class qualifier targets the static field.
     */
    public static boolean setIsRemoveExitSetupButton(boolean sIsRemoveExitSetupButton){
        return UpgradeModleBuilder.sIsRemoveExitSetupButton = sIsRemoveExitSetupButton;
    }

    public static boolean getIsDisableLaunchAppStore() {
        return sIsDisableLaunchAppStore;
    }

    public static boolean getIsReomveExitSetupButton(){
        return sIsRemoveExitSetupButton;
    }

    public static NightMode getNightMode() {
        return sNightMode;
    }

    public static String getsCustomDialogStyle() {
        return sCustomDialogStyle;
    }

    public static DialogListener getsDialogListener() {
        return sDialogListener;
    }

    public static String getsDownloadPath() {
        // Maps both null and "" to "", so callers never receive null.
        return TextUtils.isEmpty(sDownloadPath) ? "" : sDownloadPath;
    }


    /**
     * Interval in days before an ignored version is offered again; 7 unless changed.
     */
    public static int getsIgnoreDays() {
        return sIgnoreDays;
    }

    public static int getsNotifyProgressGap() {
        return sNotifyProgressGap;
    }

    /**
     * False by default and changed only through setInstallIgnoreUnknownSource2, which the Builder
     * calls.
     */
    public static boolean isInstallIgnoreUnknown() {
        return sIsInstallIgnoreUnknown;
    }

    public static boolean setInstallIgnoreUnknownSource2(boolean isInstallIgnoreUnknown) {
        return UpgradeModleBuilder.sIsInstallIgnoreUnknown = isInstallIgnoreUnknown;
    }

    public static boolean issIsReportBuried() {
        return sIsReportBuried;
    }

    public static boolean setSupportReportOverSea2(boolean isReportBuried) {
        return sIsReportBuried = isReportBuried;
    }

    public static boolean issIsCustomLayout() {
        return sIsCustomLayout;
    }

    public static boolean isDisplayOnlyOnMobile() {
        return displayOnlyOnMobile;
    }

    public static boolean isSupportBigFont() {
        return sIsSupportBigFont;
    }

    public static boolean isSupportGlobalTheme() {
        return sIsSupportGlobalTheme;
    }

    public static boolean isSupportMaterialYou() {
        return sIsSupportMaterialYou;
    }

    public static boolean issIsVivoStyleDialog() {
        return sIsVivoStyleDialog;
    }

    public static boolean setVivoStyleDialog2(boolean isVivoStyleDialog) {
        return sIsVivoStyleDialog = isVivoStyleDialog;
    }


    public static boolean isSupportDisplaySize() {
        return sIsSupportDisplaySize;
    }

    public static boolean issCustomXML() {
        return sIsCustomXml;
    }

    public static boolean setIsNeedUpgradeActivityInNewTask2(boolean isNeedUpgradeActivityInNewTask) {
        return sIsNeedUpgradeActivityInNewTask = isNeedUpgradeActivityInNewTask;
    }

    public static boolean issNeedUpgradeActivityInNewTask() {
        return sIsNeedUpgradeActivityInNewTask;
    }
}
