/*
 * Answer of the ticket claim; requestTakeTicket copies data.currentNum into the model's count when
 * code is 0 or 21003.
 */
package com.vivo.vreader.novel.vote;

import androidx.annotation.Keep;

import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;

@Keep
public class BookVotePutBean extends BaseBean<BookVotePutBean.Data> {
    private static final long serialVersionUID = 6406799559652240559L;

    @Keep
    public static class Data extends BaseBean<String> {
        private static final long serialVersionUID = 5502471158625341243L;
        public int goldNum;
        public int ticketNum;
        public int currentNum;
    }
}
