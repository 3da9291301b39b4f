/*
 * Response shape for recommended books. BaseBean is parameterised with Data, which carries a list
 * of BookDigestVO summaries.
 */
package com.vivo.vreader.novel.reader.model.bean;

import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;

import java.io.Serializable;
import java.util.List;

public class ChapterRecommendBookData extends BaseBean<ChapterRecommendBookData.Data> implements Serializable {

    /**
     * One recommended book. Its score is a double, unlike the float score in BookInfoBean.
     */
    public static class BookDigestVO implements Serializable {
        public String title;
        public double score;
        public String cover;
        public String description;
        public String author;
        public String bookId;
    }

    public static class Data  implements Serializable {
        public List<BookDigestVO> bookList;


    }
}
