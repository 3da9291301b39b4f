/*
 * Carries the metadata of one book: identity, display fields, pricing type, shelf and popularity
 * counters, and category labels. Most state sits in private fields behind getter and setter pairs,
 * while source, readNumber, ticketNum and currentChapterCount are also public and can be written
 * directly. A few methods derive values: a shelf count with a fixed base added, a free check, a
 * check on four required fields, and a label list split from a comma string.
 */
package com.vivo.vreader.novel.reader.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class BookInfoBean implements Serializable {

    /**
     * 收费
     */
    public static final int FREE_TYPE_CHARGE = 0;

    /**
     * 限免
     */
    public static final int FREE_TYPE_LIMITED_TIME_FREE = 1;

    /** 免费 */
    public static final int FREE_TYPE_FREE = 2;

    /**
     * 最小加架数
     */
    public static final int MIN_ADD_SHELF_NUMBER = 100;

    /**
     * Gson reads and writes this field under the JSON key "source", so the key stays fixed if the
     * field is renamed.
     */
    @SerializedName("source")
    public String source;  // 来源

    /**
     * Gson, setReadNumber and direct assignment all write this same field.
     */
    @SerializedName("readNumber")
    public int readNumber;

    /**
     * Has no SerializedName annotation, so Gson matches it by its field name.
     */
    public int ticketNum;

    /**
     * Returned by getCurrentChapterCount. It is separate from mLatestChapterOrder, and nothing
     * here keeps the two in step.
     */
    public int currentChapterCount; //  当前总章数

    // 图书ID
    private String mBookId;
    // 图书对应内容ID
    private String mCpBookId;
    // 来源
    private String mFromSource;
    // 图书的封面
    private String mCover;
    // 图书的标题
    private String mTitle;
    // 图书的作者
    private String mAuthor;
    // 是否下架
    private boolean mIsOffShelf;
    // 0-收费 1-限免 2-免费
    private int mFreeType;
    // 总的更新时间
    private long mUpdateTime;
    // 最新章节序号
    private int mLatestChapterOrder;
    // 最新的一章的名字
    private String mLatestChapterName;
    // 二级分类
    private String mSecondCategory;
    // 连载状态
    private int mState;
    // 字数
    private int mWordCount;
    //书目标签
    private String mLabel;
    //总分
    private float mScore;
    //书目描述
    private String mDescription;
    //人气值
    @SerializedName("popularity")
    private int mPopularity;
    //总共评论数
    private int mCommentNum;
    //总共书评数
    private int mReviewNum;
    //分类标签
    private String mCategoryLabel;
    //渠道
    private int channel;
    //加架数
    private int totalAddShelf;
    //同一网文内容的bookId
    private String mTheSameNetBookId;

    //分类标签
    private List<String> mCategoryLabelList;

    public String getAuthor() {
        return mAuthor;
    }

    public String getBookId() {
        return mBookId;
    }

    public String getCategoryLabel() {
        return mCategoryLabel;
    }

    public List<String> getCategoryLabelList() {
        return mCategoryLabelList;
    }

    public int getChannel() {
        return channel;
    }

    public int getCommentNum() {
        return mCommentNum;
    }

    public String getCover() {
        return mCover;
    }

    public String getCpBookId() {
        return mCpBookId;
    }

    public int getCurrentChapterCount() {
        return currentChapterCount;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getFreeType() {
        return mFreeType;
    }

    public String getFromSource() {
        return mFromSource;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getLatestChapterName() {
        return mLatestChapterName;
    }

    public int getLatestChapterOrder() {
        return mLatestChapterOrder;
    }

    /**
     * Adds MIN_ADD_SHELF_NUMBER to the raw count, so 250 becomes 350 and 0 becomes 100, while
     * getTotalAddShelf returns the raw value. This is plain int arithmetic, so a count within 100
     * of Integer.MAX_VALUE wraps to a negative number.
     */
    public int getModifiedTotalAddShelf() {
        return totalAddShelf + MIN_ADD_SHELF_NUMBER;
    }

    public int getPopularity() {
        return mPopularity;
    }

    public int getReadNumber() {
        return readNumber;
    }

    public int getReviewNum() {
        return mReviewNum;
    }

    public float getScore() {
        return mScore;
    }

    public String getSecondCategory() {
        return mSecondCategory;
    }

    public String getSource() {
        return source;
    }

    public int getState() {
        return mState;
    }

    public String getTheSameNetBookId() {
        return mTheSameNetBookId;
    }

    public int getTicketNum() {
        return ticketNum;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getTotalAddShelf() {
        return totalAddShelf;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public int getWordCount() {
        return mWordCount;
    }

    /**
     * Compares against the literal 2, which equals FREE_TYPE_FREE, so limited-time free (1) and
     * charged (0) both give false.
     */
    public boolean isFree() {
        return mFreeType == 2;
    }

    public boolean isOffShelf() {
        return mIsOffShelf;
    }

    /**
     * True only when book id, title, author and cover are all non-null and non-empty.
     * TextUtils.isEmpty does not trim, so a single space passes.
     */
    public boolean isValid() {
        return !(TextUtils.isEmpty(mBookId) || TextUtils.isEmpty(mTitle)
                || TextUtils.isEmpty(mAuthor) || TextUtils.isEmpty(mCover));
    }

    public void setAuthor(String mAuthor) {
        this.mAuthor = mAuthor;
    }

    public void setBookId(String mBookId) {
        this.mBookId = mBookId;
    }

    /**
     * Stores the raw string first, then splits it on commas into mCategoryLabelList, so
     * "romance,urban" yields ["romance", "urban"].
     */
    public void setCategoryLabel(String mCategoryLabel) {
        this.mCategoryLabel = mCategoryLabel;
        // A null or empty label leaves the previous list in place rather than clearing it, so the
        // string and the list can disagree after this call.
        if (!TextUtils.isEmpty(mCategoryLabel)) {
            String[] split = mCategoryLabel.split(",");
            // String.split drops trailing empty pieces, so a label made only of commas gives a
            // zero-length array and the old list is kept.
            if (split != null && split.length > 0) {
                // Arrays.asList returns a fixed-size list backed by the array, so entries cannot
                // be added to it or removed from it.
                this.mCategoryLabelList = Arrays.asList(split);
            }
        }
    }

    /**
     * Replaces the list without touching mCategoryLabel, so the two getters may no longer match.
     */
    public void setCategoryLabelList(List<String> categoryLabelList) {
        this.mCategoryLabelList = categoryLabelList;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCommentNum(int mCommentNum) {
        this.mCommentNum = mCommentNum;
    }

    public void setCover(String mCover) {
        this.mCover = mCover;
    }

    public void setCpBookId(String mCpBookId) {
        this.mCpBookId = mCpBookId;
    }

    public void setCurrentChapterCount(int currentChapterCount) {
        this.currentChapterCount = currentChapterCount;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    /**
     * No range check is made. A value outside 0 to 2 is stored as given and makes isFree return
     * false.
     */
    public void setFreeType(int freeType) {
        this.mFreeType = freeType;
    }

    public void setFromSource(String fromSource) {
        this.mFromSource = fromSource;
    }

    public void setLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    public void setLatestChapterName(String latestChapterName) {
        this.mLatestChapterName = latestChapterName;
    }

    public void setLatestChapterOrder(int latestChapterOrder) {
        this.mLatestChapterOrder = latestChapterOrder;
    }

    public void setOffShelf(boolean isOffShelf) {
        this.mIsOffShelf = isOffShelf;
    }

    public void setPopularity(int popularity) {
        this.mPopularity = popularity;
    }

    public void setReadNumber(int readNumber) {
        this.readNumber = readNumber;
    }

    public void setReviewNum(int mReviewNum) {
        this.mReviewNum = mReviewNum;
    }

    public void setScore(float mScore) {
        this.mScore = mScore;
    }

    public void setSecondCategory(String secondCategory) {
        this.mSecondCategory = secondCategory;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setState(int state) {
        this.mState = state;
    }

    public void setTheSameNetBookId(String mTheSameNetBookId) {
        this.mTheSameNetBookId = mTheSameNetBookId;
    }

    public void setTicketNum(int ticketNum) {
        this.ticketNum = ticketNum;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setTotalAddShelf(int totalAddShelf) {
        this.totalAddShelf = totalAddShelf;
    }

    public void setUpdateTime(long updateTime) {
        this.mUpdateTime = updateTime;
    }

    public void setWordCount(int wordCount) {
        this.mWordCount = wordCount;
    }

    /**
     * Lists only part of the state: source, readNumber, ticketNum, channel, totalAddShelf and the
     * label list are left out.
     */
    @Override
    public String toString() {
        return "BookInfoBean{" +
                "mBookId='" + mBookId + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mAuthor='" + mAuthor + '\'' +
                ", mCover='" + mCover + '\'' +
                ", mIsOffShelf=" + mIsOffShelf + '\'' +
                ", mFreeType=" + mFreeType + '\'' +
                ", mLatestChapterName=" + mLatestChapterName + '\'' +
                ", mUpdateTime=" + mUpdateTime +
                ", mFromSource=" + mFromSource +
                ", mCpBookId=" + mCpBookId +
                ", mSecondCategory=" + mSecondCategory +
                ", mState=" + mState +
                ", mWordCount=" + mWordCount +
                ", mLabel=" + mLabel +
                ", mScore=" + mScore +
                ", mDescription=" + mDescription +
                ", mPopularity=" + mPopularity +
                ", mCategoryLabel=" + mCategoryLabel +
                '}';
    }

}
