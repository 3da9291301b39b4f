/*
 * Callback that receives the whole loaded list of CashTask objects in a single call.
 */
package com.vivo.vreader.novel.cashtask.listener;

import com.vivo.vreader.novel.cashtask.bean.CashTask;

import java.util.List;

public interface OnTaskListLoadedListener {

    void onTaskListLoaded(List<CashTask> taskList);
}
