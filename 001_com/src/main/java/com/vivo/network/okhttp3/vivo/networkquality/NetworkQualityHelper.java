/*
 * Accumulates the bytes of one request into timed blocks and hands each finished block to
 * BandwidthEvaluateManager as one record holding the block's start time, the current time and the
 * byte count. Each read is bracketed. A before-read call starts a Timer and may close a block that
 * has run 1 s. The matching after-read call adds bytes, sets hasReadData and cancels the timer.
 * While a read is still pending, the timer flushes the block every second. The finish and
 * exception methods flush the last block. The timer thread and the reader share state under
 * addTransferInfoLock.
 */
package com.vivo.network.okhttp3.vivo.networkquality;

import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用来记录网络质量数据
 */
public class NetworkQualityHelper {

    public Timer timer;
    /**
     * When true, the next before-read call starts a new block at the current time.
     */
    public boolean needRecordBlockInfo = true;
    public long maxByteCount = 0;
    public long blockHasReceived = 0;
    public long blockReadStartTime = 0;
    public long expectedReadByteCount = 0;
    public String requestUniqueKey = "";
    public int connectionHashCode = 0;
    public long readStartTime = 0;
    public boolean hasReadData = false;
    public int connectionType = -1;
    /**
     * Guards the block fields and hasReadData between the reading thread and the Timer's
     * background thread.
     */
    public final Object addTransferInfoLock = new Object();


    public NetworkQualityHelper(String requestUniqueKey) {
        this.requestUniqueKey = requestUniqueKey;
        this.connectionHashCode = 0;
        // The network id captured at construction is stored with every record, so records match
        // the manager's queries only while that network is current.
        this.connectionType = NetEnvironmentParamsManager.getInstance().getNetworkId();
    }


    public NetworkQualityHelper(String requestUniqueKey, int connectionHashCode, long maxByteCount) {
        this.requestUniqueKey = requestUniqueKey;
        this.connectionHashCode = connectionHashCode;
        this.maxByteCount = maxByteCount;
        this.connectionType = NetEnvironmentParamsManager.getInstance().getNetworkId();
    }

    public void addInfoWhenH2ReceiveFin() {
        synchronized (addTransferInfoLock) {
            hasReadData = true;
            addTransferInfo();
            if (timer != null) {
                timer.cancel();
                // purge removes the cancelled tasks from the timer's queue.
                timer.purge();
            }
        }
    }

    public void addInfoWhenH2ReadException() {
        synchronized (addTransferInfoLock) {
            hasReadData = true;
            addTransferInfo();
            // The block is reset after an exception so a later read starts a fresh block; the fin
            // path does not reset it.
            blockHasReceived = 0;
            blockReadStartTime = 0;
            needRecordBlockInfo = true;
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
    }

    public void addInfoWhenH1CompleteOrException() {
        synchronized (addTransferInfoLock) {
            hasReadData = true;
            addTransferInfo();
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
    }

    //记录需要回推的节点，在h1读之前，使用Timer定时器。
    public void h1InfoRecordBeforeRead(long beforReadTime) {
        timer = new Timer();
        long nowTime = System.currentTimeMillis();
        readStartTime = nowTime;
        hasReadData = false;
        // A gap of 50 ms or more since the previous read discards the unflushed bytes and starts a
        // new block; a beforReadTime of 0 skips this check.
        if (beforReadTime != 0 && nowTime - beforReadTime >= 50) {
            //当前时间和上一次读取数据的时间间隔达到50ms，说明中断了，之前的数据没必要保存。
            //说明本次读取数据要开始重新积累，舍弃之前的点。
            blockHasReceived = 0;
            needRecordBlockInfo = true;
        }
        // With reads arriving less than 50 ms apart, a block open for 1000 ms or more is flushed;
        // a previous read 30 ms ago and a block started 1200 ms ago triggers a flush.
        if (nowTime - beforReadTime < 50 && blockReadStartTime != 0 && (nowTime - blockReadStartTime) >= 1000) {//如果1s没有中断，就立刻记录，插入节点
            addTransferInfo();
            blockHasReceived = 0;
            blockReadStartTime = 0;
            needRecordBlockInfo = true;
        }
        if (needRecordBlockInfo) {
            blockReadStartTime = System.currentTimeMillis();
            needRecordBlockInfo = false;
        }
        // Fires after 1 s and then every second; if the read is still blocked, it flushes the
        // bytes so far and restarts the block at the current time.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                synchronized (addTransferInfoLock) {
                    // hasReadData is set by the after-read call, so once a read completes the task
                    // does nothing.
                    if (!hasReadData) {
                        addTransferInfo();
                        blockHasReceived = 0;
                        blockReadStartTime = System.currentTimeMillis();
                    }
                }

            }
        }, 1000, 1000);

    }

    //h1读取完成之后，记录数据。
    public void h1InfoRecordAfterRead(long afterReadBytes) {
        synchronized (addTransferInfoLock) {
            if (afterReadBytes > 0) {//大于0，正常收到数据，保存到本次累计请求的内存中
                blockHasReceived += afterReadBytes;
            }
            hasReadData = true;
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
    }

    //h2读取数据之前，记录需要回推的节点，只记录读取的开始时间
    public void h2InfoRecordBeforeRead(long beforeReadBytes) {
        timer = new Timer();
        long nowTime = System.currentTimeMillis();
        readStartTime = nowTime;
        hasReadData = false;
        // Stored so the after-read call can add this count to the block.
        this.expectedReadByteCount = beforeReadBytes;
        if ((blockReadStartTime != 0) && (nowTime - blockReadStartTime) >= 1000) {//如果1s没有中断，就记录，插入节点
            addTransferInfo();
            blockHasReceived = 0;
            blockReadStartTime = 0;
            needRecordBlockInfo = true;
        }
        if (needRecordBlockInfo) {
            blockReadStartTime = System.currentTimeMillis();
            needRecordBlockInfo = false;
        }
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                synchronized (addTransferInfoLock) {
                    if (!hasReadData) {
                        addTransferInfo();
                        blockHasReceived = 0;
                        blockReadStartTime = System.currentTimeMillis();
                    }
                }

            }
        }, 1000, 1000);
    }

    //h2读取数据之后，记录数据
    public void h2InfoRecordAfterRead(long readLength, long readSum) {
        synchronized (addTransferInfoLock) {
            hasReadData = true;
            // Adds the count given before the read, not readLength.
            blockHasReceived += expectedReadByteCount;
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
        // When the bytes already read plus this read reach maxByteCount, the final block is
        // flushed at once.
        if (readLength + readSum == maxByteCount) {
            addTransferInfo();
            blockHasReceived = 0;
            blockReadStartTime = 0;
            needRecordBlockInfo = true;
        }

    }

    /**
     * A blockReadStartTime of 0 makes the manager reject the record, so a flush with no open block
     * stores nothing.
     */
    private void addTransferInfo() {
        BandwidthEvaluateManager.getInstance().addTransferInfo(connectionType, connectionHashCode,
                requestUniqueKey, blockReadStartTime, System.currentTimeMillis(), blockHasReceived);
    }

}
