/*
 * Hosts a child HistoryFragment that shows the history list, and wraps it with a title bar, an
 * edit-mode header and a bottom delete bar. onCreateView inflates the layout and binds the views.
 * It then reuses the child already registered in childFragmentManager under the tag
 * "NovelHistoryFragment", or creates a new one and adds it to content_frame. The child's editMode,
 * isAllSelected and selectedCount are the shared state: refreshEditViews reads them after every
 * mode change and whenever the child calls back through onDone. Back handling unwinds in order:
 * edit mode first, then this fragment, then the activity.
 */
package com.vivo.vreader.novel.bookshelf.fragment

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.R
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.common.utils.NovelUtils
import com.vivo.vreader.common.utils.VivoFontHelper

// 浏览历史
class NovelHistoryFragment : NovelBaseFragment(), HistoryFragment.Callback2, View.OnClickListener {

    /**
     * Assigned only in onCreateView; onBackPressed, onClick, onPageVisible and refreshEditViews
     * all read it, so they throw UninitializedPropertyAccessException if they run before the view
     * is created.
     */
    lateinit var historyFragment: HistoryFragment
    lateinit var topSpaceView: View
    lateinit var normalLayout: View
    lateinit var backIcon: ImageView
    lateinit var titleTxt: TextView
    lateinit var editLayout: View
    lateinit var editTxt: TextView
    lateinit var chooseTxt: TextView
    lateinit var editTitleTxt: TextView
    lateinit var cancelTxt: TextView
    lateinit var bottomLayout: View
    lateinit var deleteDivider: View
    lateinit var historyDeleteTxt: TextView

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        VivoLog.debug("NovelHistoryFragment", "onCreateView")

        // 读取外部传递的参数
        readArguments(arguments)

        // 生成 container
        backgroundView = inflater.inflate(R.layout.novel_history_fragment, null) as ViewGroup

        // The spacer is sized to statusBarHeight here and again in onConfigurationChanged.
        topSpaceView = backgroundView.findViewById<View>(R.id.space_top)
        updateTopSpaceHeight()

        normalLayout = backgroundView.findViewById<View>(R.id.normal_layout)
        backIcon = backgroundView.findViewById<ImageView>(R.id.left_back)
        titleTxt = backgroundView.findViewById<TextView>(R.id.title_view_title)
        // The back drawable is picked by checkFuntouchOs and wrapped in a selector tinted with the
        // title text color.
        backIcon.background = SkinHelper.createTintedSelector(if (NovelUtils.checkFuntouchOs())
            R.drawable.os_eleven_back else
            R.drawable.title_back_normal_jovi, SkinHelper.getColor(
                    R.color.book_shelf_novel_title_view_text_globar_color))
        titleTxt.setSingleLine(true)
        backIcon.setOnClickListener(this)

        editLayout = backgroundView.findViewById<View>(R.id.edit_layout)
        chooseTxt = backgroundView.findViewById<TextView>(R.id.choose_txt)
        cancelTxt = backgroundView.findViewById<TextView>(R.id.cancel_txt)
        editTitleTxt = backgroundView.findViewById<View>(R.id.edit_title) as TextView
        editTxt = backgroundView.findViewById<View>(R.id.edit_txt) as TextView
        editTxt.setOnClickListener(this)
        chooseTxt.setOnClickListener(this)
        cancelTxt.setOnClickListener(this)
        // 编辑标题字重 65
        VivoFontHelper.applyFont(editTitleTxt, 65, Typeface.DEFAULT)

        // 底部删除区域
        deleteDivider = backgroundView.findViewById(R.id.divider)
        historyDeleteTxt = backgroundView.findViewById<View>(R.id.delete_tv) as TextView
        bottomLayout = backgroundView.findViewById(R.id.bottom_container)
        deleteDivider.setBackgroundColor(
                SkinHelper.getColor(R.color.browser_history_delete_line_color))
        historyDeleteTxt.setOnClickListener(this)

        // 浏览历史主界面
        val restoredFragment = childFragmentManager.findFragmentByTag("NovelHistoryFragment") as? HistoryFragment
        historyFragment = restoredFragment?.apply {
            // A reused instance gets listenContainer and listener set again, so its onDone calls
            // reach this fragment.
            listenContainer = this@NovelHistoryFragment.listenContainer
            listener = this@NovelHistoryFragment
        } ?: HistoryFragment().apply {
            // A new child receives this fragment's own arguments bundle.
            arguments = this@NovelHistoryFragment.arguments
            listenContainer = this@NovelHistoryFragment.listenContainer
            listener = this@NovelHistoryFragment
        }
        val fragmentManager = childFragmentManager
        // The add runs only when no fragment has the tag, so a reused child is not added twice.
        // commitAllowingStateLoss does not throw if state is already saved, but then the add can
        // be lost on restore.
        if (childFragmentManager.findFragmentByTag("NovelHistoryFragment") == null) {
            val ft = fragmentManager.beginTransaction()
            // 添加操作
            ft.add(R.id.content_frame, historyFragment, "NovelHistoryFragment")
            ft.commitAllowingStateLoss()
        }
        return backgroundView
    }
    /**
     * Reassigns layoutParams, so the new height takes effect on the next layout pass.
     */
    fun updateTopSpaceHeight() {
        val layoutParams  = topSpaceView.layoutParams
        layoutParams.height = statusBarHeight
        topSpaceView.layoutParams  = layoutParams
    }

    /**
     * Rebuilds both bars from the child's state. For example, with editMode true and selectedCount
     * 3, the bottom bar shows bookshelf_delete formatted with 3 and is enabled. With a count of 0
     * it shows the plain delete string and is disabled. With editMode false, the normal header
     * shows and the bottom bar is hidden.
     */
    fun refreshEditViews() {
        val editMode = historyFragment.editMode

        // 标题栏
        if (editMode) {
            editLayout.visibility = View.VISIBLE
            normalLayout.visibility = View.GONE
            // The label is novel_unselect_all when not every item is selected, and
            // chromium_selectAll otherwise.
            chooseTxt.text = if (editMode && !historyFragment.isAllSelected) {
                getString(R.string.novel_unselect_all)
            } else {
                getString(R.string.chromium_selectAll)
            }
        } else {
            editLayout.visibility = View.GONE
            normalLayout.visibility = View.VISIBLE
        }

        // 底部删除区域
        if (editMode) {
            bottomLayout.visibility = View.VISIBLE
            if (historyFragment.selectedCount > 0) {
                val delete = getString(R.string.bookshelf_delete, historyFragment.selectedCount)
                historyDeleteTxt.text = delete
                historyDeleteTxt.isEnabled = true
            } else {
                historyDeleteTxt.text = getString(R.string.delete)
                historyDeleteTxt.isEnabled = false
            }
        } else {
            bottomLayout.visibility = View.GONE
            // Disabled as well as hidden, so the delete action cannot fire outside edit mode.
            historyDeleteTxt.isEnabled = false
        }
    }

    /**
     * Called by the child through its listener after its selection or mode changes.
     */
    override fun onDone() {
        refreshEditViews()
    }

    /**
     * Returns true when the press is consumed. Leaving edit mode takes priority over closing
     * anything.
     */
    override fun onBackPressed(): Boolean {
        val editMode = historyFragment.editMode
        // 退出编辑模式
        if (editMode) {
            historyFragment.setEditMode(false)
            refreshEditViews()
            return true
        }
        // 退出 Fragment
        if (NovelUtils.removeFragmentWithDefaultAnim(activity, containerViewId, fromExtras)) {
            return true
        }
        // 退出 Activity
        if (fromExtras) {
            (activity as Activity).finish()
            return true
        }
        // 没有拦截
        return false
    }

    // 点击事件监听
    override fun onClick(v: View) {
        when (v.id) {
            // 取消编辑模式
            R.id.cancel_txt -> {
                VivoLog.debug("NovelHistoryFragment", "click cancel")
                historyFragment.setEditMode(false)
                refreshEditViews()
            }
            // 点击全选按钮
            R.id.choose_txt -> {
                VivoLog.debug("NovelHistoryFragment", "click choose")
                // The adapter receives the current isAllSelected value. onDone is this fragment,
                // so refreshEditViews runs first, and then the next assignment overwrites
                // chooseTxt.
                if (historyFragment.isAllSelected) {
                    // 全选
                    historyFragment.let { it ->
                        it.currentList.adapter.setAllSelected(true)
                        it.listener.onDone()
                    }
                    chooseTxt.text = getString(R.string.novel_unselect_all)
                } else {
                    // 取消全选
                    historyFragment.let {
                        it.currentList.adapter.setAllSelected(false)
                        it.listener.onDone()
                    }
                    // Set after onDone, so this label replaces the one refreshEditViews just
                    // chose.
                    chooseTxt.text = getString(R.string.chromium_selectAll)
                }
            }
            // 点击删除按钮
            R.id.delete_tv -> {
                VivoLog.debug("NovelHistoryFragment", "click delete")
                // Deletion and its confirmation are left to the child; this fragment only opens
                // the dialog.
                historyFragment.showDeleteDialog()
            }
            // 点击编辑按钮
            R.id.edit_txt -> {
                VivoLog.debug("NovelHistoryFragment", "click edit")
                historyFragment.setEditMode(true)
                refreshEditViews()
            }
            R.id.left_back -> {
                VivoLog.debug("NovelHistoryFragment", "click back")
                // Uses the same back path as the system key; the returned flag is ignored here.
                onBackPressed()
            }
            else -> {

            }
        }
    }

    override fun onPageVisible() {
        super.onPageVisible()

        VivoLog.debug("NovelHistoryFragment", "onPriorVisible")

        // Forwards visibility to the child, which needs historyFragment to be initialized already.
        historyFragment.onPageVisible()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Reapplies statusBarHeight to the top spacer after a configuration change.
        updateTopSpaceHeight()
    }
}
