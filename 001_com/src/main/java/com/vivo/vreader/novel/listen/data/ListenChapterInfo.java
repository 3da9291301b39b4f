/*
 * Serializable chapter item for the declaim player that, besides plain chapter fields, splits its
 * text into speakable paragraphs. generateParagraphs builds two parallel lists: paragraphs, whose
 * entry 0 is the title, and paragraphInfoList, whose entry i holds the non-empty-line range and
 * character offset of paragraphs entry i. getParaGraphInfo and getActualLine then map a 1-based
 * non-empty-line number onto those lists. Both lists and index are transient, so after
 * deserialization they are null or 0, and lookups return null or 0 until generateParagraphs runs
 * again.
 */
package com.vivo.vreader.novel.listen.data;

import android.text.TextUtils;

import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.declaim.data.DeclaimItem;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;

import java.io.BufferedReader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class ListenChapterInfo implements DeclaimItem, Serializable {
    private int bookType;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Transient, so a deserialized copy starts at 0 rather than the saved value.
     */
    private transient int index = 0;
    private transient List<ParagraphInfo> paragraphInfoList;

    public String getCpBookId() {
        return cpBookId;
    }

    public void setCpBookId(String cpBookId) {
        this.cpBookId = cpBookId;
    }

    private String cpBookId;

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    private String chapterId;


    private String bookId;


    private String title;


    private String content;

    private int status;


    private int position;


    private String playUrl;


    private int chapterOrder;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    //时长
    private int duration;

    /**
     * Null until generateParagraphs or setParagraphs fills it.
     */
    @Override
    public List<String> getParagraphs() {
        return paragraphs;
    }

    private transient List<String> paragraphs;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // Null becomes "", so a title set through here never makes the first paragraph null.
        this.title = title == null ? "" : title;
    }

    public String getContent() {
        return content;
    }

    public void setParagraphs(List<String> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(final int position) {
        this.position = position;
    }


    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    @Override
    public String toString() {
        return "ListenChapterInfo{" +
                "title='" + title + '\'' +
                ", chapterOrder=" + chapterOrder +
                ", chapterId='" + chapterId + '\'' +
                ", bookId='" + bookId + '\'' +
                '}';
    }

    @Override
    public String getTag() {
        // A bookId "b1" with chapterOrder 5 gives "b1_5"; a null bookId gives "null_5".
        return bookId + "_" + chapterOrder;
    }

    // 生成段落列表和位置信息
    public void generateParagraphs() {
        // Runs at most once per instance: existing paragraphs (generated or passed to
        // setParagraphs) are kept even if content changed, and null or empty content leaves both
        // lists untouched.
        if (paragraphs != null || TextUtils.isEmpty(content)) return;

        // 初始化结果列表
        paragraphs = new ArrayList<>();
        paragraphInfoList = new ArrayList<>();

        // 添加标题作为第一段
        paragraphs.add(title);
        ParagraphInfo titleInfo = new ParagraphInfo();
        paragraphInfoList.add(titleInfo);

        // 分割段落
        ArrayList<String> arrayList = new ArrayList<>();
        String line;
        try {

            // 逐行读取
            BufferedReader reader = new BufferedReader(new StringReader(content));
            // readLine splits on \n, \r or \r\n; blank lines are dropped, so every later line
            // number counts non-empty lines only.
            while ((line = reader.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    arrayList.add(line);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder stringBuilder = new StringBuilder();
        // Minimum characters per paragraph, read from the bookshelf preferences; a missing or
        // non-positive value falls back to 25.
        int charCount = BookshelfSp.SP.getInt("key_store_word_count", 25);
        if (charCount <= 0) {
            charCount = 25;
        }
        int line1 = 1;
        int totalChar = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            String s1 = arrayList.get(i);
            // Lines are joined with no separator, so a paragraph's length is the sum of its lines'
            // lengths.
            stringBuilder.append(s1);
            if (stringBuilder.length() >= charCount) {
                int line2 = i + 1;
                int charOffset = totalChar;
                ParagraphInfo info = new ParagraphInfo();
                info.startIndex = line1;
                info.endIndex = line2;
                info.charOffset = charOffset;
                paragraphInfoList.add(info);
                paragraphs.add(stringBuilder.toString());
                // The next group starts at the following 1-based line.
                line1 = i + 2;
                totalChar += stringBuilder.length();
                stringBuilder = new StringBuilder();
            }
        }
        // A remainder under the threshold becomes the last paragraph, ending at the last line; in
        // the example, range 4–4 at offset 60.
        if (stringBuilder.length() > 0) {
            ParagraphInfo info = new ParagraphInfo();
            info.startIndex = line1;
            info.endIndex = arrayList.size();
            info.charOffset = totalChar;
            paragraphInfoList.add(info);
            paragraphs.add(stringBuilder.toString());
        }
    }

    /**
     * Linear scan returning the first range containing line; null when the list is null or empty
     * or no range matches.
     */
    public ParagraphInfo getParaGraphInfo(int line) {
        if (CommonUtils.isListEmpty(paragraphInfoList))
            return null;
        for (int i = 0; i < paragraphInfoList.size(); i++) {
            ParagraphInfo info = paragraphInfoList.get(i);
            if (info.startIndex <= line && line <= info.endIndex) {
                return info;
            }
        }
        return null;
    }

    public List<ParagraphInfo> getParagraphInfoList() {
        return paragraphInfoList;
    }

    public void setParagraphInfoList(List<ParagraphInfo> paragraphInfoList) {
        this.paragraphInfoList = paragraphInfoList;
    }

    public int getActualLine(int line) {
        if (CommonUtils.isListEmpty(paragraphInfoList))
            return 0;
        for (int i = 0; i < paragraphInfoList.size(); i++) {
            ParagraphInfo info = paragraphInfoList.get(i);
            if (info.startIndex <= line && line <= info.endIndex) {
                return i;
            }
        }
        return 0;
    }
}
