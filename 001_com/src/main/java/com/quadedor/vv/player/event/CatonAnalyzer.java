/*
 * Turns a comma-separated string of "name:time" player events into time ranges and stall
 * statistics, all inside the constructor. Events are parsed first. Three passes then pair
 * buffer_start/buffer_end into buffers, pair seek_to/seek_complete into seeks, and collect replay
 * times. Each buffer longer than one second that starts inside the window counts as a stall and
 * may be attributed to a seek or a replay. The results are left in the public lists and in stats,
 * so callers read the fields after construction.
 */
package com.quadedor.vv.player.event;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CatonAnalyzer {
    /**
     * Only buffers starting at or after startTime are counted; endTime closes any buffer or seek
     * range still open when the events run out.
     */
    public long startTime, endTime;
    public List<PlayEvent> events = new ArrayList<>();
    public List<TimeRange> buffers = new ArrayList<>();
    public List<TimeRange> seeks = new ArrayList<>();
    public List<Long> replays = new ArrayList<>();

    public CatonStats stats;

    public CatonAnalyzer(String playerEvent, long start, long end) {
        startTime = start;
        endTime = end;
        stats = new CatonStats();
        if (!TextUtils.isEmpty(playerEvent)) {
            // For example, "buffer_start:1000,buffer_end:2500" yields two events. An entry with no
            // colon is dropped, and so is one whose time is not a valid long.
            String[] objs = playerEvent.split(",");
            for (String var : objs) {
                if (!TextUtils.isEmpty(var)) {
                    String[] strings = var.split(":");
                    if (strings.length > 1) {
                        PlayEvent playEvent = null;
                        try {
                            playEvent = new PlayEvent(strings[0], Long.parseLong(strings[1]));
                        } catch (Exception e) {
                            // skip malformed event
                        }
                        if (playEvent != null) {
                            events.add(playEvent);
                        }
                    }
                }
            }
        }

        int len = events.size();
        TimeRange bRange = null;
        for (int i = 0; i < len; i++) {
            PlayEvent playEvent = events.get(i);
            if ("buffer_start".equals(playEvent.name)) {
                // A second buffer_start before any buffer_end reuses the open range and moves its
                // start, so only the latest start counts.
                if (bRange == null) {
                    bRange = new TimeRange();
                }
                bRange.start = playEvent.time;


            } else if ("buffer_end".equals(playEvent.name)) {
                if (bRange != null) {
                    bRange.end = playEvent.time;
                    buffers.add(bRange);
                    bRange = null;
                }

            } else if ("seek_to".equals(playEvent.name)) {
                // A seek_to also closes an open buffer at the seek time, so buffering that runs
                // into a seek is cut off there.
                if (bRange != null) {
                    bRange.end = playEvent.time;
                    buffers.add(bRange);
                    bRange = null;
                }

            }
        }

        // A buffer with no closing event is treated as lasting until endTime.
        if (bRange != null) {
            bRange.end = endTime;
            buffers.add(bRange);
        }

        len = events.size();
        TimeRange seekRange = null;
        for (int i = 0; i < len; i++) {
            PlayEvent playEvent = events.get(i);
            if ("seek_to".equals(playEvent.name)) {
                if (seekRange == null) {
                    seekRange = new TimeRange();
                }
                seekRange.start = playEvent.time;
            } else if ("seek_complete".equals(playEvent.name)) {
                if (seekRange != null) {
                    seekRange.end = playEvent.time;
                    seeks.add(seekRange);
                    seekRange = null;
                }

            }
        }

        // An unfinished seek likewise runs until endTime.
        if (seekRange != null) {
            seekRange.end = endTime;
            seeks.add(seekRange);
        }

        len = events.size();
        for (int i = 0; i < len; i++) {
            PlayEvent playEvent = events.get(i);
            if ("replay".equals(playEvent.name)) {
                replays.add(playEvent.time);
            }
        }

        len = buffers.size();

        for (int i = 0; i < len; i++) {
            TimeRange timeRange = buffers.get(i);
            if (timeRange.start < startTime) {
                continue;
            }
            long catonDur = timeRange.end - timeRange.start;
            // Stall time per buffer is capped at 10 s. A 25000 ms buffer adds 10000, a 1500 ms
            // buffer adds 1500, and one of 1000 ms or less is not a stall at all.
            long effectDur = catonDur > 10 * 1000 ? 10 * 1000 : catonDur;
            if (catonDur > 1 * 1000) { // 卡顿
                stats.catonCount++;
                stats.catonTime += effectDur;

                boolean matched = false;
                int slen = seeks.size();
                for (int j = 0; j < slen; j++) {
                    // Seeks starting at or before startTime are ignored. A stall is tied to a seek
                    // only when that seek range fully contains the buffer.
                    if (seeks.get(j).start <= startTime) continue;
                    TimeRange seekRange1 = seeks.get(j);
                    if (seekRange1.start <= timeRange.start && seekRange1.end >= timeRange.end) {
                        matched = true;
                        stats.seekCatonCount++;
                        stats.seekCatonTime += effectDur;
                        break;
                    }
                }

                // Only stalls not tied to a seek are tested against replays, so each stall lands
                // in at most one of the two groups and the subtraction below stays consistent.
                if (!matched) {//replay
                    int rlen = replays.size();
                    for (int k = 0; k < rlen; k++) {
                        // The buffer must start strictly after the replay and less than 200 ms
                        // later. A replay at 5000 matches a buffer starting at 5150 but not one
                        // starting at 5200.
                        if (timeRange.start > replays.get(k) && timeRange.start - replays.get(k) < 200) {
                            stats.replayCatonCount++;
                            stats.replayCatonTime += effectDur;
                            break;
                        }
                    }
                }

            }
        }

        // Computed from the seek-attributed stall figures, before those fields are overwritten
        // below.
        stats.noSeekCatonCount = stats.catonCount - stats.seekCatonCount - stats.replayCatonCount;
        stats.noSeekCatonTime = stats.catonTime - stats.seekCatonTime - stats.replayCatonTime;

        // From here on, seekCatonCount and seekCatonTime describe every seek after startTime with
        // positive duration, capped at 10 s each, whether or not buffering happened during it.
        // They no longer match the share subtracted above.
        stats.seekCatonCount = 0;
        stats.seekCatonTime = 0;
        int llen = seeks.size();
        for (int i = 0; i < llen; i++) {
            if (seeks.get(i).start <= startTime) continue;
            long dur = seeks.get(i).end - seeks.get(i).start;
            if (dur > 0) {
                dur = dur > 10 * 1000 ? 10 * 1000 : dur;
                stats.seekCatonCount++;
                stats.seekCatonTime += dur;
            }
        }
    }

    public static class TimeRange {
        public long start, end;

        @Override
        public boolean equals(Object obj) {
            TimeRange range = (TimeRange) obj;
            // Two ranges are equal when both start and end match.
            return this.start == range.start && this.end == range.end;

        }

        @Override
        public String toString() {
            return "Range[start=" + start + ", end=" + end + "]";
        }
    }

    public static class CatonStats {
        public long catonTime = 0;
        public long catonCount = 0;
        public long seekCatonTime = 0;
        public long seekCatonCount = 0;
        public long replayCatonTime = 0;
        public long replayCatonCount = 0;

        public long noSeekCatonTime = 0;
        public long noSeekCatonCount = 0;

        @Override
        public String toString() {
            // The last two entries always print 0; no field backs them.
            return "mCatonTime = " + catonTime
                    + "," + "mCatonCount = " + catonCount
                    + "," + "mSeekCatonTime = " + seekCatonTime
                    + "," + "mSeekCatonCount = " + seekCatonCount
                    + "," + "mReplayCatonCount = " + replayCatonCount
                    + "," + "mReplayCatonTime =" + replayCatonTime
                    + "," + "mNoSeekCatonTime = " + noSeekCatonTime
                    + "," + "mNoSeekCatonCount = " + noSeekCatonCount
                    + "," + "mNoSeekCodecCatonCount = " + 0
                    + "," + "mNoSeekNetworkCatonCount = " + 0;
        }
    }

    public static class PlayEvent {
        public String name;
        public long time;

        public PlayEvent(String name, long time) {
            this.name = name;
            this.time = time;
        }
    }
}
