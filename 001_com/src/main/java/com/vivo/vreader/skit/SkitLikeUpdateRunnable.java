/*
 * Applies a finished like or unlike to the matching chapter in the list. It searches the adapter
 * from position chapterId - 1 onward for a viewType 2 item whose chapter index equals chapterId.
 * It writes the like state, the count and the current open id into that item's chapter info, then
 * notifies that one item with a like payload.
 */
package com.vivo.vreader.skit;

import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.skit.data.SkitData;
import com.vivo.vreader.skit.data.SkitPayloads;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;
import com.vivo.vreader.skit.huoshan.data.SkitChapterResult;

public final class SkitLikeUpdateRunnable implements Runnable {
    public final SkitActivity.SkitLikeCallback owner;
    public final int chapterId;
    public final boolean liked;
    public final int likeCount;

    public SkitLikeUpdateRunnable(SkitActivity.SkitLikeCallback owner, int chapterId, boolean liked, int likeCount) {
        this.owner = owner;
        this.chapterId = chapterId;
        this.liked = liked;
        this.likeCount = likeCount;
    }

    @Override
    public final void run() {
        SkitActivity activity = owner.activity;
        // 找到对应剧集，更新点赞状态并刷新
        for (int i = chapterId - 1; i < activity.adapter.getItemCount(); i++) {
            SkitData data = activity.adapter.getItem(i);
            if (data.viewType == 2) {
                SkitChapterResult result = data.huoshanData;
                if (result != null && result.index == chapterId) {
                    HuoshanSkitChapterInfo info = result.chapterInfo;
                    if (info != null) {
                        info.myLike = liked;
                        info.likeNum = likeCount;
                        info.likeUserId = AccountManager.getInstance().getOpenId();
                        SkitPayloads payloads = new SkitPayloads();
                        payloads.refreshLike = true;
                        payloads.refreshIsLike = liked;
                        payloads.needLikeAnimation = true;
                        payloads.likeText = NovelUtils.formatCount(likeCount);
                        payloads.favorText = AccountManager.getInstance().getOpenId();
                        activity.adapter.notifyItemChanged(i, payloads);
                    }
                    // The search stops at the first matching index even when its chapter info is
                    // null, so nothing is updated in that case.
                    return;
                }
            }
        }
    }
}
