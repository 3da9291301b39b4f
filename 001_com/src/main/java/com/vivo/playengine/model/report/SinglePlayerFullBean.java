package com.vivo.playengine.model.report;

import java.util.ArrayList;
import java.util.List;

/**
 * What one player gathers for its play report: the media found, the start and render times, the
 * stall counts, the state list and the start-up and proxy step times.
 */
public class SinglePlayerFullBean {
    public String contentId;
    public String traceId;
    public String useProxy;
    public int position;
    public int isPlay;
    public boolean isPreload;
    public boolean isExit;
    public boolean isPlayCompleted;
    public long cacheSizeWhenOpen;
    public long prepareAsyncTime;
    public long leaveDuration;
    public long firstStartPlayTime;
    public long firstRenderTime;
    public int startCurrentPosition;
    public int replaceSurfaceCount;

    public int cWidth;
    public int cHeight;
    public int cFps;
    public float cBitrate;
    public String cVideoFormat;
    public String cAudioFormat;

    public int catonCount;
    public int catonTime;
    public int catonCount1s;
    public int catonTime1s;
    public int catonCountSeek1s;
    public int catonTimeSeek1s;
    public int catonCountNoSeek1s;
    public int catonTimeNoSeek1s;
    public int catonCountReplay1s;
    public int catonTimeReplay1s;

    public List<String> errorMsgs = new ArrayList<>();
    public List<PlayerStateBean> playerSdkStateBeans = new ArrayList<>();
    public PlayerSdkAVBean playerSdkAVBean = new PlayerSdkAVBean();
    public PlayerSdkProxyBean playerSdkProxyBean = new PlayerSdkProxyBean();
    public NetSpeedBean netSpeedBean = new NetSpeedBean();
    public List<Object> playSDKNetworkBeans = new ArrayList<>();

    /** The lists and beans above as JSON, filled just before the report is sent. */
    public String netwokInfo;
    public String avInfo;
    public String proxyInfo;
    public String stateInfo;
    public String errMsg;

    /**
     * Estimated network speed at start, at first frame, at release and during pre-render.
     */
    public static class NetSpeedBean {
        public float startPlaySpeed;
        public float firstFrameSpeed;
        public float releaseSpeed;
        public float prerenderSpeed;
    }
}
