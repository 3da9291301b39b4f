/*
 * Retry on the no-network layer calls the controller's loadBook again. That shows loading, then
 * either reopens chapters already held or repeats the requests.
 */
package com.vivo.vreader.teenager.reader.reader;

import com.vivo.vreader.novel.reader.presenter.NetworkErrorHolder;

public class NoNetworkRetryHandler implements NetworkErrorHolder.ErrorActionListener {
    public final TeenagerReaderController controller;
    public NoNetworkRetryHandler(TeenagerReaderController controller){
        this.controller = controller;
    }
    @Override
    public void onRetry() {
        //重新加载
        controller.loadBook();
    }
    @Override
    public void onChangeSource() {
    }
}
