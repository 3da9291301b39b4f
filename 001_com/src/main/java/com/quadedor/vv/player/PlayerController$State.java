package com.quadedor.vv.player;

/**
 * Lifecycle states of the player, from IDLE through COMPLETE or ERROR.
 */
public enum PlayerController$State {
        IDLE,       //初始状态
        PREPARING,  //准备中
        PREPARED,   //准备完成
        STARTED,    //播放中
        PAUSED,     //暂停
        STOPPED,    //关闭
        ERROR,      //播放出错
        COMPLETE    //播放完毕
    }
