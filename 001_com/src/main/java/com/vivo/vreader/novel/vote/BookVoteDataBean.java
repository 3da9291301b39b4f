/*
 * Answer of the vote data request; requestVoteData forwards it only with code 0, non-null data and
 * a status other than 2, and the comment callback overwrites hasComment on the client side before
 * delivery.
 */
package com.vivo.vreader.novel.vote;

import androidx.annotation.Keep;

import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;

import java.util.List;

@Keep
public class BookVoteDataBean extends BaseBean<BookVoteDataBean.Data> {
    public static final int LIMIT_TRUE = 0;
    public static final int LIMIT_FALSE = 1;
    private static final long serialVersionUID = -4730692253063929450L;

    @Keep
    public static class Data {
        public String bookId;
        // 月票数量
        public int ticketNum;
        public int votingNum;
        // 月票排行榜
        public List<UserInfo> leaderboardList;
        public String cover;
        // 距上一名差几票
        public int ticketDiff;
        // 是否有评论
        public boolean hasComment;
        // 我的排名
        public int rank;
        // 排名变化
        public int votingRank;
        // 免费月票任务点击渠道
        public int channel;
        public int status;
        // 月票任务限制
        public int ifLimit;

        /**
         * One leaderboard entry; only the first three are shown, with names passed through
         * NovelUtils.ellipsizeText with 4.
         */
        @Keep
        public static class UserInfo {
            public String nickName;
            public String icon;
            public int ticketNum;
        }
    }
}
