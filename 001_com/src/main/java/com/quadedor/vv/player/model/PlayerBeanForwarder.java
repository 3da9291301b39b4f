/*
 * Wraps an Observer so that only PlayerBean values from a LiveData reach it. Other values, such as
 * the NetException posted by OnlineVideoRetryModel, are dropped without notice.
 */
package com.quadedor.vv.player.model;

import androidx.lifecycle.Observer;

import com.quadedor.vv.player.PlayerBean;

public final class PlayerBeanForwarder implements Observer {
    public final Observer observer;

    public PlayerBeanForwarder(Observer observer) {
        this.observer = observer;
    }

    @Override
    public final void onChanged(Object value) {
        if (value instanceof PlayerBean) {
            observer.onChanged((PlayerBean) value);
        }
    }

}
