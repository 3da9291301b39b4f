/*
 * Read-only view of a callback result, handed to GBC listeners such as VisualTransmit.onCallback.
 * Each getter forwards to the held MessageBuilder, so values reflect whatever the builder holds
 * when they are read.
 */
package com.vivo.analytics.p;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.core.callback.result.MessageBuilder;
import com.vivo.analytics.core.event.Event;

import java.util.List;

/**
 * 设置事件结果回调响应
 */
@NoPorGuard
public class RP {
    /**
     * 回调
     */
    private MessageBuilder result;

    /**
     * There is no null check here; with a null builder, every getter except getResult throws
     * NullPointerException.
     */
    public RP(MessageBuilder result) {
        this.result = result;
    }

    /**
     * 获取事件发送的appId
     */
    public String getAppId() {
        return result.getAppId();
    }

    /**
     * 获取回调的code
     */
    public int getCode() {
        return result.getCode();
    }

    /**
     * 获取回调的什么事件的id
     */
    public String getEventIds() {
        return result.getEventIds();
    }

    /**
     * 获取事件类型
     */
    public int getEventType() {
        return result.getEventType();
    }

    /**
     * 获取事件列表
     */
    public List<Event> getEvents() {
        // VisualTransmit.buildEventJson reads element 0 of this list for code-1002 results.
        return result.getEvents();
    }

    /**
     * 获取回调信息
     */
    public String getMsg() {
        return result.getMsg();
    }

    /**
     * Returns the wrapped builder itself, for callers that need fields without a getter here.
     */
    public MessageBuilder getResult() {
        return result;
    }

}
