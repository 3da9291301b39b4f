/*
 * Handles the result of a retry request for a fresh play URL and reports the outcome through a
 * LiveData. On success it checks the returned Play, swaps in new video info on the shared
 * PlayerBean if the server returned a different video, and stores the first URL and its expiry on
 * the bean. It then posts the bean and removes the videoId from PlayUrlConfig.pendingRequests. On
 * failure it posts the NetException instead, so observers of the LiveData get either a PlayerBean
 * or an exception and must check the type.
 */
package com.quadedor.vv.player.model;

import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.Result;
import com.quadedor.vv.netlibrary.ResultCallback;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerTimeUtils;

import java.util.List;

public class OnlineVideoRetryModel implements ResultCallback<OnlineVideoRetryOutput> {
    /**
     * Left untyped so it can carry both PlayerBean and NetException values.
     */
    public final MutableLiveData mLiveData;
    public final OnlineVideoPlayRetryInput mTempInput;
    public final PlayerBean mTempPlayerBean;

    public OnlineVideoRetryModel(OnlineVideoPlayRetryInput input,
                                 PlayerBean playerBean,
                                 MutableLiveData liveData) {
        this.mTempInput = input;
        this.mTempPlayerBean = playerBean;
        this.mLiveData = liveData;
    }

    @Override
    public void onSuccess(Result<OnlineVideoRetryOutput> response) {
        // These early returns post nothing and leave the videoId entry in pendingRequests.
        if (response == null) {
            VideoLog.debug("OnlineVideoRetryModel", "retryGetValidVideoUrl response null");
            return;
        }
        OnlineVideoRetryOutput onlineVideoRetryOutput = response.data;
        if (onlineVideoRetryOutput == null) {
            VideoLog.debug("OnlineVideoRetryModel", "retryGetValidVideoUrl output null");
            return;
        }
        Play currentPlayInfo = onlineVideoRetryOutput.getPlay();
        if (currentPlayInfo != null) {
            // A changed videoDetailId means the server answered for a different video. Its info
            // replaces the bean's only when complete; otherwise the whole result is dropped.
            if (!TextUtils.isEmpty(currentPlayInfo.videoDetailId) &&
                    !currentPlayInfo.videoDetailId.equals(mTempInput.mVideoUniqueKey)) {
                PlayerBean.VideoInfo currentVideoInfo = currentPlayInfo.convert();
                if (PlayerBean.isInfoIncomplete(currentVideoInfo)) {
                    VideoLog.debug("OnlineVideoRetryModel", "videoId change, but playInfo is invalid");
                    return;
                }
                VideoLog.debug("OnlineVideoRetryModel", "replacePlayInfo");
                mTempPlayerBean.applyVideoInfo(currentVideoInfo);
            }
            List<String> urls = currentPlayInfo.getUrls();
            if (androidx.transition.UiUtils.isCollectionNullOrEmpty(urls)) {
                VideoLog.debug("OnlineVideoRetryModel", "retryGetValidVideoUrl urls null");
                return;
            }
            // Only the first URL is used; any others are ignored.
            String videoUrl = urls.get(0);
            if (TextUtils.isEmpty(videoUrl)) {
                VideoLog.debug("OnlineVideoRetryModel", "retryGetValidVideoUrl url null");
                return;
            }
            Uri videoUri = videoUrl == null ? null : Uri.parse(videoUrl);
            if (TextUtils.isEmpty(videoUri.getPath())) {
                VideoLog.debug("OnlineVideoRetryModel", "retryGetValidVideoUrl path null");
                return;
            }
            mTempPlayerBean.videoUri = videoUri;
            long currentTime = PlayerTimeUtils.getInstance().currentTimeMillis();
            // timeout is in seconds; for example, a timeout of 600 sets expireTime to now plus
            // 600000 ms.
            mTempPlayerBean.expireTime = currentTime + currentPlayInfo.getTimeout() * 1000;
            VideoLog.debug("OnlineVideoRetryModel", "retryGetValidVideoUrl success!");
            // postValue hands the value to the main thread, so this callback may run on any
            // thread.
            mLiveData.postValue(mTempPlayerBean);
            PlayUrlConfig.pendingRequests.remove(mTempPlayerBean.videoId);
        } else {
            VideoLog.debug("OnlineVideoRetryModel", "retryGetValidVideoUrl output null");
        }
    }

    @Override
    public void onFailure(NetException netException) {
        VideoLog.debug("OnlineVideoRetryModel", "retryGetValidVideoUrl failed!");
        // The exception goes through the same LiveData, and PlayerBeanForwarder filters it out for
        // observers that only want PlayerBean.
        mLiveData.postValue(netException);
        PlayUrlConfig.pendingRequests.remove(mTempPlayerBean.videoId);
    }
}
