/*
 * Answer of the vote config request, which BookVoteModel stores only when code is 0 and data is
 * present. totalTicket then becomes the model's currentNum, and obtainFreeTicket set to true makes
 * requestConfig claim a free ticket at once.
 */
package com.vivo.vreader.novel.vote;

import androidx.annotation.Keep;

import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;

import java.util.List;

@Keep
public class BookVoteConfigBean extends BaseBean<BookVoteConfigBean.Data> {
    private static final long serialVersionUID = -8634362611512309425L;

    /**
     * votingBonusDays holds Calendar.DAY_OF_WEEK values (Sunday is 1), which isVotingBonusDay
     * compares against today.
     */
    @Keep
    public static class Data {
        public int loginStatus;
        // 总票数
        public int totalTicket;
        // 首次是否可领取免费票
        public boolean obtainFreeTicket;
        // 免费票获取上限
        public int freeTicketLimit;
        // 免费票已领取数量
        public int obtainedFreeTicketNum;
        // 读满票获取上限
        public int readTicketLimit;
        // 评论票获取上限
        public int commentTicketLimit;
        // 兑换票上限
        public int convertTicketLimit;
        // 读满票领取数量
        public int obtainedReadTicketNum;
        // 评论票领取数量
        public int obtainedCommentTicketNum;
        // 兑换票领取数量
        public int obtainedConvertTicketNum;
        public int goldNum;
        public int promptDays;
        // 赠票有效日期（星期几）
        public List<Integer> votingBonusDays;
        // 赠票任务
        public CashTask taskSettingVO;
        // 用户金币总数
        public int totalGold;
    }
}
