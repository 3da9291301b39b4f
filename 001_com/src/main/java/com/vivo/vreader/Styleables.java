package com.vivo.vreader;

/**
 * The attribute arrays the app's custom views read with obtainStyledAttributes. Each caller reads
 * by index; the arrays come from the declare-styleable entries (values/attrs_app.xml and the shared
 * ones), whose attributes sort in that index order.
 */
public final class Styleables {

    /** Framework/appcompat alert dialog attributes (ProgressDialog). */
    public static final int[] AlertDialog = R.styleable.AlertDialog;

    /** 0: current progress colour, 1: segment size (dp), 2: progress colour. */
    public static final int[] NovelSignInProgressView = R.styleable.NovelSignInProgressView;

    /** 0: inner layout. */
    public static final int[] BookInfoLayout = R.styleable.BookInfoLayout;

    /** 0: inner layout. */
    public static final int[] BookInfoLoadingLayout = R.styleable.BookInfoLoadingLayout;

    /** 2: transparent background. */
    public static final int[] AppDownloadButton = R.styleable.ReaderAppDownloadButton;

    /** 0: max height. */
    public static final int[] MaxHeightRecyclerView = R.styleable.MaxHeightRecyclerView;

    /** 0: night mode, 1: status bar spacing, 2: bottom divider. */
    public static final int[] CommonTitleView = R.styleable.CommonTitleView;

    /** 0: night mode, 1: status bar spacing, 2: bottom divider (same attributes as CommonTitleView). */
    public static final int[] TitleViewNew = R.styleable.CommonTitleView;

    /** 13: corner radius. */
    public static final int[] RoundImageView = R.styleable.RoundImageView;

    private Styleables() {
    }
}
