/*
 * Serializable book-detail data holder: a long list of public fields, two nested Serializable
 * holders for leaderboard info and the first chapter, and mostly plain accessors that neither
 * validate nor convert values. Because the fields are public, callers can set them directly and
 * skip the setters. ticketNum and totalAddShelf have getters only. The one derived value is the
 * algorithm source, which getAlgorithmSrc computes on each call from recommendFrom through
 * parseRecommendFromToAlgoSrc. No serialVersionUID is declared, so Java computes one from the
 * class shape. Adding, removing or retyping a field changes it and stops older serialized
 * instances from deserializing.
 */
package com.vivo.vreader.novel.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 * 书籍详情bean
 * </pre>
 */
@Keep
public class BookDetailBean implements Serializable {

    /**
     * These are the two recommendFrom values that parseRecommendFromToAlgoSrc recognises. Matching
     * is exact and case-sensitive, so "vivo" or "Toutiao" is not recognised.
     */
    public static final String RECOMMEND_FROM_VIVO = "VIVO";
    public static final String RECOMMEND_FROM_TOUTIAO = "TOUTIAO";
    /**
     * These are the algorithm source codes for the two recognised recommendFrom values: VIVO maps
     * to "1" and TOUTIAO maps to "2".
     */
    public static final String ALGO_SRC_VIVO = "1";
    public static final String ALGO_SRC_TOUTIAO = "2";

    /**
     * Maps a recommendFrom value to its algorithm source code by exact string comparison.
     * TextUtils.equals tolerates null, so a null input falls through both checks without throwing.
     * Example: "VIVO" gives "1" and "TOUTIAO" gives "2". null, "" and "Toutiao" all reach the last
     * branch and give the empty string, so callers get an empty string for any unknown value,
     * never null.
     */
    public static String parseRecommendFromToAlgoSrc(String recommendFrom) {
        if (TextUtils.equals(recommendFrom, RECOMMEND_FROM_VIVO)) {
            return ALGO_SRC_VIVO;
        } else if (TextUtils.equals(recommendFrom, RECOMMEND_FROM_TOUTIAO)) {
            return ALGO_SRC_TOUTIAO;
        } else {
            return "";
        }
    }

    /**
     * The Rec words.
     */
    public String recWords;
    /**
     * The Rgb list.
     */
    public List<String> rgbList;
    /**
     * The Leader board info.
     */
    public LeaderBoardInfo leaderBoardInfo;
    /**
     * The Book id.
     */
    public String bookId;
    /**
     * originalBookId and webBookId are stored alongside bookId and are never derived from it. Each
     * has its own accessors and must be set on its own.
     */
    public String originalBookId;
    public String webBookId;
    /**
     * The Cover.
     */
    public String cover;
    /**
     * The Author.
     */
    public String author;
    /**
     * The Title.
     */
    public String title;
    /**
     * The Label.
     */
    public String label;
    /**
     * The Category label.
     */
    public String categoryLabel;
    /**
     * The Intro.
     */
    public String intro;
    /**
     * The Current label.
     */
    public String currentLabel;
    /**
     * The Book update time.
     */
    public long bookUpdateTime;
    /**
     * The Latest chapter timestamp.
     */
    public long latestChapterTimestamp;
    /**
     * The Latest chapter.
     */
    public String latestChapter;
    /**
     * The newest sub-chapter name and its order are stored separately. Nothing in this class keeps
     * them consistent with each other or with latestChapter.
     */
    public String subNewChapter;
    public int subNewChapterOrder;
    /**
     * The Recommend from.
     */
    public String recommendFrom;
    /**
     * The Include track count.
     */
    public int includeTrackCount;

    /**
     * The Rec number.
     */
    public float recNumber;
    /**
     * The Status.
     */
    public int status;
    /**
     * The Book type.
     */
    public int bookType;
    /**
     * The Words number.
     */
    public int wordCount;
    /**
     * The Secondary category.
     */
    public String secondCategory;
    /**
     * The Channel.
     */
    public int channel = -1;
    public boolean ableSearchTab;
    public boolean recommendationPoolBook;

    /**
     * The Algorithm position.
     */
    public String algorithmPosition;
    /**
     * This nested holder is Serializable as well. Java serialization of this bean needs that for
     * every non-null, non-transient field it reaches.
     */
    public FirstChapter firstChapter;
    /**
     * The State.
     */
    public int state;
    /**
     * The From.
     */
    public String from;
    /**
     * The Description.
     */
    public String description;
    public String source;
    /**
     * 累计上架
     */
    public int totalAddShelf;
    /**
     * 以下字段用于听书转文
     */
    public int loyalFans;
    // 新书数字样式
    public int ticketNum;
    // 阅读数字样式
    public int readNumber;
    // 狂飙榜 小说榜单
    public int rank;
    public int readPopularity;

    /**
     * 听书转文信息
     */
    public int siteNumber;
    public long laveTime;

    public int cost;
    // 书籍不同类型下的类型标签
    public String typeLabel;
    // 有声漫畫 書籍更新標識
    public int currentChapterCount;
    // 新书用到的更新时间格式
    public long expirationDate;

    // 听书时长
    public int listeningNumber;

    public int popularity;
    // 飙升值
    public float score;
    public int newFans;

    // 上游cpBookId
    public String cpBookId;

    /**
     * latestChapterOrder and latestCpChapterId are independent of latestChapter and
     * latestChapterTimestamp. The bean keeps none of these four in step, so a caller that updates
     * one must update the others itself.
     */
    public int latestChapterOrder;
    public String latestCpChapterId;

    /**
     * setVreaderStatus accepts any int, so a value outside the listed codes is stored and returned
     * unchanged.
     */
    public int vreaderStatus;// vreader 标识 0-普通书 1-上游已下架，但有备份 2-极速上传的书 4-封禁 5-极速上传后封禁
    public String requestId;

    public String getWebBookId() {
        return webBookId;
    }

    public void setWebBookId(String webBookId) {
        this.webBookId = webBookId;
    }

    public int getLatestChapterOrder() {
        return latestChapterOrder;
    }

    public void setLatestChapterOrder(int latestChapterOrder) {
        this.latestChapterOrder = latestChapterOrder;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * @return 0-普通书 1-上游已下架，但有备份 2-极速上传的书 4-封禁 5-极速上传后封禁
     */
    public int getVreaderStatus() {
        return vreaderStatus;
    }

    public void setVreaderStatus(int vreaderStatus) {
        this.vreaderStatus = vreaderStatus;
    }

    public String getLatestCpChapterId() {
        return latestCpChapterId;
    }

    public void setLatestCpChapterId(String latestCpChapterId) {
        this.latestCpChapterId = latestCpChapterId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getCpBookId() {
        return cpBookId;
    }

    public void setCpBookId(String cpBookId) {
        this.cpBookId = cpBookId;
    }

    public String getAlgorithmPosition() {
        return algorithmPosition;
    }

    public void setAlgorithmPosition(String algorithmPosition) {
        this.algorithmPosition = algorithmPosition;
    }
    /**
     * This value has no backing field. It is recomputed from recommendFrom on every call, so it
     * follows later setRecommendFrom calls or direct field writes. It returns the empty string
     * while recommendFrom is null or unrecognised.
     */
    public String getAlgorithmSrc() {
        return parseRecommendFromToAlgoSrc(recommendFrom);
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getOriginalBookId() {
        return originalBookId;
    }

    /**
     * Despite the parameter name, this writes only originalBookId and leaves bookId unchanged.
     */
    public void setOriginalBookId(String bookId) {
        this.originalBookId = bookId;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public long getBookUpdateTime() {
        return bookUpdateTime;
    }

    public void setBookUpdateTime(long bookUpdateTime) {
        this.bookUpdateTime = bookUpdateTime;
    }

    public String getCategoryLabel() {
        return categoryLabel;
    }

    public void setCategoryLabel(String categoryLabel) {
        this.categoryLabel = categoryLabel;
    }

    /**
     * Returns -1 until a channel is assigned, because the field starts at -1 instead of Java's
     * default 0. A result of -1, not 0, marks a bean whose channel was never set.
     */
    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCurrentChapterCount() {
        return currentChapterCount;
    }

    public void setCurrentChapterCount(int currentChapterCount) {
        this.currentChapterCount = currentChapterCount;
    }

    public String getCurrentLabel() {
        return currentLabel;
    }

    public void setCurrentLabel(String currentLabel) {
        this.currentLabel = currentLabel;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public FirstChapter getFirstChapter() {
        return firstChapter;
    }

    /**
     * Stores the caller's object by reference, so later changes made through that reference show
     * in this bean.
     */
    public void setFirstChapter(FirstChapter firstChapter) {
        this.firstChapter = firstChapter;
    }

    public int getIncludeTrackCount() {
        return includeTrackCount;
    }

    public void setIncludeTrackCount(int includeTrackCount) {
        this.includeTrackCount = includeTrackCount;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLatestChapter() {
        return latestChapter;
    }

    public void setLatestChapter(String latestChapter) {
        this.latestChapter = latestChapter;
    }

    public long getLatestChapterTimestamp() {
        return latestChapterTimestamp;
    }

    public void setLatestChapterTimestamp(long latestChapterTimestamp) {
        this.latestChapterTimestamp = latestChapterTimestamp;
    }

    public LeaderBoardInfo getLeaderBoardInfo() {
        return leaderBoardInfo;
    }

    public void setLeaderBoardInfo(LeaderBoardInfo leaderBoardInfo) {
        this.leaderBoardInfo = leaderBoardInfo;
    }

    public long getLaveTime() {
        return laveTime;
    }

    public void setLaveTime(long laveTime) {
        this.laveTime = laveTime;
    }

    public int getLoyalFans() {
        return loyalFans;
    }

    public void setLoyalFans(int loyalFans) {
        this.loyalFans = loyalFans;
    }

    public int getNewFans() {
        return newFans;
    }

    public void setNewFans(int newFans) {
        this.newFans = newFans;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getReadNumber() {
        return readNumber;
    }

    public void setReadNumber(int readNumber) {
        this.readNumber = readNumber;
    }

    public int getReadPopularity() {
        return readPopularity;
    }

    public void setReadPopularity(int readPopularity) {
        this.readPopularity = readPopularity;
    }

    public float getRecNumber() {
        return recNumber;
    }

    public void setRecNumber(float recNumber) {
        this.recNumber = recNumber;
    }

    public String getRecWords() {
        return recWords;
    }

    public void setRecWords(String recWords) {
        this.recWords = recWords;
    }

    public String getRecommendFrom() {
        return recommendFrom;
    }

    public void setRecommendFrom(String recommendFrom) {
        this.recommendFrom = recommendFrom;
    }

    /**
     * Returns the stored list itself, not a copy. setRgbList keeps the caller's reference, so
     * changes to that list on either side are shared.
     */
    public List<String> getRgbList() {
        return rgbList;
    }

    public void setRgbList(List<String> rgbList) {
        this.rgbList = rgbList;
    }

    public int getSiteNumber() {
        return siteNumber;
    }

    public void setSiteNumber(int siteNumber) {
        this.siteNumber = siteNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    /**
     * These three identifiers are declared here, after most accessors, but behave like the other
     * public fields. itemId and groupId read 0 until set, and gid reads null.
     */
    public String gid;
    public long itemId;
    public long groupId;

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getItemId() {
        return itemId;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public String getSecondCategory() {
        return secondCategory;
    }

    public void setSecondCategory(String secondCategory) {
        this.secondCategory = secondCategory;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    /**
     * ticketNum has no setter, so it can only be written through the public field or by
     * deserialization.
     */
    public int getTicketNum() {
        return ticketNum;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getListeningNumber() {
        return listeningNumber;
    }

    public void setListeningNumber(int listeningNumber) {
        this.listeningNumber = listeningNumber;
    }

    /**
     * totalAddShelf likewise has only this getter. Writes go through the public field.
     */
    public int getTotalAddShelf() {
        return totalAddShelf;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubNewChapter() {
        return subNewChapter;
    }

    public void setSubNewChapter(String subNewChapter) {
        this.subNewChapter = subNewChapter;
    }

    public int getSubNewChapterOrder() {
        return subNewChapterOrder;
    }

    public void setSubNewChapterOrder(int subNewChapterOrder) {
        this.subNewChapterOrder = subNewChapterOrder;
    }

    /**
     * Both boolean flags default to false and use is-prefixed getters.
     */
    public boolean isAbleSearchTab() {
        return ableSearchTab;
    }

    public void setAbleSearchTab(boolean ableSearchTab) {
        this.ableSearchTab = ableSearchTab;
    }

    public boolean isRecommendationPoolBook() {
        return recommendationPoolBook;
    }

    public void setRecommendationPoolBook(boolean recommendationPoolBook) {
        this.recommendationPoolBook = recommendationPoolBook;
    }

    /**
     * The type Leader board info.
     */
    @Keep
    public static class LeaderBoardInfo implements Serializable {
        /**
         * The Rank.
         */
        public int rank;
        /**
         * This type and the nested rank and tag above belong to LeaderBoardInfo only. They are
         * independent of the outer bean's own rank field.
         */
        public int leaderBoardType;

        /**
         * The Tag.
         */
        public String tag;

        public int getLeaderBoardType() {
            return leaderBoardType;
        }

        public void setLeaderBoardType(int type) {
            leaderBoardType = type;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }
    }

    /**
     * The type First chapter.
     */
    @Keep
    public static class FirstChapter implements Serializable {

        /**
         * The Book id.
         */
        private String bookId;

        /**
         * The Cp chapter id.
         */
        private String cpChapterId;
        /**
         * Unlike the outer class, every FirstChapter field is private and reachable only through
         * its accessors. free defaults to false and chapterUpdateTime to 0.
         */
        private long chapterUpdateTime;
        private boolean free;

        /**
         * The Order.
         */
        private int order;

        public boolean isFree() {
            return free;
        }

        public void setFree(boolean free) {
            this.free = free;
        }

        public String getBookId() {
            return bookId;
        }

        /**
         * FirstChapter keeps its own bookId, separate from the outer bean's bookId. Nothing here
         * copies one into the other.
         */
        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public long getChapterUpdateTime() {
            return chapterUpdateTime;
        }

        public void setChapterUpdateTime(long chapterUpdateTime) {
            this.chapterUpdateTime = chapterUpdateTime;
        }

        public String getCpChapterId() {
            return cpChapterId;
        }

        public void setCpChapterId(String cpChapterID) {
            this.cpChapterId = cpChapterID;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        /**
         * The Title.
         */
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Lists all six fields in a fixed order that differs from declaration order. Example:
         * bookId "b1", order 3 and the rest unset give FirstChapter{bookId='b1', order=3,
         * title='null', chapterUpdateTime=0, cpChapterId='null', free=false}. A null string prints
         * as null inside the quotes.
         */
        @Override
        public String toString() {
            return "FirstChapter{" +
                    "bookId='" + bookId + '\'' +
                    ", order=" + order +
                    ", title='" + title + '\'' +
                    ", chapterUpdateTime=" + chapterUpdateTime +
                    ", cpChapterId='" + cpChapterId + '\'' +
                    ", free=" + free +
                    '}';
        }
    }
}
