/*
 * Logs the name of each non-null lifecycle event it receives under the "RequestController" tag;
 * the switch that follows has no statements in any branch, so no event changes any state.
 */
package com.vivo.vreader.common.net.ok.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.vivo.android.base.log.LogUtils;

public class CallLifecycleObserver implements LifecycleEventObserver {

    @Override
    public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if(event!=null){
            LogUtils.log("RequestController", "onStateChanged event:" + event.name());
        }
        switch (event) {
            // The listed cases fall through to default with no statements, so every event ends at
            // break.
            case ON_CREATE:
                //生命周期创建
            case ON_STOP:
                //生命周期暂停
            case ON_DESTROY:
                //生命周期销毁。
            default:
                break;

        }

    }
}
