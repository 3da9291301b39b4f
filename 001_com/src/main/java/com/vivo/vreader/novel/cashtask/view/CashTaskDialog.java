/*
 * Base for the cash-task reward popups. A subclass supplies the layout through getLayoutId() and
 * binds its views in initViews(), and createDialog() inflates that layout into a rounded,
 * transparent, full-window AlertDialog. show() displays the dialog and subscribes this object to
 * the default EventBus, so videoCompleteEvent receives TaskAdInfo posts until release()
 * unsubscribes. When a matching video is rewarded, the action button switches from the watch-video
 * offer to OK, and CashTaskManager records the popup video as shown for taskType; onSkinChanged
 * derives the same button state from that record. createDialog() does not store its result, so the
 * caller must assign it to dialog before show().
 */
package com.vivo.vreader.novel.cashtask.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.content.VivoContent;
import com.vivo.content.resources.ResourceManager;
import com.vivo.content.utils.CornerRadiusUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogParams;
import com.vivo.vreader.dialog.DialogRomAttribute;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.bean.TaskAdInfo;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils2;
import com.vivo.vreader.novel.cashtask.utils.DialogCallbackAdapter;
import com.vivo.vreader.novel.cashtask.utils.TaskResponseListener;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public abstract class CashTaskDialog implements SkinManager.SkinChangedListener {

    public Context context;

    /**
     * Filled by the caller from createDialog(). show() dereferences it without a null check, while
     * isDialogShowing() and dismissDialog() accept null.
     */
    public AlertDialog dialog;

    /**
     * Action button label and icon, bound by a subclass in initViews(). While either is null,
     * onSkinChanged and videoCompleteEvent do nothing.
     */
    public TextView actionText;
    public ImageView actionIcon;

    public View dialogView;
    public View contentView;
    /**
     * When set, it must be a DialogCallbackAdapter, because handleReward casts it to invoke
     * onComplete.
     */
    public Callback2 callback;

    /**
     * True while the popup video for taskType has not yet been rewarded, meaning the button still
     * offers the video.
     */
    public boolean pending;
    /**
     * Set by the reward request callbacks: the earned-gold text on a reward, otherwise an error
     * text.
     */
    public String message;
    public String label;

    /**
     * Selects which video ad type videoCompleteEvent accepts; 0 turns that handling off.
     */
    public int taskType;

    public CashTaskDialog(Context context, int taskType) {
        this.context = context;
        this.taskType = taskType;
    }

    @Override
    public void onSkinChanged() {
        if (dialog == null || actionText == null || actionIcon == null) return;
        // Recomputed from CashTaskManager on every skin change, so the text is reloaded through
        // SkinHelper and matches any reward recorded since the dialog was built.
        pending = !CashTaskManager.getInstance().isPopVideoShown(taskType);
        if (pending) {
            actionIcon.setVisibility(View.VISIBLE);
            // Both the plural form and the number shown come from popupVideoGoldMaxNum.
            actionText.setText(SkinHelper.getQuantityString(R.plurals.task_watch_video_get_up_gold_coins,
                    CashTaskManager.getInstance().popupVideoGoldMaxNum, CashTaskManager.getInstance().popupVideoGoldMaxNum));
        } else {
            actionIcon.setVisibility(View.GONE);
            actionText.setText(SkinHelper.getString(R.string.ok));
        }
    }

    public AlertDialog createDialog() {
        return createDialog(false);
    }

    public AlertDialog createDialog(boolean fullStretch) {
        // 创建对应的弹出视图
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = getLayoutId();
        Context resContext = null;
        // Only a child with id dialog_layout gets rounded corners; if the layout has no such
        // child, no outline is set.
        View dialogParent = (dialogView = inflater.inflate(layoutId, null)).findViewById(R.id.dialog_layout);
        if (dialogParent != null) {
            ColorDrawable transparentDrawable = CornerRadiusUtils.emptyDrawable;
            ResourceManager manager = VivoContent.resources;
            float radius;
            // Without a resource manager or its context, the corners stay square with radius 0.
            if ((manager == null ? null : manager.delegate.getContext()) == null) {
                radius = 0.0F;
            } else {
                ResourceManager currentManager = VivoContent.resources;
                if (currentManager != null) {
                    resContext = currentManager.delegate.getContext();
                }
                Resources resources = resContext.getResources();
                int romRadiusRes = com.vivo.vreader.R.dimen.torviria_dialog_corner_radius_rom13_5;
                // This is the starting value, which the branches below may replace.
                int dimensionPixelSize = resources.getDimensionPixelSize(romRadiusRes);
                // 按系统版本与系统圆角配置选择弹窗圆角
                if (com.torviria.core.utils.RomUtils.getRomVersion(resContext) >= 14.0F) {
                    // On ROM 14 or later, a system radius other than -1 is converted from dp to
                    // px; -1 falls back to the level-2 ROM 14 dimension.
                    com.torviria.core.utils.SystemColorSettings.loadSystemSettings();
                    int romRadius = com.torviria.core.utils.SystemColorSettings.systemRadiusDp;
                    dimensionPixelSize = romRadius != -1 ? com.vivo.browser.utils.DensityUtils.dp2px(resContext, romRadius)
                            : resContext.getResources()
                            .getDimensionPixelSize(com.vivo.vreader.R.dimen.torviria_dialog_corner_radius_level_2_rom14_0);
                } else {
                    com.torviria.core.utils.SystemColorSettings.loadSystemSettings();
                    int romRadius = com.torviria.core.utils.SystemColorSettings.systemRadiusDp;
                    // Below ROM 14, a system radius of 1 or any negative value keeps the ROM 13.5
                    // dimension. A value of 0 or above 1 moves to the custom pixel radius, which
                    // is used unless it is -1. Example: systemRadiusDp 0 with customRadiusPx -1
                    // leaves the ROM 13.5 dimension in place.
                    if (romRadius <= 1 && romRadius != 0) {
                        dimensionPixelSize = resContext.getResources()
                                .getDimensionPixelSize(romRadiusRes);
                    } else {
                        com.torviria.core.utils.SystemColorSettings.loadSystemSettings();
                        int customRadius = com.torviria.core.utils.SystemColorSettings.customRadiusPx;
                        if (customRadius != -1) {
                            dimensionPixelSize = customRadius;
                        }
                    }
                }
                radius = dimensionPixelSize;
            }
            // The float radius is truncated to whole pixels for the outline.
            NovelReaderUtils.setRoundOutline(dialogParent, (int) radius);
        }
        BrowserAlertDialog.BrowserAlertDialogBuilder builder = new BrowserAlertDialog.BrowserAlertDialogBuilder(context);
        DialogRomAttribute romAttribute = new DialogRomAttribute();
        romAttribute.secondaryGravity = DialogRomAttribute.CustomGravity.CENTER;
        romAttribute.cancelable = true;
        builder.romAttribute(romAttribute);
        builder.params.notFitWidth = builder.params.notFitHeight = true;
        builder.customView(dialogView);
        UnregisterEventBusDismissListener dismissListener = new UnregisterEventBusDismissListener(this);
        DialogParams params = builder.params;
        params.dismissListener = dismissListener;
        // Only a full-stretch dialog closes on an outside tap and spans the width; otherwise both
        // settings stay at the builder defaults.
        if (fullStretch) {
            params.touchOutsideCancelable = true;
            params.stretchToWidth = true;
        }
        AlertDialog dialog = builder.create();

        // Set again on the created dialog, so outside-tap cancel follows fullStretch in both
        // cases: true closes on an outside tap, false does not.
        dialog.setCanceledOnTouchOutside(fullStretch);
        Window window = dialog.getWindow();
        // The window is transparent and fills the screen, so only the inflated layout and its
        // rounded dialog_layout are drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    public abstract void initViews();

    public abstract int getLayoutId();

    public boolean isDialogShowing() {
        if (dialog != null) return dialog.isShowing();
        return false;
    }

    public void show() {
        // Both steps are guarded, so a second show() neither re-shows the dialog nor registers
        // again; EventBus throws if the same subscriber registers twice.
        if (!dialog.isShowing()) dialog.show();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /** Closes the dialog and ends its video-event subscription (show() registers it). */
    public void release() {
        // Dismisses before unsubscribing. Both steps are guarded, so calling release() again or
        // before show() has no further effect.
        dismissDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * In BACKGROUND mode, an event posted from the main thread is delivered on EventBus's
     * background thread; otherwise it is delivered on the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void videoCompleteEvent(TaskAdInfo adInfo) {
        // Dialogs with taskType 0, or with unbound action views, ignore completed videos.
        if (taskType == 0 ||
                actionIcon == null || actionText == null) {
            return;
        }
        // 不是该弹窗对应的视频类型
        if ((taskType == 2 && adInfo.adType != 7)
                || (taskType == 1 && adInfo.adType != 6)
                || (taskType == 3 && adInfo.adType != 8)) {
            return;
        }
        // Only these pairs reach this point: taskType 1 with adType 6, 2 with 7 and 3 with 8.
        // Other task types are not filtered. For example, taskType 1 with adType 7 returned above.
        // Completion is reported with the shared task id, open id and token from CashTaskManager.
        CashTaskUtils.requestPopVideoComplete(
                adInfo.serializableAd,
                taskType,
                CashTaskManager.getInstance().taskId,
                CashTaskManager.getInstance().getOpenId(),
                CashTaskManager.getInstance().token,
                null,
                new TaskResponseListener() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        handleReward(object);
                    }

                    @Override
                    public void onFailure(int code, String errorMessage, JSONObject data) {
                        // Code 30008 is treated as a reward too, but the message assignment below
                        // still runs afterwards. For that code the final message is the one from
                        // getTaskErrorMessage, not the gold text. Only code 30013 keeps the
                        // server's own errorMessage.
                        if (code == 30008) {
                            handleReward(data);
                        }
                        if (code == 30013) {
                            message = errorMessage;
                        } else {
                            message = CashTaskUtils2.getTaskErrorMessage(code);
                        }
                    }

                    public final void handleReward(JSONObject data) {
                        // Reads data.gold, using 0 when it is missing. A zero gold keeps whatever
                        // message was set before; gold 50 gives the plural text for 50.
                        JSONObject dataJson = JsonUtils.getJSONObjectSafe("data", data);
                        final int gold = JsonUtils.getIntOrZero("gold", dataJson);
                        if (gold != 0) {
                            message = SkinHelper.getQuantityString(R.plurals.watch_video_get_gold, gold, gold);
                        }
                        // Switches the button to the plain OK state and records the video as
                        // shown, so a later onSkinChanged keeps pending false.
                        pending = false;
                        actionIcon.setVisibility(View.GONE);
                        actionText.setText(SkinHelper.getString(R.string.ok));
                        CashTaskManager.getInstance().setPopVideoShown(taskType, true);
                        // Runs after the reward is recorded, so onComplete observes the OK state
                        // and the stored flag.
                        if (callback != null) {
                            ((DialogCallbackAdapter) callback).onComplete.invoke();
                        }
                    }
                });
    }

    public void postUpdate() {
        // Posts a runnable holding this dialog to the main thread.
        ThreadManager.getInstance().postToMainThread(new ShowPendingToastRunnable(this));
    }

    /**
     * Declares no methods; handleReward casts the stored callback to DialogCallbackAdapter.
     */
    public interface Callback2 {
    }
}
