/*
 * Handles chains of AsyncMsg messages, linked through getNextMsg, on one looper. Sending a start
 * message caches it by id. Sending a matching end message later removes queued messages under the
 * start's cancel id and cancels the chain's unrun tasks. On delivery each AsyncMsg is marked
 * executed, its bookkeeping entry is dropped, and its task runs. The start and end flags on each
 * message therefore decide what is recorded and what gets cancelled.
 */
package com.vivo.playengine.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.collection.LruCache;

import com.vivo.playengine.engine.CancelableRunnable;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playersdk.common.PlaySDKConfig;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncHandler extends Handler {
    private static final String TAG = "AsyncHandler";
    /**
     * Count AsyncMsg messages passed to sendMessageAtTime and delivered to handleMessage; they
     * only feed the logs.
     */
    private AtomicInteger sendCount = new AtomicInteger(0);
    private AtomicInteger revCount = new AtomicInteger(0);
    /** 未启动消息的id集合  */
    private Set<String> unStartIds = Collections.synchronizedSet(new HashSet<>());
    /**
     * Keeps at most 10 start messages by id. If more chains are open, the least recently used
     * start is evicted, and a later end message with that id then cancels nothing.
     */
    private LruCache<String, AsyncMsg> unReleaseMsgs = new LruCache<>(10);

    public AsyncHandler(Looper looper) {
        super(looper);
    }

    /**
     * 遍历消息链：起始消息尚未执行时移除它；未执行且可取消的任务（启动后仍可取消，或尚未启动）逐个取消
     */
    private void cancelAsyncMsg(AsyncMsg asyncMsg) {
        final String id = asyncMsg.getId();
        int count = 0;
        AsyncMsg msg = asyncMsg;
        boolean isStart = true;
        // Example chain A(start)→B→C with cancelable tasks and B not cancelable when started: if A
        // has run, only C is cancelled (count 1); if A has not run, its queued message is removed
        // and A, B and C are all cancelled (count 3).
        do {
            if (msg.isStart() && !msg.isExecuted()) {
                removeMessages(msg.getId().hashCode());
                isStart = false;
            }
            if (!msg.isExecuted() && (msg.isCancelableWhenStart() || !isStart)
                    && msg.getTask() != null && msg.getTask() instanceof CancelableRunnable) {
                BBKLog.d(TAG, "cancelAsyncMsg do cancel," + "this msg index:"
                        + msg.getIndex() + ",name:" + msg.getName() + ",id:" + msg.getId());
                ((CancelableRunnable) msg.getTask()).cancel();
                ++count;
            }
            msg = msg.getNextMsg();
        } while (msg != null);
        if (count > 0) {
            BBKLog.d(TAG, "cancel msg count:" + count + ", id:" + id + ", is_started:" + isStart);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!(msg.obj instanceof AsyncMsg)) {
            return;
        }
        // Every delivered AsyncMsg is counted and marked executed before its task runs, so
        // cancelAsyncMsg skips a task that is already running or done.
        final int curCount = revCount.addAndGet(1);
        final AsyncMsg asyncMsg = (AsyncMsg)msg.obj;
        BBKLog.d(TAG, "revCount : " + curCount + "," + "this msg index:" + asyncMsg.getIndex() + ",name:" + asyncMsg.getName() + ",id:" + asyncMsg.getId());
        asyncMsg.setExecuted(true);
        if (asyncMsg.isStart()) {
            unStartIds.remove(asyncMsg.getId());
        }
        if (asyncMsg.isEnd()) {
            unReleaseMsgs.remove(asyncMsg.getId());
        }
        // Exceptions from the task are logged and swallowed so the looper keeps dispatching;
        // Errors are not caught.
        try {
            if (asyncMsg.getTask() != null) {
                asyncMsg.getTask().run();
            }
        } catch (Exception e) {
            BBKLog.d(TAG, "handle message error", e);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        // Start messages are recorded before they are enqueued; an end message is enqueued before
        // its bookkeeping, so it is still delivered after it cancels the rest of its chain.
        if (msg.obj instanceof AsyncMsg && ((AsyncMsg) msg.obj).isStart()) {
            AsyncMsg startMsg = (AsyncMsg) msg.obj;
            unStartIds.add(startMsg.getId());
            unReleaseMsgs.put(startMsg.getId(), startMsg);
        }
        boolean res = super.sendMessageAtTime(msg, uptimeMillis);
        if (msg.obj instanceof AsyncMsg) {
            AsyncMsg asyncMsg = (AsyncMsg)msg.obj;
            boolean end = asyncMsg.isEnd();
            AsyncMsg unReleaseMsg = unReleaseMsgs.get(asyncMsg.getId());
            // The cancellation runs whatever super returned, and sendCount grows for every
            // AsyncMsg sent, even one that failed to enqueue.
            if (end && unReleaseMsg != null) {
                removeMessages(unReleaseMsg.getCancelId().hashCode());
                cancelAsyncMsg(unReleaseMsg);
            }
            int curCount = sendCount.addAndGet(1);
            if (PlaySDKConfig.getInstance().isDebug()) {
                BBKLog.d(TAG, "sendCount : " + curCount + "," + "this msg index:" + asyncMsg.getIndex() + ",name:" + asyncMsg.getName() + ",id:" + asyncMsg.getId());
            }
        }
        return res;
    }
}
