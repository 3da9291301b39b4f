/*
 * Holds per-user welfare activity state: several boolean flags, a per-entitlement map of whether
 * its video popup was already shown today, and when the gold box was last opened. Beyond the
 * accessors, reset is its only logic.
 */
package com.vivo.vreader.novel.cashtask.bean;

import java.io.Serializable;
import java.util.Map;

public class CashActInfo implements Serializable {
    // 记录当前是否获取到宝箱奖励
    private boolean skyGiftFlag;
    // 记录当前配置的权益当天是否已弹窗过
    private Map<String, Boolean> popVideoMap;
    // 书籍订阅闪卡标识
    private boolean subscribeActFlag;
    // 书籍订阅当天是否已得奖
    private boolean subscribeActObtainFirstFlag;
    /**
     * Read through isDrawSubscribeFlag and written through setDrawFlag; reset leaves it unchanged.
     */
    private boolean drawSubscribeFlag;
    // 订阅宝箱流程标识 true:走 false:不走
    private boolean subscribeDrawFlag;
    /**
     * 上次点击金币宝箱奖励时间
     */
    private long lastGoldBoxOpenTime;

    public long getLastGoldBoxOpenTime() {
        return lastGoldBoxOpenTime;
    }

    public void setLastGoldBoxOpenTime(long lastGoldBoxOpenTime) {
        this.lastGoldBoxOpenTime = lastGoldBoxOpenTime;
    }

    /**
     * Returns the stored map itself, so changes made through it affect this object.
     */
    public Map<String, Boolean> getPopVideoMap() {
        return popVideoMap;
    }

    public void setPopVideoMap(Map<String, Boolean> popVideoMap) {
        this.popVideoMap = popVideoMap;
    }

    /**
     * Clears the daily state: the popup map, the sky gift and subscribe flags, and the gold box
     * time, which is set to 0. drawSubscribeFlag and subscribeDrawFlag keep their values.
     */
    public void reset() {
        if (popVideoMap != null) {
            // Empties the existing map in place, so anyone holding the same map sees it empty. A
            // null map stays null.
            popVideoMap.clear();;
        }
        skyGiftFlag = false;
        subscribeActFlag = false;
        subscribeActObtainFirstFlag = false;
        lastGoldBoxOpenTime = 0;
    }

    public boolean isSkyGiftFlag() {
        return skyGiftFlag;
    }

    public void setSkyGiftFlag(boolean skyGiftFlag) {
        this.skyGiftFlag = skyGiftFlag;
    }

    public boolean isSubscribeActFlag() {
        return subscribeActFlag;
    }

    public void setSubscribeActFlag(boolean subscribeActFlag) {
        this.subscribeActFlag = subscribeActFlag;
    }

    public boolean isSubscribeActObtainFirstFlag() {
        return subscribeActObtainFirstFlag;
    }

    public void setSubscribeActObtainFirstFlag(boolean subscribeActObtainFirstFlag) {
        this.subscribeActObtainFirstFlag = subscribeActObtainFirstFlag;
    }

    public boolean isDrawSubscribeFlag() {
        return drawSubscribeFlag;
    }

    public void setDrawFlag(boolean drawSubscribeFlag) {
        this.drawSubscribeFlag = drawSubscribeFlag;
    }

    public boolean isSubscribeDrawFlag() {
        return subscribeDrawFlag;
    }

    public void setSubscribeDrawFlag(boolean subscribeDrawFlag) {
        this.subscribeDrawFlag = subscribeDrawFlag;
    }
}
