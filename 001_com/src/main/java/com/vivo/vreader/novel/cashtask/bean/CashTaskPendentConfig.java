/*
 * Describes one floating pendant from the server and decides whether it may show now. isValid
 * combines seven checks: time window, last click, last close, image, login, fortune state and
 * device. The position methods say which pages it belongs to. Click and close times are the local
 * part. update copies them from another config. updateLastClickTime and updateLastCloseTime change
 * them and then call PendantConfigManager's updateStoredConfig.
 */
package com.vivo.vreader.novel.cashtask.bean;

import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.utils.DateUtils;
import com.vivo.vreader.common.utils.JsonMapUtils;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.floatview.PendantConfigManager;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.io.Serializable;
import java.util.List;

public class CashTaskPendentConfig implements Serializable {

    /**
     * Key looked up in the map parsed from jumpLink by isDailyDialogValid.
     */
    public static final String WEEX_DAILY_DIALOG = "weexDailyDialog";

    /**
     * 浮标任务类型：0:视频任务 1：无广告任务 2：财神福利
     */
    private int taskType;

    private String image;

    private boolean closeable;

    // 浮标在哪类页面展示，shelf：书架，book：书籍商店, category:分类: listen:有声
    private List<String> positions;

    // 策略名称
    private String strategyName;

    // 浮标活动开始时间
    private long startTime;

    // 浮标活动结束时间
    private long endTime;

    /**
     * 浮标上次点击时间
     */
    private long lastClickTime;

    /**
     * 浮标上次关闭时间
     */
    private long lastCloseTime;

    /**
     * 点击是否只有当天有效
     */
    private boolean isPermanent;

    // 跳转地址
    private String jumpLink;

    /**
     * 弹窗出现频率 单位：天
     */
    private int intervalTime;

    // 浮标id 服务端返回
    private String configId;

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public List<String> getPositions() {
        return positions;
    }

    public void setPositions(List<String> positions) {
        this.positions = positions;
    }

    public String getStrategyName() {
        return strategyName;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    public long getLastCloseTime() {
        return lastCloseTime;
    }

    public void setLastCloseTime(long lastCloseTime) {
        this.lastCloseTime = lastCloseTime;
    }

    public boolean isPermanent() {
        return isPermanent;
    }

    /**
     * Returns the same field as isPermanent; setIsPermanent and setPermanent both write it.
     */
    public boolean getIsPermanent() {
        return isPermanent;
    }

    public void setIsPermanent(boolean isPermanent) {
        this.isPermanent = isPermanent;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }


    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setPermanent(boolean permanent) {
        isPermanent = permanent;
    }
    /**
     * 类型校验
     */
    public boolean isTypeCashValid() {
        // Type 0 needs a logged-in user; every other type passes.
        return (taskType != 0 || CashTaskManager.getInstance().isLoggedIn());
    }

    /**
     * 素材校验
     */
    public boolean isMaterialValid() {
        // Type 2 is the only type that may have an empty image.
        return taskType == 2 || !TextUtils.isEmpty(image);
    }

    /**
     * 时间校验
     */

    public boolean isTimeValid() {
        // Half-open window: valid from startTime up to but not including endTime. With both left
        // at 0, it is never valid.
        return startTime <= TimeSource.INSTANCE.now() && TimeSource.INSTANCE.now() < endTime;
    }

    /**
     * 点击校验
     */
    public boolean isClickValid() {
        // When isPermanent is set, a click hides the pendant for the rest of that day only:
        // clicked today gives false, clicked yesterday gives true. When isPermanent is clear, this
        // check always passes.
        return !isPermanent || !DateUtils.isSameDay(lastClickTime, TimeSource.INSTANCE.now());
    }

    /**
     * 关闭校验
     * 可关闭的配置需距上次关闭满 intervalTime 天才有效
     */
    public boolean isCloseValid() {
        // intervalTime is widened to long before multiplying, so large values do not overflow int;
        // 3 days gives 259,200,000 ms. A non-closeable config, or one with lastCloseTime 0,
        // passes.
        return !closeable || TimeSource.INSTANCE.now() - lastCloseTime >= ((long) intervalTime) * 24 * 60 * 60 * 1000;
    }

    /**
     * 财神校验
     */
    public boolean isTypeFortuneValid() {
        // Type 2 passes only when all three hold: the stored fortune flag for the current openId
        // is false, the user is logged in, and the key_daily_fortune_config_is_empty preference is
        // true. Other types pass.
        return taskType != 2 || (!CashTaskPrefs.getFortuneShowTime(CashTaskManager.getInstance().getOpenId())
                && CashTaskManager.getInstance().isLoggedIn()
                && BookshelfSp.SP.getBoolean("key_daily_fortune_config_is_empty", false));
    }

    /**
     * jumpLink 中 weexDailyDialog 为 true 时，在可折叠设备上无效
     */
    public boolean isDailyDialogValid() {
        // Boolean.parseBoolean returns false for a missing or non-true value, so the foldable
        // check only matters when weexDailyDialog is true.
        return !Boolean.parseBoolean(JsonMapUtils.parseJsonMap(jumpLink).get(WEEX_DAILY_DIALOG))
                || !AdSdkUtils.isFoldableDevice();
    }

    /**
     * 此配置是否用于书籍商店浮标
     */
    public boolean isShowAtBookStore() {
        // The position checks match exact strings: book, shelf, category and listen.
        return !GeneralUtils.isListEmpty(positions) && positions.contains("book");
    }

    /**
     * 此配置是否用于书架浮标
     */
    public boolean isShowAtBookShelf() {
        return !GeneralUtils.isListEmpty(positions) && positions.contains("shelf");
    }
    /**
     * 此配置是否用于分类浮标
     */
    public boolean isShowAtCategory() {
        return !GeneralUtils.isListEmpty(positions) && positions.contains("category");
    }
    /**
     * 此配置是否用于听书浮标
     */
    public boolean isShowAtListen() {
        return !GeneralUtils.isListEmpty(positions) && positions.contains("listen");
    }

    /**
     * 有效时才显示
     */
    public boolean isValid() {
        // Checks run in this order and stop at the first failure, so the login and preference
        // reads are skipped outside the time window.
        return isTimeValid() && isClickValid() && isCloseValid()
                && isMaterialValid() && isTypeCashValid() && isTypeFortuneValid()
                && isDailyDialogValid();
    }

    /**
     * 更新最新点击时间
     */
    public void updateLastClickTime(long time) {
        setLastClickTime(time);
        // The field is set first, then updateStoredConfig is called, so the store step sees the
        // new time.
        PendantConfigManager.InstanceHolder.INSTANCE.updateStoredConfig();
    }

    /**
     * 更新最新关闭时间
     */
    public void updateLastCloseTime(long time) {
        setLastCloseTime(time);
        PendantConfigManager.InstanceHolder.INSTANCE.updateStoredConfig();
    }

    /**
     * Carries over only the local click and close times from another config; all server-given
     * fields here stay as they are. A null argument changes nothing.
     */
    public void update(CashTaskPendentConfig config) {
        if (config == null) {
            return;
        }

        lastClickTime = config.lastClickTime;
        lastCloseTime = config.lastCloseTime;
    }
}
