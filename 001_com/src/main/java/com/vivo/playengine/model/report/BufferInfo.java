package com.vivo.playengine.model.report;

import android.text.TextUtils;

/**
 * Stall figures of one play, read from the player's buffer trace ("type:time,type:time,...",
 * see MediaLoadingInfo) between the first render and the end time. A stall runs from
 * buffer_start to buffer_end (or to the end time while still open). A stall after a seek_to, or
 * after a replay, that came since the previous stall counts as a seek or replay stall. The "1s"
 * figures (mCatonCount, mSeek..., mNoSeek..., mReplay...) count only stalls of one second or more.
 */
public class BufferInfo {

    public static final long LONG_CATON_MS = 1000L;

    public final ReportInfo mReportInfo = new ReportInfo();

    public static class ReportInfo {
        public long mTotalCatonCount;
        public long mTotalCatonTime;
        public long mCatonCount;
        public long mCatonTime;
        public long mSeekCatonCount;
        public long mSeekCatonTime;
        public long mNoSeekCatonCount;
        public long mNoSeekCatonTime;
        public long mReplayCatonCount;
        public long mReplayCatonTime;
    }

    public BufferInfo(String trace, long startTime, long endTime) {
        if (TextUtils.isEmpty(trace)) {
            return;
        }
        long stallStart = -1;
        String cause = null;
        for (String item : trace.split(",")) {
            int colon = item.lastIndexOf(':');
            if (colon <= 0) {
                continue;
            }
            String type = item.substring(0, colon);
            long time;
            try {
                time = Long.parseLong(item.substring(colon + 1).trim());
            } catch (NumberFormatException e) {
                continue;
            }
            if (time < startTime || time > endTime) {
                continue;
            }
            if ("seek_to".equals(type)) {
                cause = "seek";
            } else if ("replay".equals(type)) {
                cause = "replay";
            } else if ("buffer_start".equals(type)) {
                if (stallStart < 0) {
                    stallStart = time;
                }
            } else if ("buffer_end".equals(type) && stallStart >= 0) {
                addStall(time - stallStart, cause);
                stallStart = -1;
                cause = null;
            }
        }
        if (stallStart >= 0) {
            addStall(endTime - stallStart, cause);
        }
    }

    private void addStall(long duration, String cause) {
        ReportInfo r = mReportInfo;
        r.mTotalCatonCount++;
        r.mTotalCatonTime += duration;
        if (duration < LONG_CATON_MS) {
            return;
        }
        r.mCatonCount++;
        r.mCatonTime += duration;
        if ("seek".equals(cause)) {
            r.mSeekCatonCount++;
            r.mSeekCatonTime += duration;
        } else if ("replay".equals(cause)) {
            r.mReplayCatonCount++;
            r.mReplayCatonTime += duration;
        } else {
            r.mNoSeekCatonCount++;
            r.mNoSeekCatonTime += duration;
        }
    }
}
