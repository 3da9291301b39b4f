/*
 * Trace event of type 101 that carries a trace kind (common or jump), an optional trace id, a
 * standard-mode flag and two pass-through parameter maps. Map setters store copies and getters
 * return copies, so callers can't change the stored maps afterwards. The map setters log an error
 * when the event is already processed, but still store the value. VisualTransmit reads isJump and
 * isInterceptPierce when forwarding trace results.
 */
package com.vivo.analytics.trace;

import android.text.TextUtils;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.log.Logger;

import java.util.HashMap;
import java.util.Map;

import vivo.util.VLog;

/**
 *轨迹事件。
 */
@NoPorGuard
public final class TraceEvent extends Event {
    /**
     * Only TYPE_JUMP changes behaviour, enabling pierce parameters and isJump; any other int given
     * to the constructor is kept as is.
     */
    public static final int TYPE_UNKNOW = -1;
    public static final int TYPE_COMMON = 1;
    public static final int TYPE_JUMP = 2;

    // 轨迹类型
    private int mTraceType = TYPE_UNKNOW;
    /**
     * Null until setTraceId receives a non-empty value.
     */
    private String traceId;
    private boolean isStandardMode = false;

    // 透传参数
    private Map<String, String> pierceParams;
    // 是否阻断透传
    private boolean isInterceptPierce;
    // 上报所需要的透传参数
    private Map<String, String> commitPierceParams;

    /**
     * @param eventId       eventId
     * @param traceType     轨迹类型，见TYPE_COMMON、TYPE_JUMP
     * @param parameters    轨迹参数
     */
    public TraceEvent(String eventId, int traceType, Map<String, String> parameters) {
        // Type 101 marks trace events; VisualTransmit casts to TraceEvent when it sees that type.
        super(eventId, parameters, 101);
        this.mTraceType = traceType;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TraceEvent{");
        sb.append(super.toString());
        sb.append("[")
                .append("traceId:")
                .append(traceId)
                .append("]")
                .append("[")
                .append("traceType:")
                .append(mTraceType)
                .append("]")
                .append("[")
                .append("standard:")
                .append(isStandardMode)
                .append("]");

        // Parameter maps are printed only when Logger.LOG_DETAIL is on, and otherwise appear as a
        // dash.
        sb.append("[")
                .append("pierceParams:")
                .append(Logger.LOG_DETAIL ? (Object) pierceParams : "-")
                .append("]");
        sb.append("[")
                .append("interceptPierce:")
                .append(isInterceptPierce)
                .append("]");

        sb.append("[")
                .append("commitPierceParams:")
                .append(Logger.LOG_DETAIL ? (Object) commitPierceParams : "-")
                .append("]");
        sb.append("}");
        return sb.toString();
    }

    /**
     * 获取上报所需要的透传参数
     * @return 透传参数集合，可能为null
     */
    public Map<String, String> getCommitPierceParams() {
        // Returns a copy, so caller changes don't reach the event; it is null when never set or
        // last set to null or an empty map.
        if (commitPierceParams == null) {
            return null;
        }
        return new HashMap<>(commitPierceParams);
    }

    /**
     * 获取该Trace的透传数据项
     * @return 该Trace的透传数据项，可能为null
     */
    @Deprecated
    public Map<String, String> getPierceParams() {
        // Returns a copy or null; it stays null on non-jump traces because the setter ignores
        // them.
        if (pierceParams == null) {
            return null;
        }
        return new HashMap<>(pierceParams);
    }

    /**
     * 获取轨迹ID
     * @return 轨迹ID，可能为null
     */
    public String getTraceId() {
        return traceId;
    }

    /**
     * VisualTransmit sends this value as the isIntercept field of forwarded trace data.
     */
    public boolean isInterceptPierce() {
        return isInterceptPierce;
    }

    /**
     * 该轨迹事件是否为跳转事件
     * @return true：该轨迹事件属于跳转事件（即轨迹类型为TYPE_JUMP）；false：不是跳转事件
     */
    public boolean isJump() {
        // Derived from the constructor's trace type, which has no setter.
        return mTraceType == TYPE_JUMP;
    }

    public boolean isStandardMode() {
        return isStandardMode;
    }

    /**
     * 设置载入轨迹流程的参数集合
     * @param parameters 可为null
     */
    public void setCommitPierceParams(Map<String, String> parameters) {
        // A null or empty map clears the stored value, unlike setPierceParams, which keeps the
        // previous map.
        if (parameters == null || parameters.isEmpty()) {
            commitPierceParams = null;
        } else {
            commitPierceParams = new HashMap<>(parameters);
        }
        // The value has already been stored; this log only warns that it may not take effect.
        if (isProcessed() && Logger.LOG_ERROR) {
            VLog.e("VivoData.TraceEvent", "该参数已处理完，继续设置可能不会生效");
        }
    }

    /**
     * 设置该跳转事件是否阻断透传
     * @param interceptPierce true：阻断
     */
    public void setInterceptPierce(boolean interceptPierce) {
        this.isInterceptPierce = interceptPierce;
    }

    /**
     * 设置透传数据项，透传参数只能在跳转事件中使用
     * @param parameters 透传数据项，可为null
     */
    public void setPierceParams(Map<String, String> parameters) {
        // Only jump traces accept pierce parameters; other trace types just log an error when
        // error logging is on.
        if (mTraceType == TYPE_JUMP) {
            // A null or empty map leaves any previous map in place.
            if (parameters != null && !parameters.isEmpty()) {
                pierceParams = new HashMap<>(parameters);
            }
            if (isProcessed() && Logger.LOG_ERROR) {
                VLog.e("VivoData.TraceEvent", "该参数已处理完，继续设置可能不会生效");
            }
        } else {
            if (Logger.LOG_ERROR) {
                VLog.e("VivoData.TraceEvent", "透传参数只能在跳转事件中使用");
            }
        }
    }

    public void setStandardMode(boolean standardMode) {
        isStandardMode = standardMode;
    }

    /**
     * 设置该轨迹事件对应轨迹的ID
     * @param traceId traceId，传null或empty不生效
     */
    public void setTraceId(String traceId) {
        // Null or empty ids are ignored, so once an id is set it can be replaced but never
        // cleared.
        if (!TextUtils.isEmpty(traceId)) {
            this.traceId = traceId;
        }
    }
}
