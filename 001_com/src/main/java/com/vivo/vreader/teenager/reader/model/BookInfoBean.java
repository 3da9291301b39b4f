/*
 * Holds book metadata parsed from a server JSON response and exposes it through getters and
 * setters. parseBookInfo checks the response code and, on success, hands the data object to
 * getBookInfo. getBookInfo rejects a missing bookId and then copies each JSON key through the
 * matching setter. A not-found code yields an otherwise empty bean marked off-shelf; any other
 * outcome yields null. setCategoryLabel keeps the comma-joined label and its split list in step,
 * and several fields, such as comment counts and reading progress, are filled only through their
 * setters.
 */
package com.vivo.vreader.teenager.reader.model;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.JsonUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class BookInfoBean implements Serializable {

    private static final String TAG = "BookInfoBean";

    // 免费类型-付费
    public static final int FREE_TYPE_CHARGE = 0;
    // 免费类型-限免
    public static final int FREE_TYPE_LIMITED_TIME_FREE = 1;
    // 免费类型-免费
    public static final int FREE_TYPE_FREE = 2;

    private String mAuthor;
    private String mBookId;
    private String mCover;
    private String mGID;
    private String mTitle;
    private String mDescription;
    private String mLabel;

    /**
     * Within this class, getBookInfo sets this false and only the not-found branch of
     * parseBookInfo sets it true.
     */
    private boolean mIsOffShelf;     //是否已下架
    /**
     * Taken from the "freeType" key and compared against the FREE_TYPE_ constants by isFree.
     */
    private int mFreeType;      //免费类型
    private String mLatestChapterName;      //最近一次更新章节的名字
    private long mUpdateTime;   //书籍最近一次更新时间
    private String mFromSource;     //来源
    private String mCpBookId;
    private String mTheSameNetBookId;
    /**
     * Not read from JSON; changed only through setHideToast.
     */
    private boolean isHideToast;    //是否隐藏toast

    private int mState;
    private int mWordCount;
    private String mSecondCategory;

    /**
     * mReviewNum and mCommentNum are not read by getBookInfo and stay 0 until their setters are
     * called.
     */
    private int mReviewNum;
    private int mCommentNum;
    private float mScore;
    private int mPopularity;
    private String mCategoryLabel; // 加,分隔符的分类标签
    /**
     * Derived by setCategoryLabel, but setCategoryLabelList can replace it on its own, so the list
     * and the joined label can differ.
     */
    private List<String> mCategoryLabelList; // mCategoryLabel分隔出的分类标签列表

    private int bookType; //书籍类型
    private int channel;        //频道
    // 最近操作时间
    private String lastOpTime;
    // 阅读进度
    private String readProgress;

    /**
     * 获取书籍信息.
     *
     * @return 书籍信息
     */
    public static BookInfoBean getBookInfo(JSONObject o) {
        // bookId为空时视为解析失败
        String bookId = JsonUtils.getString("bookId", o);
        // A null bookId fails the whole parse with null, so any bean this method returns has a
        // non-null bookId.
        if (bookId == null) {
            VivoLog.error(TAG, "parseBookInfo error, bookId is null");
            return null;
        }

        BookInfoBean bookInfo = new BookInfoBean();
        bookInfo.setBookId(bookId);
        bookInfo.setAuthor(JsonUtils.getString("author", o));
        bookInfo.setTitle(JsonUtils.getString("title", o));
        bookInfo.setCover(JsonUtils.getString("cover", o));
        bookInfo.setFreeType(JsonUtils.getIntOrZero("freeType", o));
        bookInfo.setBookType(JsonUtils.getIntOrZero("bookType", o));
        bookInfo.setFromSource(JsonUtils.getString("source", o));

        // 默认非下架
        bookInfo.setOffShelf(false);

        bookInfo.setLatestChapterName(JsonUtils.getString("latestChapter", o));
        bookInfo.setUpdateTime(JsonUtils.getLong("bookUpdateTime", o));
        bookInfo.setCpBookId(JsonUtils.getString("cpBookId", o));
        bookInfo.setSecondCategory(JsonUtils.getString("secondCategory", o));
        // JSON keys and field names differ here and elsewhere: "webBookId" feeds
        // mTheSameNetBookId, "source" feeds mFromSource and "latestChapter" feeds
        // mLatestChapterName.
        bookInfo.setTheSameNetBookId(JsonUtils.getString("webBookId", o));
        bookInfo.setState(JsonUtils.getIntOrZero("state", o));
        bookInfo.setWordCount(JsonUtils.getIntOrZero("wordCount", o));
        bookInfo.setLabel(JsonUtils.getString("label", o));
        bookInfo.setScore(JsonUtils.getFloat("score", o));
        bookInfo.setPopularity(JsonUtils.getIntOrZero("popularity", o));
        bookInfo.setDescription(JsonUtils.getString("description", o));
        // Goes through setCategoryLabel, so this also fills mCategoryLabelList; for example,
        // "urban,romance" gives a two-element list.
        bookInfo.setCategoryLabel(JsonUtils.getString("categoryLabel", o));
        // Passes -1 as the fallback for channel, unlike the other int fields here.
        bookInfo.setChannel(JsonUtils.getIntOrDefault("channel",o,-1));

        return bookInfo;
    }

    /**
     * 根据jsonobject对象生成书籍信息
     * 如果解析成功会返回bookinfo对象，但是不代表bookinfo的属性都有值，具体需要自己判断下
     * 如果解析失败会返回null
     *
     * @return 书籍信息
     */
    public static BookInfoBean parseBookInfo(JSONObject jsonObject) {
        BookInfoBean bookInfo = null;
        try {
            // Code 0 means success and the data object goes to getBookInfo, which can itself
            // return null when bookId is absent.
            int code = JsonUtils.getIntOrMinusOne(jsonObject, "code");
            if (code == 0) {
                bookInfo = getBookInfo(JsonUtils.getJSONObjectSafe("data", jsonObject));
            } else if (code == 30020) {
                //书籍不存在, 认为下架
                bookInfo = new BookInfoBean();
                // Only the off-shelf flag is set; every other field keeps its default, so
                // getBookId on this bean returns null.
                bookInfo.setOffShelf(true);
            }
        } catch (Exception e) {
            // Any exception, including one thrown inside getBookInfo, is logged and leads to a
            // null return, as do codes other than 0 and 30020.
            VivoLog.error(TAG, "parseBookInfo: " + e.getMessage());
        }
        return bookInfo;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public String getBookId() {
        return mBookId;
    }

    public int getBookType() {
        return bookType;
    }

    public String getCategoryLabel() {
        return mCategoryLabel;
    }

    public List<String> getCategoryLabelList() {
        // Returns the stored list itself; a list built by setCategoryLabel comes from
        // Arrays.asList and is fixed-size, so add or remove on it throws
        // UnsupportedOperationException.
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

    public String getDescription() {
        return mDescription;
    }

    public int getFreeType() {
        return mFreeType;
    }

    public String getFromSource() {
        return mFromSource;
    }

    public String getGID() {
        return mGID;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getLastOpTime() {
        return lastOpTime;
    }

    public String getLatestChapterName() {
        return mLatestChapterName;
    }

    public int getPopularity() {
        return mPopularity;
    }

    public String getReadProgress() {
        return readProgress;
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

    public int getState() {
        return mState;
    }

    public String getTheSameNetBookId() {
        return mTheSameNetBookId;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public int getWordCount() {
        return mWordCount;
    }

    public boolean isFree() {
        // Only FREE_TYPE_FREE counts, so a limited-time free book or a charged one returns false.
        return mFreeType == FREE_TYPE_FREE;
    }

    public boolean isHideToast() {
        return isHideToast;
    }

    public boolean isOffShelf() {
        return mIsOffShelf;
    }

    public void setAuthor(String author) {
        mAuthor = author;
    }

    public void setBookId(String bidStirng) {
        mBookId = bidStirng;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setCategoryLabel(String categoryLabel) {
        mCategoryLabel = categoryLabel;
        // A null or empty label leaves mCategoryLabelList as it was, so a list split from an
        // earlier label is not cleared.
        if (!TextUtils.isEmpty(categoryLabel)) {
            // String.split drops trailing empty strings: "a,b" gives [a, b], "a,,b" gives [a, "",
            // b], and "," gives an empty array.
            String[] label = categoryLabel.split(",");
            // The length check skips the empty array produced by a label made only of commas,
            // leaving the list unchanged.
            if (label != null && label.length > 0) {
                // Arrays.asList wraps the split array as a fixed-size list rather than copying it
                // into a growable one.
                mCategoryLabelList = Arrays.asList(label);
            }
        }
    }

    public void setCategoryLabelList(List<String> categoryLabelList) {
        mCategoryLabelList = categoryLabelList;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCommentNum(int commentNum) {
        mCommentNum = commentNum;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public void setCpBookId(String cpBookId) {
        mCpBookId = cpBookId;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setFreeType(int freeType) {
        mFreeType = freeType;
    }

    public void setFromSource(String fromSource) {
        mFromSource = fromSource;
    }

    public void setGID(String gIDString) {
        mGID = gIDString;
    }

    public void setHideToast(boolean hideToast) {
        isHideToast = hideToast;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public void setLastOpTime(String lastOpTime) {
        this.lastOpTime = lastOpTime;
    }

    public void setLatestChapterName(String latestChapterName) {
        mLatestChapterName = latestChapterName;
    }

    public void setOffShelf(boolean offShelf) {
        mIsOffShelf = offShelf;
    }

    public void setPopularity(int popularity) {
        mPopularity = popularity;
    }

    public void setReadProgress(String readProgress) {
        this.readProgress = readProgress;
    }

    public void setReviewNum(int reviewNum) {
        mReviewNum = reviewNum;
    }

    public void setScore(float score) {
        mScore = score;
    }

    public void setSecondCategory(String secondCategory) {
        mSecondCategory = secondCategory;
    }

    public void setState(int state) {
        mState = state;
    }

    public void setTheSameNetBookId(String theSameNetBookId) {
        mTheSameNetBookId = theSameNetBookId;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }

    public void setWordCount(int wordCount) {
        mWordCount = wordCount;
    }

    @Override
    public String toString() {
        // Prints only some fields; bookType, channel, the review and comment counts, the category
        // list, the GID, the same-net id, the toast flag, lastOpTime and readProgress are left
        // out.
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
