/*
 * Describes one preload group: a start offset and a count into a resource list, plus duration,
 * rate and concurrency settings. The group links to the following group through next. The first
 * constructor sets duration and concurrency and leaves the rate at 0. The second sets only the
 * rate, leaving duration and concurrency at 0. Nodes are joined afterwards with setNext.
 */
package com.vivo.playengine.preload.v2;

/**
 * 任务执行信息
 */
public class TaskInfo {
    /**
     * 执行开始位置
     */
    private int offset;
    /**
     * 执行执行多少个
     */
    private int count;
    /**
     * 缓存时长
     */
    private long duration;
    /**
     * There is no setter for this field, so only the second constructor gives it a non-zero value.
     */
    private float preLoadRate;
    /**
     * 下载并发数
     */
    private int concurrentCount;

    private TaskInfo next;

    public TaskInfo(int count, long duration, int offset, long reserved, int concurrentCount) {
        this.count = count;
        this.duration = duration;
        this.offset = offset;
        this.concurrentCount = concurrentCount;
    }

    public TaskInfo(int count, int offset, float preLoadRate) {
        this.count = count;
        this.offset = offset;
        this.preLoadRate = preLoadRate;
    }

    public int getConcurrentCount() {
        return concurrentCount;
    }

    public int getCount() {
        return count;
    }

    public long getDuration() {
        return duration;
    }

    public TaskInfo getNext() {
        return next;
    }

    public int getOffset() {
        return offset;
    }

    public float getPreLoadRate() {
        return preLoadRate;
    }

    public void setConcurrentCount(int concurrentCount) {
        this.concurrentCount = concurrentCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setNext(TaskInfo next) {
        this.next = next;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        // Appends next, so the string recursively covers every node from this one to the end of
        // the chain.
        return new StringBuilder().append("TaskInfo{count=")
                .append(count).append(", duration=")
                .append(duration).append(", offset=")
                .append(offset).append(", rate=")
                .append(preLoadRate).append(", concurrentCount=")
                .append(concurrentCount).append(", next=")
                .append(next).append('}').toString();
    }
}
