/*
 * Passes one event through a list of interceptors in order, each receiving the previous one's
 * output, and returns the final result. A null list returns the event unchanged.
 */
package com.vivo.analytics.core.task2;

import com.vivo.analytics.Interceptor;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.log.Logger;

import java.util.List;

public class InterceptChain {

    /**
     * 事件依次经过所有拦截器处理
     *
     * @param event 待处理的事件体
     * @return 经过所有拦截器处理后的事件
     */
    public static Event intercept(List<Interceptor> list, Event event) {
        if (list != null) {
            // The id is read once from the incoming event, so every interceptor gets the original
            // id even if an earlier one returned a different event.
            String uuid = event.getEventId();
            if (Logger.enabled) {
                Logger.debug("InterceptChain", "process, interceptors size: " + list.size());
            }
            for (Interceptor interceptor : list) {
                if (Logger.enabled) {
                    Logger.debug("InterceptChain", "call interceptor process: " + interceptor.getClass().getName());
                }
                // 执行插入事件的判断
                event = interceptor.process(uuid, event);
            }
        }
        return event;
    }
}
