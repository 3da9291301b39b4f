/*
 * Callback interface with one method per task event (started, completed, rewarded), each receiving
 * the affected CashTask.
 */
package com.vivo.vreader.novel.cashtask.listener;

import com.vivo.vreader.novel.cashtask.bean.CashTask;

public interface OnTaskActionListener {

    void onTaskStarted(CashTask task);

    void onTaskCompleted(CashTask task);

    void onTaskRewarded(CashTask task);
}
