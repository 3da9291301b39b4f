/*
 * Records where a reader stopped in one book: the chapter, the offsets, the line, a hash of the
 * surrounding text, the listening position, a finish flag and the last reading duration. toJson
 * and parseJson convert the record to and from a JSON string with snake_case keys, so the two must
 * keep the same key names. The context text itself is not written to JSON. Only its hash, set
 * through setContent, survives a round trip.
 */
package com.vivo.vreader.novel.reader.model.bean;

import android.text.TextUtils;

import com.vivo.vreader.common.utils.JsonUtils;

import java.util.Objects;

import org.json.JSONObject;

/**
 * 本地网络小说的阅读进度记录
 *
 */
public class BookRecord {

    public String bookId; // 图书ID
    public String chapterTitle; // 章节名
    public String chapterId; // 章节ID
    public String url;  // 阅读章节 url
    public String content; // 最后阅读位置上下文
    /**
     * Starts at -1 for a new record, but parseJson always overwrites it with what JsonUtils
     * returns for chapter_order.
     */
    public int chapterOrder = -1;// 阅读的章节顺序
    public int type;
    public int wordOffset; // 阅读字偏移量
    public int byteOffset;  // 阅读位置对应的byte偏移量
    public int lineNum;  // 阅读位置对应的行号
    /**
     * Kept in step with content only by setContent. Assigning content directly leaves this hash
     * stale.
     */
    public int contentHashcode;  // 最后阅读位置上下文对应的hashCode
    public int listenPosition;  //听书位置
    public boolean isReadFinished;  //是否阅读完成
    public long lastReadDuration;  //最后阅读时长

    /**
     * Returns null for null or empty input, and for text the JSONObject constructor rejects,
     * because that throws before a record exists. A failure after construction returns the partly
     * filled record instead.
     */
    public static BookRecord parseJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        BookRecord record = null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            record = new BookRecord();
            record.bookId = JsonUtils.getString("book_id", json);
            record.chapterOrder = JsonUtils.getIntOrZero("chapter_order", json);
            record.wordOffset = JsonUtils.getIntOrZero("word_offset", json);
            record.chapterTitle = JsonUtils.getString("chapter_title", json);

            // chapter_id is copied only when non-empty, so chapterId stays null otherwise. This
            // matches toJson, which omits the key in that case.
            String temp = JsonUtils.getString("chapter_id", json);
            if (!TextUtils.isEmpty(temp)) {
                record.chapterId = temp;
            }
            record.byteOffset = JsonUtils.getIntOrZero("byte_offset", json);
            record.url = JsonUtils.getString("url", json);
            record.type = JsonUtils.getIntOrZero("type", json);
            record.lineNum = JsonUtils.getIntOrZero("line_num", json);
            record.contentHashcode = JsonUtils.getIntOrZero("content_hashcode", json);
            record.listenPosition = JsonUtils.getIntOrZero("listen_position", json);
            record.isReadFinished = JsonUtils.getBooleanOrFalse("is_read_finished", json);
            record.lastReadDuration = JsonUtils.getLong("last_read_duration", json);
        } catch (Exception e) {
            // do nothing
        }
        return record;
    }

    /**
     * Null and empty text both give 0. As an example, "abc" gives String.hashCode 96354.
     */
    public void setContent(String content) {
        this.content = content;
        if (TextUtils.isEmpty(content)) {
            contentHashcode = 0;
        } else {
            contentHashcode = content.hashCode();
        }
    }

    /**
     * Android's JSONObject.put removes the key when the value is null, so a null bookId,
     * chapterTitle or url is absent from the output.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("book_id", bookId);
            json.put("chapter_order", chapterOrder);
            json.put("word_offset", wordOffset);
            json.put("chapter_title", chapterTitle);
            if (!TextUtils.isEmpty(chapterId)) {
                json.put("chapter_id", chapterId);
            }
            json.put("byte_offset", byteOffset);
            json.put("url", url);
            json.put("type", type);
            json.put("line_num", lineNum);
            json.put("content_hashcode", contentHashcode);
            json.put("listen_position", listenPosition);
            json.put("is_read_finished", isReadFinished);
            json.put("last_read_duration", lastReadDuration);
        } catch (Exception e) {
            // do nothing
        }

        return json.toString();
    }

    /**
     * Built from nine position fields. Records that differ only in content, contentHashcode,
     * listenPosition, isReadFinished or lastReadDuration hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(bookId,chapterOrder,wordOffset,chapterTitle,chapterId,byteOffset,url,type,lineNum);
    }

    /**
     * Leaves out content, contentHashcode, listenPosition and isReadFinished.
     */
    @Override
    public String toString() {
        return "BookRecord{" +
                "mBookId='" + bookId + '\'' +
                ", mChapterOrder=" + chapterOrder +
                ", mWordOffset=" + wordOffset +
                ", mChapterTitle='" + chapterTitle + '\'' +
                ", mChapterId='" + chapterId + '\'' +
                ", mByteOffset='" + byteOffset + '\'' +
                ", mUrl='" + url + '\'' +
                ", mType='" + type + '\'' +
                ", mLineNum='" + lineNum + '\'' +
                ", mLastReadDuration='" + lastReadDuration + '\'' +
                '}';
    }
}
