/*
 * Inflates a layout into this FrameLayout and exposes its child views as public fields, so callers
 * fill either a text block (title plus comment) or an image block (picture, title, description)
 * directly. The style holder made at construction has no members.
 */
package com.vivo.vreader.novel.comment.me.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.utils.NovelUtils;

public class CommentNovelStyle extends FrameLayout {

    public ViewGroup textContainer;
    public TextView titleView;
    public TextView commentView;

    public ViewGroup imageContainer;
    public ImageView imageView;
    public TextView imageTitle;
    public TextView imageDesc;

    public StyleHolder styleHolder;


    public CommentNovelStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentNovelStyle(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        // Passes 0 as defStyleRes, so only the theme attribute in defStyleAttr supplies default
        // styling; the two-argument constructor passes 0 for that too.
        super(context, attrs, defStyleAttr, 0);

        // Inflating with this view as root attaches the layout's views as its children, which is
        // why the findViewById lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.novel_comment_novel_style, this);

        textContainer = findViewById(R.id.novel_style_text);
        titleView = findViewById(R.id.novel_style_text_title);
        commentView = findViewById(R.id.novel_style_text_comment);

        // Only the two text-block views get the custom typeface; the image title and description
        // keep the layout's font.
        NovelUtils.applyCustomTypeface(titleView);
        NovelUtils.applyCustomTypeface(commentView);

        imageContainer = findViewById(R.id.novel_style_img);
        imageView = findViewById(R.id.novel_style_img_img);
        imageTitle = findViewById(R.id.novel_style_img_title);
        imageDesc = findViewById(R.id.novel_style_img_desc);
        styleHolder = new StyleHolder();
    }

    public static class StyleHolder{
    }

}
