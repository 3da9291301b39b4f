/*
 * Static lookup tables for reader settings: text-size dimension ids, day and night theme color
 * ids, font names with their files and cache-size labels, sort labels for imported TXT files, and
 * listen animation files. Several arrays run parallel and must be read with the same index.
 */
package com.vivo.vreader.novel.reader.page;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;

public class ReaderConstants {
    /**
     * Thirteen size steps, indexes 0 to 12. An index outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] TEXT_SIZE_RES_IDS = {
        R.dimen.module_novel_reader_text_size_1,
        R.dimen.module_novel_reader_text_size_2,
        R.dimen.module_novel_reader_text_size_3,
        R.dimen.module_novel_reader_text_size_4,
        R.dimen.module_novel_reader_text_size_5,
        R.dimen.module_novel_reader_text_size_6,
        R.dimen.module_novel_reader_text_size_7,
        R.dimen.module_novel_reader_text_size_8,
        R.dimen.module_novel_reader_text_size_9,
        R.dimen.module_novel_reader_text_size_10,
        R.dimen.module_novel_reader_text_size_11,
        R.dimen.module_novel_reader_text_size_12,
        R.dimen.module_novel_reader_text_size_13
    };

    /**
     * Five reading themes, indexes 0 to 4. Each ReaderTheme takes background, title text and title
     * text background color ids, in that order.
     */
    public static final ReaderTheme[] READ_MODE_COLORS = {
        new ReaderTheme(
                R.color.module_novel_read_mode_bg_color1,
                R.color.module_novel_read_mode_title_text_color1,
                R.color.module_novel_read_mode_title_text_bg_color1
        ),
        new ReaderTheme(
                R.color.module_novel_read_mode_bg_color2,
                R.color.module_novel_read_mode_title_text_color2,
                R.color.module_novel_read_mode_title_text_bg_color2
        ),
        new ReaderTheme(
                R.color.module_novel_read_mode_bg_color3,
                R.color.module_novel_read_mode_title_text_color3,
                R.color.module_novel_read_mode_title_text_bg_color3
        ),
        new ReaderTheme(
                R.color.module_novel_read_mode_bg_color4,
                R.color.module_novel_read_mode_title_text_color4,
                R.color.module_novel_read_mode_title_text_bg_color4
        ),
        new ReaderTheme(
                R.color.module_novel_read_mode_bg_color5,
                R.color.module_novel_read_mode_title_text_color5,
                R.color.module_novel_read_mode_title_text_bg_color5
        )
    };

    /**
     * Uses the same three-color layout as READ_MODE_COLORS but is kept apart, so night mode uses
     * no theme index.
     */
    public static final ReaderTheme NIGHT_MODE_COLOR = new ReaderTheme(
            R.color.module_novel_read_mode_bg_color_night,
            R.color.module_novel_read_mode_title_text_color_night,
            R.color.module_novel_read_mode_title_text_bg_color_night
    );

    public static final float[] TEXT_SCALES = {0.5f, 0.8f, 1.3f};

    public static final String[] FONT_NAMES = {"系统字体", "思源宋体", "思源黑体"};

    /**
     * Follows the order of FONT_NAMES; the system font at index 0 has an empty label.
     */
    public static final String[] CACHE_SIZE_LABELS = {"", "10.84MB", "8.26MB"};

    // 下载字体的文件名，与 FONT_NAMES 同序，系统字体无文件
    public static final String[] FONT_FILES = {"", "SourceHanSerifCN-Regular.otf", "SourceHanSansCN-Regular.otf"};

    /**
     * Resolved through SkinHelper once, when the class is first initialized, so later resource or
     * locale changes do not update these strings.
     */
    public static final String[] SORT_LABELS = {
            SkinHelper.getString(R.string.novel_import_txt_sort_by_reverse_time),
            SkinHelper.getString(R.string.novel_import_txt_sort_by_file_name),
            SkinHelper.getString(R.string.novel_import_txt_sort_by_file_size)
    };

    /**
     * Five animation files, indexes 0 to 4, the same count as READ_MODE_COLORS.
     */
    public static final String[] LISTEN_ANIMATION_FILES = {
            "reader_listen_0.json",
            "reader_listen_1.json",
            "reader_listen_2.json",
            "reader_listen_3.json",
            "reader_listen_4.json"
    };
}
