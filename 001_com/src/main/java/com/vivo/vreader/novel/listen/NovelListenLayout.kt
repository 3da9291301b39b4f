/*
 * A bottom bar for book listening that shows a cover which rotates during playback, a marquee
 * title, play and pause buttons and a history button. refreshCurrentBook sets MODE_PLAY_CURRENT
 * when ListenManager has a current book. If there is none, it runs BookLoadTask, and the result
 * comes back through onBookLoaded as MODE_RESUME with the first history entry, or as MODE_NONE
 * when there is no entry. playState then decides what each tap does: pause, open the listen
 * activity, or start playback with a ListenPlayConfig built from currentBook. updatePlayState
 * keeps the button icons, the cover rotation and the marquee in step with playback.
 */
package com.vivo.vreader.novel.listen

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.vivo.vreader.R
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.common.ui.widget.MarqueeTextView
import com.vivo.vreader.common.utils.CommonUtils
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.novel.BrowserAppLifecycleManager
import com.vivo.vreader.novel.listen.activity.NovelListenActivity
import com.vivo.vreader.novel.listen.data.ListenPlayConfig
import com.vivo.vreader.novel.listen.history.HistoryDialogHelper
import com.vivo.vreader.novel.listen.manager.ListenManager
import com.vivo.vreader.novel.reader.NovelReaderUtils
import com.vivo.vreader.novel.reader.model.bean.BookRecord
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem
import com.vivo.vreader.novel.widget.NewCircleImageView

class NovelListenLayout : FrameLayout, View.OnClickListener {
    /**
     * Inflation from XML goes through this constructor, which passes defStyleAttr 0 to the full
     * constructor so that all view setup happens in one place.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    companion object {
        /**
         * 不听书
         */
        const val MODE_NONE = 0

        /**
         * 暂停继续模式
         */
        const val MODE_RESUME = 1

        /**
         * 播放当前听的书
         */
        const val MODE_PLAY_CURRENT = 2

        // Must run on the main thread because it writes to views. Only the first entry of the list
        // is used. A null or empty list gives MODE_NONE, the placeholder cover, the default text
        // and alpha 0.3.
        fun onBookLoaded(data: List<BookHistoryItem?>?, listenLayout: NovelListenLayout) {
            if (!CommonUtils.isListEmpty(data)) {
                listenLayout.currentBook = data?.get(0)
            } else {
                listenLayout.currentBook = null
            }
            val book = listenLayout.currentBook
            if (book == null) {
                listenLayout.playState = MODE_NONE
                listenLayout.mIconIv.setImageDrawable(SkinHelper.getDrawable(R.drawable.listen_no_book_cover))
                listenLayout.mTitleTv.text = SkinHelper.getString(R.string.listen_default_txt)
                listenLayout.setViewAlpha(0.3f)
            } else {
                listenLayout.playState = MODE_RESUME
                // progressChapter is parsed as a BookRecord; for example, title "A" and
                // chapterTitle "Ch 1" give "A - Ch 1". If parsing returns null, only the title is
                // shown.
                val record = BookRecord.parseJson(book.progressChapter)
                if (record != null) {
                    listenLayout.mTitleTv.text = "${book.title} - ${record.chapterTitle}"
                } else {
                    listenLayout.mTitleTv.text = book.title
                }
                listenLayout.setViewAlpha(1f)
                listenLayout.loadCover(book.coverUrl)
            }
            // Both branches end in the not-playing state: the pause icon is visible, the rotation
            // is paused and the marquee is reset.
            listenLayout.updatePlayState(false)
        }
    }

    /**
     * 正在听的播放按键
     */
    lateinit var mPlayIv: ImageView
    /**
     * 暂停按键
     */
    lateinit var mPauseIv: ImageView
    /**
     * 播放历史
     */
    lateinit var mHistoryBtn: ImageView
    /**
     * 播放中的TTS icon
     */
    lateinit var mIconIv: NewCircleImageView
    /**
     * 点击tts布局
     */
    lateinit var mBallGroup: LinearLayout
    /**
     * 标题
     */
    lateinit var mTitleTv: MarqueeTextView

    /**
     * This view and mEndShadow are shown and hidden only by MarqueeShadowListener, according to
     * the marquee's scroll state.
     */
    lateinit var mStartShadow : View

    lateinit var mEndShadow : View

    /**
     * 控制图片旋转
     */
    lateinit var mObjectAnimation: ObjectAnimator

    /**
     * Kept for the Glide requests in loadCover and for ListenManager.play in onClick.
     */
    private lateinit var mContext: Context

    /**
     * 是否可用
     */
    private var enabled = true

     constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr, 0) {
        mContext = context
        // Passing this as the root attaches the inflated children to this FrameLayout, so the
        // findViewById calls below search the layout's own children.
        val inflate: View = LayoutInflater.from(context).inflate(R.layout.novel_listen_bottom_layout, this)
        mPlayIv = inflate.findViewById(R.id.declaim_ball_play_iv)
        mPauseIv = inflate.findViewById(R.id.declaim_ball_pause_iv)
        mHistoryBtn = inflate.findViewById(R.id.declaim_history)
        mIconIv = inflate.findViewById(R.id.declaim_ball_icon_iv)
        mBallGroup = inflate.findViewById(R.id.declaim_ball_group)
        mTitleTv = inflate.findViewById(R.id.declaim_chapter_title)
        mStartShadow = inflate.findViewById(R.id.start_shadow)
        mEndShadow = inflate.findViewById(R.id.end_shadow)
        mPlayIv.setOnClickListener(this)
        mPauseIv.setOnClickListener(this)
        mHistoryBtn.setOnClickListener(this)
        mBallGroup.setOnClickListener(this)
         mTitleTv.setScrollListener(MarqueeShadowListener(this))
        // Turns the cover from 0 to 360 degrees over 9 seconds at constant speed, repeating
        // forever. The animator is only created here; updatePlayState and loadCover start it.
        mObjectAnimation = ObjectAnimator.ofFloat(mIconIv, "rotation", 0f, 360f).apply {
            duration = 9000 // 9秒转360度
            interpolator = LinearInterpolator() // 匀速旋转
            repeatCount = ObjectAnimator.INFINITE // 无限自循环
        }
    }

    /**
     * The 0.3 value dims the bar when there is no book, and 1 restores it. mPlayIv and the cover
     * are never dimmed.
     */
    private fun setViewAlpha(value: Float) {
        mTitleTv.alpha = value
        mPauseIv.alpha = value
        mHistoryBtn.alpha = value
    }

    /**
     * 刷新视图播放状态
     *
     * @param isPlaying 是否正在播放
     */
    fun updatePlayState(isPlaying: Boolean) {
        if (!enabled) {
            return
        }
        // mPlayIv is visible during playback and tapping it pauses. mPauseIv is visible at all
        // other times and tapping it starts or opens playback.
        mPlayIv.visibility = if (isPlaying) View.VISIBLE else View.GONE
        mPauseIv.visibility = if (isPlaying) View.GONE else View.VISIBLE
        if (isPlaying) {
            // When the animator is paused, resume continues from the cover's current angle; start
            // would jump back to 0 degrees.
            if (mObjectAnimation.isPaused) {
                mObjectAnimation.resume()
            } else {
                mObjectAnimation.start()
            }
            // The marquee offset is set back to 0 before startScroll, so each new playback scrolls
            // the title from its beginning.
            mTitleTv.scrollOffset = 0
            mTitleTv.scrollFinished = true
            mTitleTv.startScroll()
        } else {
            // pause, unlike cancel, keeps the current angle, so the branch above can resume from
            // it.
            mObjectAnimation.pause()
            mTitleTv.resetScroll()
        }
    }

    /**
     * Set only in onResourceReady, so a failed load leaves the previous value, and the next call
     * with the same URL tries the load again.
     */
    private var coverUrl: String? = null
    /**
     * 加载封面
     *
     * @param cover URL
     */
    fun loadCover(cover: String?) {
        if (!TextUtils.isEmpty(cover)) {
            // A URL that has already loaded skips both the reload and the restart of the rotation.
            if (!TextUtils.equals(cover, coverUrl)) {
                Glide.with(mContext)
                    .load(cover)
                    .asBitmap()
                    .error(SkinHelper.getDrawable(R.drawable.ic_bookshelf_cover_default))
                    .placeholder(R.drawable.ic_bookshelf_cover_default)
                    .listener(object : RequestListener<String, Bitmap> {
                        override fun onException(
                            e: Exception,
                            model: String?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide draw the error drawable itself.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: String?,
                            target: Target<Bitmap>,
                            isFromMemoryCache: Boolean,
                            isFirstResource: Boolean
                        ): Boolean {
                            coverUrl = cover
                            // Returning false lets Glide put the bitmap into mIconIv itself; the
                            // only extra step is recording the URL.
                            return false
                        }

                    })
                    .into(mIconIv)
                // Restarts the rotation from 0 for the new cover. Both callers then call
                // updatePlayState, which pauses it again when nothing is playing.
                mObjectAnimation.cancel()
                mObjectAnimation.start()
            }
        } else {
            mIconIv.setImageDrawable(SkinHelper.getDrawable(R.drawable.ic_bookshelf_cover_default))
        }
    }

    /**
     * 当前正在听的书籍
     */
    var currentBook: BookHistoryItem? = null

    /**
     * 标记状态
     */
    var playState = MODE_NONE

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.declaim_ball_play_iv -> {
                // This button is visible only during playback, so it acts only when playState is
                // MODE_PLAY_CURRENT.
                if (playState == MODE_PLAY_CURRENT) {
                    ListenManager.getInstance().pause()
                    reportClick("1")
                }
            }

            R.id.declaim_ball_pause_iv -> {
                if (playState == MODE_PLAY_CURRENT) {
                    // When the current book is already playing, this tap opens the listen screen
                    // instead of restarting playback.
                    ListenManager.getInstance().openListenActivity(ListenActivityOpener.INSTANCE)
                } else if (playState == MODE_RESUME) {
                    val book = currentBook
                    if (book != null) {
                        val config = ListenPlayConfig()
                        // Plays only the history book and does not move on to the next one; a tap
                        // on the ball group builds the same config but sets autoPlayNext to true.
                        config.autoPlayNext = false
                        config.timbre = book.bookType
                        config.voiceName = book.bookId
                        config.volumeLevel = 10
                        ListenManager.getInstance().play(mContext, config)
                    } else {
                        // With no book to play, the view is simply reset to the not-playing state.
                        updatePlayState(false)
                    }
                } else {
                    updatePlayState(false)
                }
                // Reported for every branch, including the ones that do nothing.
                reportClick("1")
            }

            R.id.declaim_history -> {
                val activity = BrowserAppLifecycleManager.getInstance().lastStartedActivity
                // The history dialog needs an activity, so it is skipped when there is none, but
                // the click is still reported.
                if (activity != null) {
                    HistoryDialogHelper(activity, "2")
                        .show()
                }
                reportClick("2")
            }

            R.id.declaim_ball_group -> {
                if (playState == MODE_PLAY_CURRENT) {
                    NovelListenActivity.start(
                        BrowserAppLifecycleManager.getInstance().lastStartedActivity,
                        10,
                        false
                    )
                } else if (playState == MODE_RESUME) {
                    val book = currentBook
                    if (book != null) {
                        val config = ListenPlayConfig()
                        config.autoPlayNext = true
                        config.timbre = book.bookType
                        config.voiceName = book.bookId
                        config.volumeLevel = 10
                        ListenManager.getInstance().play(mContext, config)
                    }
                }
                reportClick("0")
            }
        }
    }

    /**
     * 埋点上报 486|012|01|216
     * 0=进入听书页;1=播放暂停;2=打开播放历史
     */
    fun reportClick(type: String) {
        // The type value is sent under the key "type" with the event id; the values are listed in
        // the comment above.
        val params = HashMap<String, String>()
        params["type"] = type
        NovelReaderUtils.reportEvent("486|012|01|216", params)
    }

    fun refreshCurrentBook() {
        if (!enabled) {
            return
        }
        // ListenManager's current book takes priority; the history lookup is only a fallback.
        val currentInfo = ListenManager.getInstance().currentBook
        val currentChapter = ListenManager.getInstance().currentChapter
        val book = currentInfo?.book
        if (book != null) {
            playState = MODE_PLAY_CURRENT
            mTitleTv.text = "${book.title} - ${currentChapter?.title}"
            setViewAlpha(1f)
            loadCover(book.cover)
            // The icons and animation follow the real playback flag, which may be paused even when
            // a current book exists.
            updatePlayState(ListenManager.getInstance().isPlaying)
        } else {
            // The state is filled in later, when onBookLoaded runs on the main thread, and it
            // overwrites playState at that point.
            ThreadManager.getInstance().runOnBackground(BookLoadTask(this))
        }
    }

}
