/*
 * Shows the chapter-off-shelf placeholder, an image and a text, and keeps their drawable and
 * colour in step with the current skin. It subscribes to SkinManager only while attached to a
 * window, and repaints from NovelSkinResources on every attach and on each skin change.
 */
package com.vivo.vreader.teenager.reader.reader.page.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.vivo.vreader.R
import com.vivo.vreader.novel.skins.SkinChangeListener
import com.vivo.vreader.novel.skins.SkinManager
import com.vivo.vreader.novel.skins.NovelSkinResources

class TeenagerChapterOffShelfView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), SkinChangeListener {
    private var imageView: ImageView? = null
    private var textView: TextView? = null

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.module_novel_layout_reader_chapter_off_shelf, this)
        // Either view stays null if the inflated layout lacks its id; the ?. calls in
        // onSkinChanged2 then skip it.
        imageView = findViewById(R.id.iv_chapter_off_shelf)
        textView = findViewById(R.id.tv_chapter_off_shelf)
    }

    override fun onSkinChanged2() {
        imageView?.setImageDrawable(NovelSkinResources.getDrawable(R.drawable.novel_no_books))
        textView?.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_default_page_hint_text_color))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        SkinManager.getInstance().addListener(this)
        // Repaints at once, because skin changes made while the view was detached were not
        // delivered to it.
        onSkinChanged2()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SkinManager.getInstance().removeListener(this)
    }
}
