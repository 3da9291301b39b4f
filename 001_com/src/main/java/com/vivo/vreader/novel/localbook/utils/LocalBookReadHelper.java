/*
 * Helps read plain-text books stored on the device. It guesses a file's charset and caches the
 * guess per path and modification time. From a mapped buffer in that charset it works out the byte
 * offset of each line start. It spots chapter-title lines and a placeholder one-entry directory.
 * It also loads the saved lists of book paths and modification times from reader preferences into
 * fields of a lazily created singleton.
 */
package com.vivo.vreader.novel.localbook.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.sp.SpStore;
import android.icu.text.CharsetDetector;
import android.icu.text.CharsetMatch;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirItem;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalBookReadHelper {

    /**
     * Units that may close a title begun with "第"; they are tried in this order, so "部" is found
     * before "部分".
     */
    public static final String[] CHAPTER_MARKERS = {
            "部", "章", "回", "卷", "篇", "节", "页", "部分", "節", "頁"
    };

    /**
     * Filled by loadCachedBooks from a JSON preference; after that call it is never null.
     */
    public List<String> paths;

    public List<Long> modifyTimes;

    public static LocalBookReadHelper instance;

    /**
     * Keyed by modification time, "_" and absolute path, so an edited file gets a new key and is
     * detected again.
     */
    public Map<String, String> charsetCache = new HashMap<>();

    /**
     * Example: "第十二章 初见" has "第" at 0 and "章" at 3, and "十二" matches the numeral pattern, so the
     * result is true.
     */
    public static boolean isChapterTitle(String titleStr) {
        if (titleStr.length() == 0) {
            return false;
        }
        // Lines longer than 25 characters are treated as body text even when they contain a
        // chapter pattern.
        if (titleStr.length() > 25) {
            return false;
        }
        if (titleStr.trim().startsWith("番外")) {
            return true;
        }
        int startIndex = titleStr.indexOf("第");
        // A "第" at the very end has no room for a number after it.
        if (startIndex == -1 || startIndex == titleStr.length() - 1) {
            return false;
        }
        for (String chapterMarker : CHAPTER_MARKERS) {
            // indexOf finds only the first occurrence, so a marker that appears before "第" is
            // skipped even if it occurs again after it.
            int endIndex = titleStr.indexOf(chapterMarker);
            if (-1 == endIndex) {
                continue;
            }
            if (startIndex >= endIndex) {
                continue;
            }
            String number = titleStr.substring(startIndex + 1, endIndex).trim();
            // Arabic digits or Chinese numerals only; "第 三 章" passes because the number is
            // trimmed.
            if (number.matches("^[0-9零一二三四五六七八九十百千万亿]+$")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPlaceholderDirectory(List<NovelStoreDirItem> items) {
        // True only for exactly one local item titled "开始".
        return items != null && items.size() == 1 && items.get(0).isLocal()
                && "开始".equals(items.get(0).getTitle());
    }

    public final void loadCachedBooks() {
        SpStore prefs = ReaderConfigPrefs.readerConfigPref;
        String pathListString = prefs.getString("KEY_LOCAL_BOOK_PATH_LIST", null);
        String modifyTimeListString = prefs.getString("KEY_LOCAL_BOOK_MODIFY_TIME_LIST", null);
        // Both lists must be present; if either is missing, empty, unparsable or parses to null,
        // both become empty lists together.
        if (!TextUtils.isEmpty(pathListString) && !TextUtils.isEmpty(modifyTimeListString)) {
            try {
                paths = new Gson().fromJson(pathListString,
                        new TypeToken<List<String>>() {
                        }.getType());
                modifyTimes = new Gson().fromJson(modifyTimeListString,
                        new TypeToken<List<Long>>() {
                        }.getType());
            } catch (Exception e) {
                paths = new ArrayList<>();
                modifyTimes = new ArrayList<>();
            }
            if (paths == null || modifyTimes == null) {
                paths = new ArrayList<>();
                modifyTimes = new ArrayList<>();
            }
        } else {
            paths = new ArrayList<>();
            modifyTimes = new ArrayList<>();
        }
    }

    /**
     * Returns byte offsets: the first entry is always 0 and the last is always byteSize, so each
     * consecutive pair bounds one line, line breaks included. The buffer must have byteSize bytes
     * remaining, and its position is reset to 0 after the copy.
     */
    public static List<Integer> findLineStarts(MappedByteBuffer bbuf, int byteSize, String charset) {
        List<Integer> lineStarts = new ArrayList<>();
        byte[] data = new byte[byteSize];
        bbuf.get(data);
        ((Buffer) bbuf).position(0);
        lineStarts.add(0);
        boolean cr13MeetFlag = false;
        if ("UTF-16LE".equals(charset)) { // 小端
            // In little-endian order LF is 0x0A 0x00 and CR is 0x0D 0x00.
            for (int i = 0; i < byteSize; i++) {
                if (data[i] == 0x0A) { // LF
                    if (i + 1 < byteSize && data[i + 1] == 0x00) {
                        // The next line starts after the two-byte LF, and the second byte is
                        // skipped.
                        lineStarts.add(i + 1 + 1);
                        cr13MeetFlag = false;
                        i++;
                        continue;
                    }
                    if (cr13MeetFlag) {
                        // CR followed by an LF byte that is not a full LF unit: the line starts
                        // here.
                        lineStarts.add(i);
                        cr13MeetFlag = false;
                    }
                } else {
                    if (cr13MeetFlag) {
                        // A lone CR was seen on the previous unit, so this byte begins the next
                        // line.
                        lineStarts.add(i);
                        cr13MeetFlag = false;
                    }
                    // A CR only sets the flag; the decision waits for the next unit, so CR LF
                    // yields one break at the LF.
                    if (data[i] == 0x0D && i + 1 < byteSize && data[i + 1] == 0x00) { // CR
                        cr13MeetFlag = true;
                        i++;
                        continue;    
                    }
                    cr13MeetFlag = false;
                }
            }
        } else if ("UTF-16BE".equals(charset)) { // 大端
            // In big-endian order LF is 0x00 0x0A, so a line break is found at the second byte.
            for (int i = 0; i < byteSize; i++) {
                if (data[i] == 0x0A) { // LF
                    if (data[i - 1] == 0x00) {
                        // The line starts right after the LF's low byte.
                        lineStarts.add(i + 1);
                    } else if (cr13MeetFlag) {
                        lineStarts.add(i);
                    }
                    cr13MeetFlag = false;
                } else {
                    if (cr13MeetFlag) {
                        // a CR followed by an LF leaves the line end to the LF
                        if (data[i] != 0x00 || i + 1 >= byteSize || data[i + 1] != 0x0A) {
                            lineStarts.add(i);
                            cr13MeetFlag = false;
                        }
                    }
                    if (data[i] == 0x0D) { // CR
                        // Sets the flag only when the high byte before the 0x0D is 0x00, meaning a
                        // real CR code unit.
                        cr13MeetFlag = data[i - 1] == 0x00;
                    }
                }
            }
        } else {
            // Single-byte charsets (GBK, UTF-8): for example, "ab\r\ncd\n" gives the starts 0, 4
            // and 7, then byteSize 7.
            for (int i = 0; i < byteSize; i++) {
                // CRLF > CR > LF
                if (data[i] == 0x0D) {
                    if (i + 1 < byteSize && data[i + 1] == 0x0A) {
                        lineStarts.add(i + 1 + 1);
                        i++;
                    } else {
                        lineStarts.add(i + 1);
                    }
                } else if (data[i] == 0x0A) {
                    lineStarts.add(i + 1);
                }
            }
        }
        lineStarts.add(byteSize);
        return lineStarts;
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static LocalBookReadHelper getInstance() {
        if (instance == null) {
            synchronized (LocalBookReadHelper.class) {
                if (instance == null) {
                    instance = new LocalBookReadHelper();
                }
            }
        }
        return instance;
    }

    public String detectCharset(File book) {
        String charset = "GBK";
        String keyPrefix = book.lastModified() + "_" + book.getAbsolutePath();
        String value = charsetCache.get(keyPrefix);
        if (value != null) {
            return value;
        }
        
        
        long s = SystemClock.elapsedRealtime();
        CharsetDetector detector = new CharsetDetector();
        CharsetMatch cm;
        BufferedInputStream stream = null;
        try {
            stream = new BufferedInputStream(new FileInputStream(book));
            // ICU's detector needs an InputStream that supports mark and reset, which is why the
            // file stream is buffered.
            detector.setText(stream);
            cm = detector.detect();
            if (cm != null) {
                charset = cm.getName();
            }
        } catch (Exception e) {
            VivoLog.warn("NOVEL_LocalBookReadHelper", "getCharset error", e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        // Any result other than these four charsets, including a failed detection, falls back to
        // GBK; for example, "ISO-8859-1" becomes GBK.
        if (!"GBK".equals(charset) && !"UTF-8".equals(charset) &&
                !"UTF-16BE".equals(charset) && !"UTF-16LE".equals(charset)) {
            charset = "GBK";
        }
        // The fallback is cached as well, so a file that cannot be read is not scanned again until
        // its modification time changes.
        charsetCache.put(keyPrefix, charset);
        
        VivoLog.debug("NOVEL_LocalBookReadHelper", "getCharset duration:" +
                (SystemClock.elapsedRealtime() - s));
        return charset;
    }
}
