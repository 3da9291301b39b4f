/*
 * One bookshelf book, built from the sync server's JSON, copied, or passed through Android
 * Parcels; its fields largely mirror the books table columns. Identity is bookId alone: equals and
 * hashCode ignore every other field, so two entries with the same bookId count as one in sets and
 * list lookups, and two with a null bookId are equal. The two JSON readers differ: the constructor
 * takes order from the server's "sort", while fromJson forces bookType 0 and derives order from
 * the chapter inside readProgress. The copy constructor and the Parcel pair list their fields one
 * by one, so a new field must be added to each by hand.
 */
package com.vivo.vreader.novel.bookshelf.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.bookshelf.adapter.bean.TypedItem;

import org.json.JSONObject;

public class ShelfBook implements TypedItem, Parcelable {

    public long rowId;              // 书籍id
    public String url;
    public String author;                  // 作者
    public String title;                   // 书名
    public String customTitle;                   // 书名
    public String createTime;              // 创建时间（入库时时间）
    public String pageOffset;              // 阅读进度
    public String pageOffsetRemote;        // 远端阅读进度
    public long order;                     // 排序字段
    public String host;                    // 来源网站的域
    public String currentHost;             // 当前访问网站的域
    public String bookId;
    public String cover;                   // 书籍封面地址
    public int bookType;                   // 书籍类型
    public String lastReadTime;            // 最后阅读时间(当下时间)
    public String lastTitleModifiedTime;   // 最后书名更新的时间
    public String lastOrderModifiedTime;   // 最后sort更新的时间
    public String lastOperatorTime;        // 最后操作的时间
    public String lastDomainModifiedTime;
    public String urlRemote;
    public int original;
    public boolean isRecommend;
    /**
     * Set on the book the user read last when the shelf is loaded (not stored, not parcelled).
     */
    public boolean isRecentRead;
    public int webNovelCoverType;
    public String latestChapterName;
    public int latestChapterOrder;
    public long updateTime;
    /**
     * These initial values (updateState -1, readModeType -1, freeType 2, status 3) match the NOT
     * NULL defaults of the books table, so a book built in memory and a freshly inserted row
     * agree.
     */
    public int updateState = -1;
    public int readModeType = -1;
    /**
     * Both JSON readers overwrite this with whatever the "source" key yields, so "UNKNOW" survives
     * only on books built another way.
     */
    public String fromSource = "UNKNOW";
    public String cpBookId;
    public int freeType = 2;
    /**
     * Pure UI state: neither the copy constructor nor the Parcel methods carry it, so a copy or an
     * unparcelled book starts unselected.
     */
    public boolean selected;  // 默认false 是否被选中
    public int teenagerType; // 青少年模式书籍类型
    public int fromType;
    public int status = 3;
    public String theSameNetBookId;
    public String bookInfoJson;
    public int stateCode;
    public float progressRatio;
    /**
     * 1 when chapters of the book are downloaded (set from the download database when the shelf
     * loads; not stored, not parcelled).
     */
    public int downloadState;
    /**
     * The book's comment count as last shown by the reader (not stored, not parcelled).
     */
    public int commentCount;

    public String getBookName() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    @Override
    public int getType() {
        // Only bookType 2 maps to item type 5; every other value, such as 0 or 3, maps to 4.
        if (bookType == 2) {
            return 5;
        } else {
            return 4;
        }
    }

    /**
     * True only for bookType 3 or 4; a type 2 book is not special even though getType treats it
     * apart.
     */
    public boolean isSpecialType() {
        return bookType == 3
                || bookType == 4;
    }

    /**
     * Unlike the JSON constructor, this reader never looks at "bookType" and always yields type 0,
     * and it reads the "sort" key not at all.
     */
    public static ShelfBook fromJson(JSONObject input) {
        ShelfBook shelfBook = new ShelfBook();
        shelfBook.bookId = JsonUtils.getString("bookId", input);
        shelfBook.bookType = 0;
        shelfBook.cover = JsonUtils.getString("cover", input);
        shelfBook.title = JsonUtils.getString("bookTitle", input);
        shelfBook.customTitle = JsonUtils.getString("bookCustomTitle", input);
        shelfBook.author = JsonUtils.getString("author", input);
        shelfBook.url = JsonUtils.getString("url", input);
        try {
            // readProgress holds a nested JSON text, and its chapter_order plus one becomes order:
            // {"chapter_order":4} gives 5, and a progress object without that key gives 1. If
            // readProgress cannot be parsed, the exception is printed and order stays 0.
            int chapter_order = JsonUtils.getIntOrDefault("chapter_order",new JSONObject(JsonUtils.getString("readProgress", input)),0);
            shelfBook.order = chapter_order + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        shelfBook.host = JsonUtils.getString("domain", input);
        // url and urlRemote, like pageOffset and pageOffsetRemote below, start from the same JSON
        // value, so the local and remote copies agree right after parsing.
        shelfBook.urlRemote = JsonUtils.getString("url", input);
        shelfBook.pageOffset = shelfBook.pageOffsetRemote = JsonUtils.getString("readProgress", input);
        shelfBook.createTime = JsonUtils.getString("addTime", input);        // 入库时间
        shelfBook.lastReadTime = JsonUtils.getString("lastReadTime", input);
        shelfBook.lastTitleModifiedTime = JsonUtils.getString("lastTitleModified", input);
        shelfBook.lastOrderModifiedTime = JsonUtils.getString("lastSortModified", input);
        shelfBook.lastOperatorTime = JsonUtils.getString("lastOpTime", input);
        shelfBook.currentHost = JsonUtils.getString("currentDomain", input);
        shelfBook.lastDomainModifiedTime = JsonUtils.getString("lastDomainModified", input);
        shelfBook.fromSource = JsonUtils.getString("source", input);
        shelfBook.cpBookId = JsonUtils.getString("cpBookId",input);
        return shelfBook;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test means an instance of a subclass never equals a plain ShelfBook, even
        // with the same bookId.
        if (o == null || getClass() != o.getClass()) return false;

        ShelfBook shelfBook = (ShelfBook) o;
        // TextUtils.equals treats two nulls as equal, so two books with no bookId are the same
        // book.
        return TextUtils.equals(bookId, shelfBook.bookId);
    }

    @Override
    public int hashCode() {
        // A null bookId hashes to 0, which keeps hashCode consistent with equals treating null ids
        // as equal.
        return bookId != null ? bookId.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Covers most fields but not all; freeType, stateCode, bookInfoJson, progressRatio,
        // fromType, teenagerType and the UI flags are left out.
        return "ShelfBook{" +
                "mId=" + rowId +
                ", mUrl='" + url + '\'' +
                ", mUrlRemote='" + urlRemote + '\'' +
                ", mAuthor='" + author + '\'' +
                ", mTitle='" + title + '\'' +
                ", mCustomTitle='" + customTitle + '\'' +
                ", mCreateTime='" + createTime + '\'' +
                ", mPageOffset='" + pageOffset + '\'' +
                ", mPageOffsetRemote='" + pageOffsetRemote + '\'' +
                ", mOrder=" + order +
                ", mHost='" + host + '\'' +
                ", mBookId='" + bookId + '\'' +
                ", cover='" + cover + '\'' +
                ", bookType=" + bookType +
                ", lastReadTime='" + lastReadTime + '\'' +
                ", lastTitleModifiedTime='" + lastTitleModifiedTime + '\'' +
                ", lastOrderModifiedTime='" + lastOrderModifiedTime + '\'' +
                ", lastOperatorTime='" + lastOperatorTime + '\'' +
                ", lastDomainModifiedTime='" + lastDomainModifiedTime + '\'' +
                ", mCurrentHost='" + currentHost + '\'' +
                ", original=" + original +
                ", mIsRecommend=" + isRecommend +
                ", mWebNovelCoverType=" + webNovelCoverType +
                ", mLatestChapterName='" + latestChapterName + '\'' +
                ", mUpdateTime=" + updateTime +
                ", mUpdateState=" + updateState +
                ", mReadModeType=" + readModeType +
                ", mFromSource=" + fromSource +
                ", mCpBookId=" + cpBookId +
                ", mStatus=" + status +
                ", mLatestChapterOrder=" + latestChapterOrder +
                ", mTheSameNetBookId=" + theSameNetBookId +
                '}';
    }

    /**
     * Sets only bookId, which is enough for lookups: list.contains(new ShelfBook(id)) matches any
     * stored book with that id.
     */
    public ShelfBook(String bookId) {
        this.bookId = bookId;
    }

    public ShelfBook() {
    }

    /**
     * A field-by-field copy; any field not listed here, such as selected, keeps its initial value
     * in the copy.
     */
    public ShelfBook(ShelfBook shelfBook) {
        rowId = shelfBook.rowId;
        url = shelfBook.url;
        urlRemote = shelfBook.urlRemote;
        author = shelfBook.author;
        title = shelfBook.title;
        customTitle = shelfBook.customTitle;
        createTime = shelfBook.createTime;
        pageOffset = shelfBook.pageOffset;
        pageOffsetRemote = shelfBook.pageOffsetRemote;
        order = shelfBook.order;
        host = shelfBook.host;
        bookId = shelfBook.bookId;
        cover = shelfBook.cover;
        bookType = shelfBook.bookType;
        lastReadTime = shelfBook.lastReadTime;
        lastTitleModifiedTime = shelfBook.lastTitleModifiedTime;
        lastOrderModifiedTime = shelfBook.lastOrderModifiedTime;
        lastOperatorTime = shelfBook.lastOperatorTime;
        lastDomainModifiedTime = shelfBook.lastDomainModifiedTime;
        currentHost = shelfBook.currentHost;
        original = shelfBook.original;
        isRecommend = shelfBook.isRecommend;
        webNovelCoverType = shelfBook.webNovelCoverType;
        latestChapterName = shelfBook.latestChapterName;
        latestChapterOrder = shelfBook.latestChapterOrder;
        updateTime = shelfBook.updateTime;
        updateState = shelfBook.updateState;
        readModeType = shelfBook.readModeType;
        fromSource = shelfBook.fromSource;
        cpBookId = shelfBook.cpBookId;
        stateCode = shelfBook.stateCode;
        bookInfoJson = shelfBook.bookInfoJson;
        progressRatio = shelfBook.progressRatio;
        fromType = shelfBook.fromType;
        teenagerType = shelfBook.teenagerType;
    }

    /**
     * Used for each entry of the full-sync lists. A missing "bookType" or "sort" gives 0, and the
     * int sort is widened into the long order.
     */
    public ShelfBook(JSONObject input) {
        bookId = JsonUtils.getString("bookId", input);
        bookType = JsonUtils.getIntOrDefault("bookType", input, 0);
        cover = JsonUtils.getString("cover", input);
        title = JsonUtils.getString("bookTitle", input);
        customTitle = JsonUtils.getString("bookCustomTitle", input);
        author = JsonUtils.getString("author", input);
        url = JsonUtils.getString("url", input);
        pageOffset = JsonUtils.getString("readProgress", input);
        host = JsonUtils.getString("domain", input);
        order = JsonUtils.getIntOrDefault("sort", input, 0);
        urlRemote = JsonUtils.getString("url", input);
        pageOffsetRemote = JsonUtils.getString("readProgress", input);
        createTime = JsonUtils.getString("addTime", input);        // 入库时间
        lastReadTime = JsonUtils.getString("lastReadTime", input);
        lastTitleModifiedTime = JsonUtils.getString("lastTitleModified", input);
        lastOrderModifiedTime = JsonUtils.getString("lastSortModified", input);
        lastOperatorTime = JsonUtils.getString("lastOpTime", input);
        currentHost = JsonUtils.getString("currentDomain", input);
        lastDomainModifiedTime = JsonUtils.getString("lastDomainModified", input);
        fromSource = JsonUtils.getString("source", input);
        cpBookId = JsonUtils.getString("cpBookId",input);
    }

    /**
     * idx becomes order, the same field the full-sync reader fills from "sort".
     */
    public ShelfBook(int bookType, String bookId, String url, long idx) {
        this.bookType = bookType;
        this.bookId = bookId;
        // the url argument is not stored
        this.url = null;
        order = idx;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel data is positional, so this write order must match the Parcel constructor exactly.
     * For example, lastDomainModifiedTime is written before lastOperatorTime, and the reader takes
     * them in that same order; swapping one side would silently exchange the two values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.rowId);
        dest.writeString(this.url);
        dest.writeString(this.author);
        dest.writeString(this.title);
        dest.writeString(this.customTitle);
        dest.writeString(this.createTime);
        dest.writeString(this.pageOffset);
        dest.writeLong(this.order);
        dest.writeString(this.host);
        dest.writeString(this.currentHost);
        dest.writeString(this.bookId);
        dest.writeString(this.cover);
        dest.writeInt(this.bookType);
        dest.writeString(this.lastReadTime);
        dest.writeString(this.lastTitleModifiedTime);
        dest.writeString(this.lastOrderModifiedTime);
        dest.writeString(this.lastDomainModifiedTime);
        dest.writeString(this.lastOperatorTime);
        dest.writeString(this.urlRemote);
        dest.writeString(this.pageOffsetRemote);
        dest.writeInt(this.original);
        // The boolean travels as a byte; the reader treats any non-zero byte as true.
        dest.writeByte(this.isRecommend ? (byte) 1 : (byte) 0);
        dest.writeInt(this.webNovelCoverType);
        dest.writeString(this.latestChapterName);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.updateState);
        dest.writeInt(this.readModeType);
        dest.writeString(this.fromSource);
        dest.writeString(this.cpBookId);
        dest.writeInt(this.status);
        dest.writeInt(this.latestChapterOrder);
        dest.writeString(this.theSameNetBookId);
        dest.writeInt(this.freeType);
        dest.writeInt(this.stateCode);
        dest.writeString(this.bookInfoJson);
        dest.writeFloat(this.progressRatio);
        dest.writeInt(this.fromType);
        dest.writeInt(this.teenagerType);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; the fields writeToParcel
     * skips keep their initial values.
     */
    public ShelfBook(Parcel in) {
        this.rowId = in.readLong();
        this.url = in.readString();
        this.author = in.readString();
        this.title = in.readString();
        this.customTitle = in.readString();
        this.createTime = in.readString();
        this.pageOffset = in.readString();
        this.order = in.readLong();
        this.host = in.readString();
        this.currentHost = in.readString();
        this.bookId = in.readString();
        this.cover = in.readString();
        this.bookType = in.readInt();
        this.lastReadTime = in.readString();
        this.lastTitleModifiedTime = in.readString();
        this.lastOrderModifiedTime = in.readString();
        this.lastDomainModifiedTime = in.readString();
        this.lastOperatorTime = in.readString();
        this.urlRemote = in.readString();
        this.pageOffsetRemote = in.readString();
        this.original = in.readInt();
        this.isRecommend = in.readByte() != 0;
        this.webNovelCoverType = in.readInt();
        this.latestChapterName = in.readString();
        this.updateTime = in.readLong();
        this.updateState = in.readInt();
        this.readModeType = in.readInt();
        this.fromSource = in.readString();
        this.cpBookId  = in.readString();
        this.status = in.readInt();
        this.latestChapterOrder = in.readInt();
        this.theSameNetBookId = in.readString();
        this.freeType = in.readInt();
        this.stateCode = in.readInt();
        this.bookInfoJson = in.readString();
        this.progressRatio = in.readFloat();
        this.fromType = in.readInt();
        this.teenagerType = in.readInt();
    }

    /**
     * Required by Parcelable to rebuild books from a Parcel; each one is built by the Parcel
     * constructor above.
     */
    public static final Creator<ShelfBook> CREATOR = new Creator<ShelfBook>() {
        @Override
        public ShelfBook createFromParcel(Parcel source) {
            return new ShelfBook(source);
        }

        @Override
        public ShelfBook[] newArray(int size) {
            return new ShelfBook[size];
        }
    };

}
