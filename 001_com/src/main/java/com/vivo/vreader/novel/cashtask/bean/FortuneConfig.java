package com.vivo.vreader.novel.cashtask.bean;

/**
 * The daily fortune as the fortune API returns it (read with Gson): the fortune grade, its
 * keywords (content, separated by full-width commas), the comment shown one character a row, the
 * gold it gives and a recommended book.
 */
public class FortuneConfig {
    public String grade;
    public String content;
    public String comment;
    public int number;
    public BookVo bookVo;

    /** The book recommended with the fortune. */
    public static class BookVo {
        public String bookId;
        public String coverUrl;
        public String name;
        public String brief;
    }
}
