/*
 * Shows an app download button whose label follows the download and install state. updateStatus
 * turns a DownloadInfo status code into an internal state and a label, and recomputes progress on
 * the way. setInitState and reset set the idle, installed and reinstall states directly. init
 * loads the label strings once from resources, and applyTextWithColor paints them with a skin- and
 * night-mode-dependent color, either as one color or as a pressed-state list. On finger up,
 * onTouchEvent reads the current state and calls the matching AppDownloadListener callback, so the
 * state written by the status methods decides what a tap does.
 */
package com.vivo.content.common.download.app;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.browser.utils.DrawableUtils;
import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.content.base.utils.WindowUtils;

public class AppRecommendDownloadBtn extends BaseAppDownloadButton {

    public String downloadFailStr;
    public String resumeStr;
    public String pauseStr;
    public String installingStr;
    public String reinstallStr;
    public String openStr;
    /**
     * When true, the default, applyTextWithColor gives the text a color list with a pressed color.
     * When false, it gets one fixed color.
     */
    public boolean needSelector = true;
    public AppRecommendDownloadBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppRecommendDownloadBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Both constructors call this after the base constructor, so the strings exist before the
     * first setText. The first label is the install text, which checkNeedShowCustomText may then
     * replace with the custom text.
     */
    public final void init(Context context) {
        loadStateStr(context);
        setText(this.getDownloadStr());
        checkNeedShowCustomText();
    }


    /**
     * Caches the labels that updateStatus and setInitState show. They are read once from the given
     * context, so they are not looked up again later.
     */
    public void loadStateStr(Context context) {
        context.getResources().getString(com.vivo.content.common.download.R.string.download_btn_install);
        this.downloadFailStr = context.getResources().getString(com.vivo.content.common.download.R.string.download_btn_download_fail_short);
        this.resumeStr = context.getResources().getString(com.vivo.content.common.download.R.string.download_btn_resume);
        this.pauseStr = context.getResources().getString(com.vivo.content.common.download.R.string.download_menu_pause);
        this.installingStr = context.getResources().getString(com.vivo.content.common.download.R.string.download_btn_installing);
        this.reinstallStr = context.getResources().getString(com.vivo.content.common.download.R.string.download_btn_reinstall_short);
        this.openStr = context.getResources().getString(com.vivo.content.common.download.R.string.download_btn_open);
    }

    public final void applyTextWithColor(TextView tv, CharSequence text){

        // Both branches pick the same base color. It starts as a fixed default. With skinning on,
        // it is replaced by one of two skin colors chosen by night mode. With skinning off, it
        // becomes white at night.
        if (!needSelector) {
            int color = Color.parseColor("#456FFF");
            if (SkinModeHelper.isSkinEnabled()) {
                color = DrawableUtils.isNightMode() ?
                        SkinResourceUtils.getColor(com.vivo.browser.common.support.R.color.download_recommend_bg_color) :
                        SkinResourceUtils.getColor(com.vivo.browser.common.support.R.color.personal_task_undone_text_color);
            } else {
                if(DrawableUtils.isNightMode()){
                    color =  Color.parseColor("#FFFFFF");
                }
            }
            tv.setTextColor(color);

        } else {
            ColorStateList colors;
            int normalColor, pressedColor, disableColor;

            int color = Color.parseColor("#456FFF");
            if (SkinModeHelper.isSkinEnabled()) {
                color = DrawableUtils.isNightMode() ?
                        SkinResourceUtils.getColor(com.vivo.browser.common.support.R.color.download_recommend_bg_color) :
                        SkinResourceUtils.getColor(com.vivo.browser.common.support.R.color.personal_task_undone_text_color);
            } else {
                if (DrawableUtils.isNightMode()) {
                    color = Color.parseColor("#FFFFFF");
                }
            }

            normalColor = color;
            // The base color is the normal entry of the color list. The pressed entry comes from
            // the skin's pressed text color, and the disabled entry is 0.
            pressedColor = SkinResourceUtils.getColor(com.vivo.browser.common.support.R.color.global_textcolor_pressed);
            disableColor = 0;

            colors = SkinResourceUtils.createColorStateList(normalColor, pressedColor, disableColor);
            tv.setTextColor(colors);
        }
        tv.setText(text);
    }

    @Override
    public int getBtnType() {
        return 1;
    }

    public void setNeedSelector(boolean needSelector) {
       this.needSelector = needSelector;
    }

    /**
     * Uses the install-text resource id from WindowUtils and falls back to download_btn_install
     * when that id is 0, so getInstallTextRes() returning 0 gives the default install label.
     */
    public String getDownloadStr() {
        Resources res = this.getContext().getResources();
        int titleType = WindowUtils.getInstance().getInstallTextRes();

        if (titleType == 0) {
            titleType = com.vivo.content.common.download.R.string.download_btn_install;
        }

        return res.getString(titleType);
    }

    @Override
    public void reset() {
        this.setInitState(0);
    }

    @Override
    public void setInitState(int state) {
        // Stops any running loading animation before moving to a settled state.
        DownloadNotifyManager.getInstance().removeCallbacks(this.animRunnable);
        // State 0 is idle with the install label. State 1 first notifies onInstallSuccess and then
        // shows the open label. State 8 shows reinstall and sets progress back to 0. Any other
        // value leaves state and label unchanged.
        if (state == 0) {
            this.state = 0;
            this.setText(this.getDownloadStr());
            this.checkNeedShowCustomText();
        } else if (1 == state) {
            this.state = 1;
            if (this.appDownloadListener != null) {
                this.appDownloadListener.onInstallSuccess();
            }

            this.setText(this.openStr);
            this.checkNeedShowCustomText();
        } else if (8 == state) {
            this.state = 8;
            this.setText(this.reinstallStr);
            this.progress = 0;
        }

    }

    @Override
    public void updateStatus(DownloadInfo downloadInfo) {
        // Remembered so that onPackageInstalled can recognise the install of this package.
        this.downloadPackageName = downloadInfo.packageName;
        // When totalBytes is missing but sizeKb is known, the size is estimated at 1000 bytes per
        // KB, so sizeKb 2048 gives totalBytes 2048000. The passed DownloadInfo itself is modified.
        if (downloadInfo.totalBytes <= 0L && downloadInfo.sizeKb > 0L) {
            downloadInfo.totalBytes = downloadInfo.sizeKb * 1000L;
        }

        // Progress is a whole percent: currentBytes 512000 of totalBytes 2048000 gives 25. If
        // totalBytes is still 0, the previous progress is kept. Values above 100 are clamped to
        // 100.
        if (downloadInfo.totalBytes > 0L) {
            this.progress = (int)(downloadInfo.currentBytes * 100L / downloadInfo.totalBytes);
        }

        if (this.progress > 100) {
            this.progress = 100;
        }

        // Status to state: 1 becomes 2 with the pause label; 8 becomes 10 and 3 becomes 4, both
        // with the resume label; 2 becomes 3 with the failure label; 7 becomes 1 with the open
        // label; 0 becomes 7 with the resume label; 6 becomes 8 with the reinstall label; 4 and 5
        // both become 5 with the installing label. Any other status leaves state and label
        // untouched.
        if (1 == downloadInfo.status) {
            this.state = 2;
            this.applyTextWithColor(this, this.pauseStr);
        } else if (8 == downloadInfo.status) {
            this.state = 10;
            this.applyTextWithColor(this, this.resumeStr);
        } else if (2 == downloadInfo.status) {
            this.state = 3;
            this.applyTextWithColor(this, this.downloadFailStr);
        } else if (4 != downloadInfo.status && 5 != downloadInfo.status) {
            if (7 == downloadInfo.status) {
                this.state = 1;
                this.applyTextWithColor(this, this.openStr);
                // The animation is stopped once the app can be opened.
                DownloadNotifyManager.getInstance().removeCallbacks(this.animRunnable);
            } else if (3 == downloadInfo.status) {
                this.state = 4;
                this.applyTextWithColor(this, this.resumeStr);
            } else if (downloadInfo.status == 0) {
                this.state = 7;
                this.applyTextWithColor(this, this.resumeStr);
            } else if (6 == downloadInfo.status) {
                this.state = 8;
                this.applyTextWithColor(this, this.reinstallStr);
                DownloadNotifyManager.getInstance().removeCallbacks(this.animRunnable);
            }
        } else {
            // Only status 4 reports onDownloadSuccess. Status 5 shows the installing state without
            // that callback.
            if (4 == downloadInfo.status && this.appDownloadListener != null) {
                this.appDownloadListener.onDownloadSuccess();
            }

            this.state = 5;
            // Removing the runnable before posting it keeps exactly one self-rescheduling
            // animation chain running.
            DownloadNotifyManager.getInstance().removeCallbacks(this.animRunnable);
            DownloadNotifyManager.getInstance().post(this.animRunnable);
            this.applyTextWithColor(this, this.installingStr);
        }

    }

    /**
     * Does nothing here: the open label always comes from loadStateStr.
     */
    @Override
    public void setOpenStr(int openStrId) {
    }

    @Override
    public void setSupportDeeplink(boolean supportDeeplink) {
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The listener call is posted to the view's message queue, so it runs after this focus
        // callback returns. In state 1 it reports onOpenFail; in any other state it calls refresh
        // with the current state.
        if (hasWindowFocus) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    if (AppRecommendDownloadBtn.this.appDownloadListener != null) {
                        if (1 == AppRecommendDownloadBtn.this.state) {
                            AppRecommendDownloadBtn.this.appDownloadListener.onOpenFail();
                        } else {
                            AppRecommendDownloadBtn.this.appDownloadListener.refresh(AppRecommendDownloadBtn.this.state);
                        }

                    }
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the button is not pressable, the base TextView handles the event. Otherwise every
        // event is consumed. On ACTION_UP with a listener set, the current state picks the
        // callback: state 0 calls onSceneInstall for a scene download and onInstall otherwise, and
        // states 10 and 4 both call onResume.
        if (!this.isPressable()) {
            return super.onTouchEvent(event);
        } else {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
            } else if (action == MotionEvent.ACTION_UP && this.appDownloadListener != null) {
                if (this.state == 0) {
                    if (this.isSceneDownload) {
                        this.appDownloadListener.onSceneInstall();
                    } else {
                        this.appDownloadListener.onInstall();
                    }
                } else if (3 == this.state) {
                    this.appDownloadListener.onDownloadFail();
                } else if (10 == this.state) {
                    this.appDownloadListener.onResume();
                } else if (2 == this.state) {
                    this.appDownloadListener.onPause();
                } else if (4 == this.state) {
                    this.appDownloadListener.onResume();
                } else if (1 == this.state) {
                    this.appDownloadListener.onOpenApp();
                } else if (6 == this.state) {
                    this.appDownloadListener.onAppointment();
                } else if (7 == this.state) {
                    this.appDownloadListener.onDownloadAppointmentApp();
                } else if (8 == this.state) {
                    this.appDownloadListener.onInstallFail();
                }
            }

            return true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }
}
